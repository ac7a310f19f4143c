/*
 * Keeps one process-wide instance holding SDK configuration, UI flags, player and server values
 * and the in-memory login session. It also reads and writes encoded JSON copies of accounts.
 * Stored account text passes through Rc4Codec hex encoding in both directions. Reading the account
 * file collapses records by uid, keeping the newest updateTime. Account changes go through
 * updateUserInfoToStorage, which merges one record and rewrites the whole file. Deletion is only a
 * flag: deleteAccount sets isDelete to "1", list readers filter such entries out, and an isAll
 * write drops those that also meet the flag rule in saveUserListToStorage.
 */
package com.pelvobex.android.sdk.entity;

import static com.pelvobex.android.sdk.util.ObjectUtils.isNotEmpty;
import static com.pelvobex.android.sdk.util.ObjectUtils.isNotNull;

import com.pelvobex.android.sdk.extra.PelvoBexInfo;
import com.pelvobex.android.sdk.extra.PelvoBexUserInfo;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.Rc4Codec;
import com.pelvobex.android.sdk.util.FileUtils;
import com.pelvobex.android.sdk.util.PrefUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide holder of SDK configuration, display flags, the in-memory login session and the
 * persisted account list. The account list is stored in the file "pelvobex_ul"; the last logged-in
 * user is stored in preferences.
 */
public class PelvoBexData {
	private boolean isShowFaceBookLogin = false;
	private boolean isShowBuoy;
	private boolean isShowWelcome = false;
	private String playerId;
	private String playerName;
	private PelvoBexInfo appinfo;
	private String servId;
	private String servName;
	/**
	 * Current session, or null when logged out. isLogined tests it, and the session getters fall
	 * back to "" or 0 while it is null.
	 */
	private LoginUserInfo loginJSONResultEntity;
	private int screen_orientation = 0;
	private String payExpandData;
	private boolean isDebug = false;
	private boolean isUpdateMenuing = false;
	/**
	 * Static, so it is kept across clearInstance, unlike the instance fields.
	 */
	private static String package_name = "";
	private boolean isReadChannel = false;
	private String channelID = "";
	private boolean isHiddenSwitchAccount = false;
	private boolean isShowLog = false;
	private boolean isShowLogoButon = false;
	private boolean isCanShowWelcomeToast = false;
	private long kefuTime = 1464146650;

	/**
	 * Replaces the singleton with a fresh one. It carries over appinfo and the switch-account,
	 * log, logo-button, welcome and buoy flags, and turns the welcome toast off. The session,
	 * player, server, channel, debug and Facebook-login values return to their defaults. Stored
	 * accounts and preferences are not touched.
	 */
	public static void clearInstance() {
		PelvoBexInfo appinfo = sInstance != null ? sInstance.getAppinfo() : null;
		boolean isHiddenSwitchAccount = false;
		boolean isShowLog = false;
		boolean isShowLogoButon = false;
		boolean isShowWelcome = false;
		boolean isShowBuoy = false;

		if (sInstance != null) {
			isHiddenSwitchAccount = sInstance.isHiddenSwitchAccount();
			isShowLog = sInstance.isShowLog();
			isShowLogoButon = sInstance.isShowLogoButon();
			isShowWelcome = sInstance.isShowWelcome();
			isShowBuoy = sInstance.isShowBuoy();
		}

		// The old instance must be dropped before the getInstance calls below, otherwise those
		// setters would write into the old object.
		sInstance = null;
		PelvoBexData.getInstance().setAppinfo(appinfo);
		PelvoBexData.getInstance().setCanShowWelcomeToast(false);
		PelvoBexData.getInstance().setHiddenSwitchAccount(isHiddenSwitchAccount);
		PelvoBexData.getInstance().setShowLogoButon(isShowLogoButon);
		PelvoBexData.getInstance().setShowLog(isShowLog);
		PelvoBexData.getInstance().setLoginJSONResultEntity(null);
		PelvoBexData.getInstance().setShowWelcome(isShowWelcome);
		PelvoBexData.getInstance().setShowBuoy(isShowBuoy);

	}

	/**
	 * Builds a new instance on the first call and again after clearInstance.
	 */
	public static PelvoBexData getInstance() {
		if (sInstance == null) {
			sInstance = new PelvoBexData();
		}
		return sInstance;
	}

	/**
	 * The return value says whether a session already existed, read before the new one is set. The
	 * passed entity is changed in place, gets isDelete "0" and the current time, then becomes the
	 * session and the last-logined record. The account file is not written here.
	 */
	public boolean loginSuccess(LoginUserInfo loginJSONResultEntity) {
		boolean isFirst = isLogined();
		loginJSONResultEntity.setIsDelete("0");
		loginJSONResultEntity.setUpdateTime(new Date().getTime());
		setLoginJSONResultEntity(loginJSONResultEntity);
		saveLastLoginedUserInfo(loginJSONResultEntity);
		return isFirst;
	}

	public void clearLastLoginUserInfo() {
		PrefUtils.getInstance("pelvobex_pfrfile_user_config")
				.putString("PELVOBEX_KEY_LASTLOGINEDUSERINFO", "");
	}

	public void clearLoginInfo() {
		this.loginJSONResultEntity = null;
	}

	/**
	 * The fresh updateTime makes the file merge prefer this copy over the stored one. isAll true
	 * removes the entry from the file when its flags meet the rule in saveUserListToStorage;
	 * otherwise it stays as a hidden deleted record.
	 */
	public void deleteAccount(LoginUserInfo account) {
		account.setIsDelete("1");
		account.setUpdateTime(new Date().getTime());
		updateUserInfoToStorage(account, true);
	}

	/**
	 * Returns null when logged out, unlike the string getters, which return "".
	 */
	public PelvoBexUserInfo getPelvoBexUserInfo() {
		return isNotNull(this.loginJSONResultEntity) ? new PelvoBexUserInfo(
				this.loginJSONResultEntity.getUid(),
				this.loginJSONResultEntity.getToken(),
				this.loginJSONResultEntity.getNickname(),
				this.loginJSONResultEntity.getAvatarUrl(),
				this.loginJSONResultEntity.getLoginType(),
				this.loginJSONResultEntity.getType()) : null;
	}

	/**
	 * setAppinfo must have been called first, since getAppId and getAppKey dereference appinfo
	 * without a null check.
	 */
	public int getAppId() {
		return isNotEmpty(Integer.valueOf(this.appinfo.getAppId())) ? this.appinfo.getAppId() : 0;
	}

	public String getAppKey() {
		return isNotEmpty(this.appinfo.getAppKey()) ? this.appinfo.getAppKey() : "";
	}

	// 获取配置信息
	public PelvoBexInfo getAppinfo() {
		return this.appinfo;
	}

	public String getChannelID() {
		return this.channelID;
	}

	public String getFBid() {
		return isNotNull(this.loginJSONResultEntity) ? this.loginJSONResultEntity
				.getFacebookId() : "";
	}

	public long getKefuTime() {
		return this.kefuTime;
	}

	/**
	 * Looks in the session first, then in the stored last-logined record, and returns "" when
	 * neither exists.
	 */
	public String getLastFBid() {
		String str = "";
		if (isNotNull(this.loginJSONResultEntity)) {
			str = this.loginJSONResultEntity.getFacebookId();
		} else {
			LoginUserInfo account = getLastLoginedUserInfo();
			if (isNotNull(account)) {
				str = account.getFacebookId();
			}
		}

		return str;
	}

	/**
	 * Returns null when the decoded text is empty. Text that is not valid JSON still gives an
	 * entity whose fields keep their defaults, because the String constructor only prints the
	 * parse error.
	 */
	public LoginUserInfo getLastLoginedUserInfo() {
		String json = Rc4Codec.decryptFromHex(PrefUtils.getInstance("pelvobex_pfrfile_user_config").getString("PELVOBEX_KEY_LASTLOGINEDUSERINFO"));
		if (isNotEmpty(json)) {
			return new LoginUserInfo(json);
		}
		return null;
	}

	/**
	 * Uses the same session-then-stored-record fallback as getLastFBid.
	 */
	public String getLastToken() {
		String str = "";
		if (isNotNull(this.loginJSONResultEntity)) {
			str = this.loginJSONResultEntity.getToken();
		} else {
			LoginUserInfo account = getLastLoginedUserInfo();
			if (isNotNull(account)) {
				str = account.getToken();
			}
		}

		return str;
	}

	public String getLastUserId() {
		String str = "";
		if (isNotNull(this.loginJSONResultEntity)) {
			str = this.loginJSONResultEntity.getUid();
		} else {
			LoginUserInfo account = getLastLoginedUserInfo();
			if (isNotNull(account)) {
				str = account.getUid();
			}
		}

		return str;
	}

	/**
	 * Searches the merged stored list, which still includes entries flagged as deleted, and
	 * returns the first uid match.
	 */
	public LoginUserInfo getLocalUserInfo(String uid) {
		ArrayList<LoginUserInfo> infoList = getUserInfoListForStorage();
		if (isNotEmpty(infoList)) {
			for (int k = 0; k < infoList.size(); k++) {
				LoginUserInfo account = infoList.get(k);
				if (account.getUid().equals(uid)) {
					return account;
				}
			}
		}
		return null;
	}

	public LoginUserInfo getLoginJSONResultEntity() {
		return this.loginJSONResultEntity;
	}

	public String getLoginKey() {
		return isNotNull(this.loginJSONResultEntity) ? this.loginJSONResultEntity.getLoginKey() : "";
	}

	public String getLoginType() {
		return isNotNull(this.loginJSONResultEntity) ? this.loginJSONResultEntity.getLoginType() : "";
	}

	public String getNickName() {
		return isNotNull(this.loginJSONResultEntity) ? this.loginJSONResultEntity.getNickname() : "";
	}

	public String getPackage_name() {
		return package_name;
	}

	public String getPayExpandData() {
		return isNotEmpty(this.payExpandData) ? this.payExpandData : "";
	}

	public String getPlayerId() {
		return isNotEmpty(this.playerId) ? this.playerId : "";
	}

	public String getPlayerName() {
		return isNotEmpty(this.playerName) ? this.playerName : "";
	}

	public String getServId() {
		return isNotEmpty(this.servId) ? this.servId : "";
	}

	public String getServName() {
		return isNotEmpty(this.servName) ? this.servName : "";
	}

	public String getToken() {
		return isNotNull(this.loginJSONResultEntity) ? this.loginJSONResultEntity
				.getToken() : "";
	}

	public int getType() {
		return isNotNull(this.loginJSONResultEntity) ? this.loginJSONResultEntity
				.getType() : 0;
	}

	public String getUserDesc() {
		return isNotNull(this.loginJSONResultEntity) ? this.loginJSONResultEntity
				.getUserDesc() : "";
	}

	public String getUserId() {
		return isNotNull(this.loginJSONResultEntity) ? this.loginJSONResultEntity
				.getUid() : "";
	}

	public LoginUserInfo getUserInfo(String uid) {
		// Key is "PELVOBEX_KEY_USERINFO" plus the uid, matching saveUserInfo.
		String json = Rc4Codec.decryptFromHex(PrefUtils.getInstance("pelvobex_pfrfile_user_config").getString("PELVOBEX_KEY_USERINFO".concat(uid)));
		if (isNotEmpty(json)) {
			return new LoginUserInfo(json);
		}
		return null;
	}

	/**
	 * Writes the merged list back with isAll false, so the file is collapsed to one record per
	 * uid. Deleted entries are then removed from the returned list only; the file keeps them.
	 */
	public ArrayList<LoginUserInfo> getUserInfoList() {
		ArrayList<LoginUserInfo> list = getUserInfoListForStorage();
		saveUserListToStorage(list, false);
		removeDeleteUserList(list);

		return list;
	}

	/**
	 * The result comes from HashMap values, so its order is unspecified;
	 * getUserInfoListOrderForUpdateTime sorts it.
	 */
	private ArrayList<LoginUserInfo> getUserInfoListForStorage() {
		ArrayList<LoginUserInfo> list = new ArrayList<LoginUserInfo>();

		HashMap<String, LoginUserInfo> map = new HashMap<String, LoginUserInfo>();
		// Starting from an empty map, each uid ends with its newest record from the file.
		synUserInfoList(map, getUserInfoListForStorage(FileUtils.getFilesDirPath().concat("pelvobex_ul")));

		for (Iterator<LoginUserInfo> iterator = map.values().iterator(); iterator.hasNext(); ) {
			LoginUserInfo account = iterator.next();
			list.add(account);
		}

		return list;
	}

	/**
	 * Returns an empty list when the decoded text is empty. If an element fails to parse, the
	 * JSONException ends the loop and the records read so far are returned.
	 */
	private ArrayList<LoginUserInfo> getUserInfoListForStorage(String filePath) {
		ArrayList<LoginUserInfo> list = new ArrayList<LoginUserInfo>();

		String json = Rc4Codec.decryptFromHex(FileUtils.readFile(filePath));

		if (isNotEmpty(json))
			try {
				JSONArray jsonArr = new JSONArray(json);
				if (isNotNull(jsonArr)) {
					int len = jsonArr.length();
					if (len > 0) {
						for (int k = 0; k < jsonArr.length(); k++) {
							JSONObject jsonObject = jsonArr.getJSONObject(k);
							LoginUserInfo account = new LoginUserInfo(jsonObject);
							list.add(account);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return list;
	}

	/**
	 * Newest first. Deleted entries have already been removed by getUserInfoList, which also
	 * rewrites the file.
	 */
	public ArrayList<LoginUserInfo> getUserInfoListOrderForUpdateTime() {
		ArrayList<LoginUserInfo> list = getUserInfoList();
		if (isNotEmpty(list)) {
			Collections.sort(list, new UpdateTimeComparator(this));
		}
		return list;
	}

	public String getUsercode() {
		return isNotNull(this.loginJSONResultEntity) ? this.loginJSONResultEntity
				.getUserCode() : "";
	}

	/**
	 * Read-only check: unlike getUserInfoList, it does not rewrite the file.
	 */
	public boolean hasLoginedUserList() {
		ArrayList<LoginUserInfo> userInfoList = getUserInfoListForStorage();
		removeDeleteUserList(userInfoList);
		return isNotEmpty(userInfoList);
	}

	public boolean isCanShowWelcomeToast() {
		return this.isCanShowWelcomeToast;
	}

	public boolean isDebug() {
		return this.isDebug;
	}

	public boolean isHiddenSwitchAccount() {
		return this.isHiddenSwitchAccount;
	}

	/**
	 * Reports true for the first entry with newUser's uid, whether or not it copies anything, so
	 * the caller does not append a duplicate. Fields are copied only when newUser's updateTime is
	 * strictly newer: stored 1000 with new 2000 copies, while new 1000 leaves the entry alone.
	 * facebookId, loginKey, verify and type are never copied.
	 */
	private boolean isContainUserAndUpdate(ArrayList<LoginUserInfo> userInfoList, LoginUserInfo newUser) {
		if (isNotEmpty(userInfoList)) {
			for (int k = 0; k < userInfoList.size(); k++) {
				LoginUserInfo account = userInfoList.get(k);
				String uid = account.getUid();
				if (uid.equals(newUser.getUid())) {
					if (newUser.getUpdateTime() > account.getUpdateTime()) {
						account.setUserCode(newUser.getUserCode());
						account.setAvatarUrl(newUser.getAvatarUrl());
						account.setLoginType(newUser.getLoginType());
						account.setNickname(newUser.getNickname());
						account.setToken(newUser.getToken());
						account.setUserDesc(newUser.getUserDesc());
						account.setClearPasswordFlg(newUser.getClearPasswordFlg());
						account.setUpdateTime(newUser.getUpdateTime());
						account.setIsDelete(newUser.getIsDelete());
						account.setIsAutoAssign(newUser.getIsAutoAssign());
						account.setPassword(newUser.getPassword());
						account.setFlagUpdatePassword(newUser.getFlagUpdatePassword());
						account.setFlagUpdateEmail(newUser.getFlagUpdateEmail());
					}
					return true;
				}
			}
		}
		return false;
	}

	public boolean isLogined() {
		return isNotNull(this.loginJSONResultEntity);
	}

	public boolean isReadChannel() {
		return this.isReadChannel;
	}

	public boolean isShowBuoy() {
		return this.isShowBuoy;
	}

	public boolean isShowFaceBookLogin() {
		return this.isShowFaceBookLogin;
	}

	public boolean isShowLog() {
		return this.isShowLog;
	}

	public boolean isShowLogoButon() {
		return this.isShowLogoButon;
	}

	public boolean isShowWelcome() {
		return this.isShowWelcome;
	}

	public boolean isUpdateMenuing() {
		return this.isUpdateMenuing;
	}

	private void synUserInfoList(HashMap<String, LoginUserInfo> oldUserInfoMap, ArrayList<LoginUserInfo> newUserInfoList) {
		if (isNotEmpty(newUserInfoList)) {
			for (int k = 0; k < newUserInfoList.size(); k++) {
				LoginUserInfo newAccount = newUserInfoList.get(k);
				String uid = newAccount.getUid();
				if (oldUserInfoMap.containsKey(uid)) {
					LoginUserInfo oldAccount = oldUserInfoMap.get(uid);
					// Only a strictly newer record replaces the kept one. On equal times the
					// record read first stays.
					if (newAccount.getUpdateTime() > oldAccount.getUpdateTime())
						oldUserInfoMap.put(uid, newAccount);
				} else {
					oldUserInfoMap.put(uid, newAccount);
				}
			}
		}
	}

	/**
	 * A null entity stores the encoding of empty text instead of a record.
	 */
	public void saveLastLoginedUserInfo(LoginUserInfo loginJSONResultEntity) {
		PrefUtils.getInstance("pelvobex_pfrfile_user_config")
				.putString("PELVOBEX_KEY_LASTLOGINEDUSERINFO", Rc4Codec.encryptToHex((loginJSONResultEntity == null) ? "" : loginJSONResultEntity.toString()));
	}

	public void saveUserInfo(LoginUserInfo account, String uid) {
		PrefUtils.getInstance("pelvobex_pfrfile_user_config")
				.putString("PELVOBEX_KEY_USERINFO".concat(uid), Rc4Codec.encryptToHex((account == null) ? "" : account.toString()));
	}

	/**
	 * Same as loginSuccess, but also merges the user into the account file.
	 */
	public boolean saveUserLoginInfoForLoginedSuccess(LoginUserInfo loginJSONResultEntity) {
		// Same steps and return value as loginSuccess, plus a file merge with isAll false, which
		// keeps existing deleted entries in the file.
		boolean isFirst = isLogined();
		loginJSONResultEntity.setIsDelete("0");
		loginJSONResultEntity.setUpdateTime(new Date().getTime());
		setLoginJSONResultEntity(loginJSONResultEntity);
		saveLastLoginedUserInfo(loginJSONResultEntity);
		updateUserInfoToStorage(loginJSONResultEntity, false);
		return isFirst;
	}

	/**
	 * The same object is made the session, saved to preferences with isDelete "0", then merged
	 * into the file. deleteAccount then sets it to "1" with a newer time and rewrites the file
	 * with isAll true. The file ends with this uid flagged deleted, or removed when its flags meet
	 * the rule. The preference copy keeps isDelete "0", while the session object now holds "1".
	 */
	public boolean saveUserLoginInfoForLoginedSuccessAndRemoveLastUserList(LoginUserInfo loginJSONResultEntity) {
		boolean isFirst = isLogined();
		loginJSONResultEntity.setIsDelete("0");
		loginJSONResultEntity.setUpdateTime(new Date().getTime());
		setLoginJSONResultEntity(loginJSONResultEntity);
		saveLastLoginedUserInfo(loginJSONResultEntity);
		updateUserInfoToStorage(loginJSONResultEntity, false);
		deleteAccount(loginJSONResultEntity);
		return isFirst;
	}

	public void setAppinfo(PelvoBexInfo appinfo) {
		this.appinfo = appinfo;
	}

	public void setCanShowWelcomeToast(boolean isCanShowWelcomeToast) {
		this.isCanShowWelcomeToast = isCanShowWelcomeToast;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}


	public void setDebug(boolean isDebug) {
		this.isDebug = isDebug;
	}

	/**
	 * Only the in-memory session changes. Nothing is persisted until a later save writes the
	 * session.
	 */
	public void setFBid(String fBid) {
		if (isNotNull(this.loginJSONResultEntity))
			this.loginJSONResultEntity.setFacebookId(fBid);
	}

	public void setHiddenSwitchAccount(boolean isHiddenSwitchAccount) {
		this.isHiddenSwitchAccount = isHiddenSwitchAccount;
	}

	public void setKefuTime(long kefuTime) {
		this.kefuTime = kefuTime;
	}

	public void setLoginJSONResultEntity(LoginUserInfo loginJSONResultEntity) {
		this.loginJSONResultEntity = loginJSONResultEntity;
	}

	public void setPackage_name(String package_name) {
		PelvoBexData.package_name = package_name;
	}

	public void setPayExpandData(String payExpandData) {
		this.payExpandData = payExpandData;
	}

	public void setPlayerId(String playerId) {
		this.playerId = playerId;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public void setReadChannel(boolean isReadChannel) {
		this.isReadChannel = isReadChannel;
	}

	public void setScreen_orientation(int screen_orientation) {
		this.screen_orientation = screen_orientation;
	}

	public void setServId(String servId) {
		this.servId = servId;
	}

	public void setServName(String servName) {
		this.servName = servName;
	}


	public void setShowBuoy(boolean isShowBuoy) {
		this.isShowBuoy = isShowBuoy;
	}

	public void setShowFaceBookLogin(boolean isShowFaceBookLogin) {
		this.isShowFaceBookLogin = isShowFaceBookLogin;
	}

	public void setShowLog(boolean isShowLog) {
		this.isShowLog = isShowLog;
	}

	public void setShowLogoButon(boolean isShowLogoButon) {
		this.isShowLogoButon = isShowLogoButon;
	}

	public void setShowWelcome(boolean isShowWelcome) {
		this.isShowWelcome = isShowWelcome;
	}

	public void setUpdateMenuing(boolean isUpdateMenuing) {
		this.isUpdateMenuing = isUpdateMenuing;
	}

	/**
	 * Updates the session, the last-logined record and the file. The new updateTime lets the file
	 * merge accept the change. Without a session nothing happens.
	 */
	public void updateAccountNickname(String newName) {
		LoginUserInfo account = getLoginJSONResultEntity();
		if (isNotNull(account)) {
			account.setNickname(newName);
			account.setUpdateTime(new Date().getTime());
			saveLastLoginedUserInfo(account);
			updateUserInfoToStorage(account, false);
		}
	}

	/**
	 * The session copy gets a new updateTime so the file merge accepts it. The last-logined record
	 * keeps its old updateTime. With no session the account file is left as it is.
	 */
	public void updateUserEmail(String email) {
		LoginUserInfo account = getLoginJSONResultEntity();
		if (isNotNull(account)) {
			account.setUserCode(email);
			account.setUpdateTime(new Date().getTime());
			account.setIsAutoAssign("0");
			account.setFlagUpdateEmail("1");
			updateUserInfoToStorage(account, false);
		}
		LoginUserInfo lastAccount = getLastLoginedUserInfo();
		if (isNotNull(lastAccount)) {
			lastAccount.setUserCode(email);
			lastAccount.setIsAutoAssign("0");
			lastAccount.setFlagUpdateEmail("1");
			saveLastLoginedUserInfo(lastAccount);
		}
	}

	/**
	 * Appends newUser when the stored list is empty or lacks its uid. When the uid exists, the
	 * stored entry changes only if newUser is newer, so callers set updateTime first. The whole
	 * file is then rewritten.
	 */
	public void updateUserInfoToStorage(LoginUserInfo newUser, boolean isAll) {
		ArrayList<LoginUserInfo> userInfoList = getUserInfoListForStorage();
		if (isNotEmpty(userInfoList)) {
			if (!isContainUserAndUpdate(userInfoList, newUser)) {
				userInfoList.add(newUser);
			}
		} else {
			userInfoList.add(newUser);
		}

		saveUserListToStorage(userInfoList, isAll);
	}

	/**
	 * Clears the password and sets flagUpdatePassword "1" and isAutoAssign "0" on both the session
	 * and the last-logined record. Only the session copy gets a new updateTime, which the file
	 * merge needs to accept it.
	 */
	public void updateUserPassword() {
		LoginUserInfo account = getLoginJSONResultEntity();
		if (isNotNull(account)) {
			account.setUpdateTime(new Date().getTime());
			account.setIsAutoAssign("0");
			account.setPassword("");
			account.setFlagUpdatePassword("1");
			updateUserInfoToStorage(account, false);
		}
		LoginUserInfo lastAccount = getLastLoginedUserInfo();
		if (isNotNull(lastAccount)) {
			lastAccount.setIsAutoAssign("0");
			lastAccount.setPassword("");
			lastAccount.setFlagUpdatePassword("1");
			saveLastLoginedUserInfo(lastAccount);
		}
	}

	/**
	 * Matches are collected first and removed afterwards, so the index loop never sees the list
	 * shrink. removeAll compares by identity, since no equals is defined on these entities.
	 */
	private void removeDeleteUserList(ArrayList<LoginUserInfo> userInfoList) {
		ArrayList<LoginUserInfo> list = new ArrayList<LoginUserInfo>();
		if (isNotEmpty(userInfoList)) {
			for (int i = 0; i < userInfoList.size(); i++) {
				LoginUserInfo account = userInfoList.get(i);
				if ("1".equals(account.getIsDelete())) {
					list.add(account);
				}
			}
			if (list.size() > 0)
				userInfoList.removeAll(list);
		}
	}

	/**
	 * With isAll, an entry is dropped only when isDelete is "1", isAutoAssign is not "1", and
	 * neither update flag is "0". Example: isDelete "1", isAutoAssign "0", flagUpdateEmail "1" and
	 * flagUpdatePassword "" are dropped; the same entry with flagUpdateEmail "0" stays as a
	 * deleted record.
	 */
	private void saveUserListToStorage(ArrayList<LoginUserInfo> userInfoList,
									   boolean isAll) {
		if ((isAll) && (isNotEmpty(userInfoList))) {
			ArrayList<LoginUserInfo> removeList = new ArrayList<LoginUserInfo>();
			for (int i = 0; i < userInfoList.size(); i++) {
				LoginUserInfo account = userInfoList.get(i);
				if (("1".equals(account.getIsDelete())) && (!"1".equals(account.getIsAutoAssign())) && (!"0".equals(account.getFlagUpdateEmail())) && (!"0".equals(account.getFlagUpdatePassword()))) {
					removeList.add(account);
				}
			}
			if (isNotEmpty(removeList)) {
				userInfoList.removeAll(removeList);
			}
		}

		try {
			if (isNotEmpty(userInfoList)) {
				// ArrayList.toString puts each element's JSON text inside brackets, separated by
				// ", ". The result is a JSON array that JSONArray parses on read.
				String jsonStr = userInfoList.toString();
				FileUtils.writeFile(Rc4Codec.encryptToHex(jsonStr), FileUtils.getFilesDirPath(), "pelvobex_ul");
			} else {
				// An empty list writes an empty file rather than an encoded "[]". Write failures
				// are only printed.
				FileUtils.writeFile("", FileUtils.getFilesDirPath(), "pelvobex_ul");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static final String TAG = PelvoBexData.class.getSimpleName();
	private static PelvoBexData sInstance;

}
