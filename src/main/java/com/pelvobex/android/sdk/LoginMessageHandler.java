/*
 * Turns login-related server replies into stored session state and broadcasts. Each handled
 * message code parses the reply. On success it updates PelvoBexData and broadcasts a result code
 * under the message's action. On failure it passes the reply's description to
 * PelvoBex.broadcastError. Messages with any other what value are ignored.
 */
package com.pelvobex.android.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.entity.LoginUserInfo;
import com.pelvobex.android.sdk.entity.ResultEntity;
import com.pelvobex.android.sdk.extra.PelvoBexCode;
import com.pelvobex.android.sdk.http.MessageListener;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ObjectUtils;

/**
 * 登录消息
 */
final class LoginMessageHandler implements MessageListener {

	/**
	 * Handles login results routed from a ProgressHandler. Each branch takes its Context from
	 * msg.obj and reads the action and the reply from the bundle keys param1 and param2.
	 */
	final PelvoBex pelvoBex;

	LoginMessageHandler(PelvoBex pelvoBex) {
		this.pelvoBex = pelvoBex;
	}

	@Override
	public final void onMessage(Message msg) {

		// Defaults kept when the message has no bundle.
		String action = "";
		String reply = "";

		if (msg.what == 125) {
			Context ctx = (Context) msg.obj;
			Bundle data = msg.getData();
			if (null != data) {
				action = data.getString("param1");
				reply = data.getString("param2");
			}

			// reply carries the server answer that LoginUserInfo parses.
			LoginUserInfo loginJSONResultEntity = new LoginUserInfo(reply);
			if (ObjectUtils.isNotNull(loginJSONResultEntity)) {
				if (loginJSONResultEntity.isSuccess()) {

					// The type is set before loginSuccess and saveUserInfo, so both see it, and
					// the save call is given the same type again.
					loginJSONResultEntity
							.setLoginType("0");
					PelvoBexData.getInstance().loginSuccess(
							loginJSONResultEntity);
					PelvoBexData.getInstance().saveUserInfo(
							loginJSONResultEntity,
							"0");

					// 登陆成功
					ActivityHelper.sendCodeBroadcast(action,
							PelvoBexCode.LOGINSUCCESS, ctx);
					// The close-menu broadcast goes out after the code 35 broadcast and uses the
					// same action as its flag.
					MenuServiceHelper.sendCloseMenuBroadcast(ctx, action);
				} else {
					// A failed login clears both the current and the last-login records before the
					// error goes out.
					PelvoBexData.getInstance().clearLoginInfo();
					PelvoBexData.getInstance().clearLastLoginUserInfo();
					// 登陆失败
					this.pelvoBex
							.broadcastError(ctx, action,
									loginJSONResultEntity.getDesc());
				}
			}
		}

		else if (msg.what == 126) {
			Context ctx = (Context) msg.obj;
			Bundle data = msg.getData();
			if (null != data) {
				action = data.getString("param1");
				reply = data.getString("param2");
			}

			LoginUserInfo loginJSONResultEntity = new LoginUserInfo(reply);
			if (ObjectUtils.isNotNull(loginJSONResultEntity)) {
				if (loginJSONResultEntity.isSuccess()) {
					this.pelvoBex
							.getFaceBookApiObject();
					// The Facebook id comes from the current access token, and is an empty string
					// when no token is set.
					loginJSONResultEntity.setFacebookId(FacebookLoginManager
							.getCurrentUserId());
					// Type "5" is stored where the 125 branch stores "0"; the other steps match
					// that branch.
					loginJSONResultEntity
							.setLoginType("5");
					PelvoBexData.getInstance().loginSuccess(
							loginJSONResultEntity);
					PelvoBexData.getInstance().saveUserInfo(
							loginJSONResultEntity,
							"5");

					// FACEBOOK登陆成功
					ActivityHelper.sendCodeBroadcast(action,
							PelvoBexCode.LOGINSUCCESS, ctx);
					MenuServiceHelper.sendCloseMenuBroadcast(ctx, action);
				} else {
					PelvoBexData.getInstance().clearLoginInfo();
					PelvoBexData.getInstance().clearLastLoginUserInfo();
					// FACEBOOK登陆失败
					this.pelvoBex
							.broadcastError(ctx, action,
									loginJSONResultEntity.getDesc());
				}
			}
		}

		// FACEBOOK绑定
		else if (msg.what == 127) {
			Context ctx = (Context) msg.obj;
			Bundle data = msg.getData();
			if (null != data) {
				action = data.getString("param1");
				reply = data.getString("param2");
			}

			// This branch and the 128 branch parse the reply as a plain ResultEntity, so no user
			// data is read from it.
			ResultEntity result = new ResultEntity(reply, (byte) 0);
			if (ObjectUtils.isNotNull(result)) {
				if (result.isSuccess()) {

					// The bind result is applied to the user already stored as logged in.
					LoginUserInfo loginJSONResultEntity = PelvoBexData
							.getInstance().getLoginJSONResultEntity();

					this.pelvoBex
							.getFaceBookApiObject();
					loginJSONResultEntity.setFacebookId(FacebookLoginManager
							.getCurrentUserId());

					PelvoBexData.getInstance().loginSuccess(
							loginJSONResultEntity);
					// No login type is set here, so the stored entity keeps its previous type
					// while the save call is passed "0".
					PelvoBexData.getInstance().saveUserInfo(
							loginJSONResultEntity,
							"0");

					ActivityHelper.sendCodeBroadcast(action,
							PelvoBexCode.BINDSUCCESS, ctx);
				} else {
					this.pelvoBex
							.broadcastError(ctx, action, result.getDesc());
				}
				// Runs after success and failure alike, so the Facebook session ends once any bind
				// reply is handled.
				this.pelvoBex
						.getFaceBookApiObject().logout();
			}
		}

		else if (msg.what == 128) {
			Context ctx = (Context) msg.obj;
			Bundle data = msg.getData();
			if (null != data) {
				action = data.getString("param1");
				reply = data.getString("param2");
			}

			ResultEntity result = new ResultEntity(reply, (byte) 0);
			if (ObjectUtils.isNotNull(result)) {
				if (result.isSuccess()) {

					// 未登录时使用上次登录的用户信息
					if (!PelvoBexData.getInstance().isLogined()) {
						LoginUserInfo lastLoginedUserInfo = PelvoBexData
								.getInstance().getLastLoginedUserInfo();
						PelvoBexData.getInstance().setLoginJSONResultEntity(
								lastLoginedUserInfo);
					}

					ActivityHelper.sendCodeBroadcast(action,
							PelvoBexCode.SUCCESS, ctx);
				} else {
					// Unlike a failed bind, this failure wipes both the current and the last-login
					// records.
					PelvoBexData.getInstance().clearLoginInfo();
					PelvoBexData.getInstance().clearLastLoginUserInfo();
					this.pelvoBex
							.broadcastError(ctx, action, result.getDesc());
				}
			}
		}
	}
}
