/*
 * Carries one user's id, token, nickname, avatar url, account-type string and bind state, all set
 * in full by the constructor. Account type and bind state have no setters, so isGuest, isFacebook
 * and isBind answer from the constructor values for the whole life of the object.
 */
package com.pelvobex.android.sdk.extra;

/** 用户信息 */
public class PelvoBexUserInfo {
	/** 用户id */
	private String userId;
	public String getUserId() {
		return userId;
	}
	/** 用户token */
	private String userToken;
	public String getUserToken() {
		return userToken;
	}

	 /** 昵称 */
	public String getNickName() {
		return nickName;
	}
	public String getAvatarurl() {
		return avatarurl;
	}
	private String nickName;
	private String  avatarurl;
	/** 账号类型: 0游客；5：facebook */
	private String loginType;
	
	/**
	 * 是否游客
	 *
	 * @return 是否游客
	 */
	public boolean isGuest() {
		// equals is called on loginType itself, so a null loginType throws NullPointerException
		// here and in isFacebook.
		return loginType.equals("0");
	}
	public boolean isFacebook() {
		return loginType.equals("5");	
	}

	/**
	 * 是否绑定
	 *
	 * @return 是否绑定
	 */
	public boolean isBind() {
		// Only a bindState of exactly 1 counts as bound; 0 or any other value means unbound.
		return bindState == 1;
	}

	private int bindState;

	public PelvoBexUserInfo(String userid, String userToken, String customName,String avatarurl,
			String loginType, int bindState) {
		super();
		this.userId = userid;
		this.userToken = userToken;
		this.nickName = customName;
		this.avatarurl = avatarurl;
		this.loginType = loginType;
		this.bindState = bindState;
	}

	public void setAvatarurl(String avatarurl) {
		this.avatarurl = avatarurl;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}
}
