package com.pelvotia.lib;

/**
 * Base of the account plug-ins: login, logout and account binding, each result handed to the
 * game through the Callback that it sets.
 */
public class AccountSDK extends ISDK {

	/**
	 * Each method runs on whichever thread calls the matching notify method.
	 */
	public interface Callback {
		/** error is null on success */
		public void didLoginFinished(AccountSDK sdk, String error);

		/** error is null on success */
		public void didBindingFinished(AccountSDK sdk, String error);

		public void didLogoutFinished(AccountSDK sdk);
	}

	protected String mAccountId;
	protected String mSessionId;
	protected Callback mCallback;

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * login, logout and bindingAccount do nothing here. A plug-in that does not override them
	 * never calls back.
	 */
	public void login() {
	}

	public void logout() {
	}

	public void bindingAccount() {
	}

	public String getAccountId() {
		return mAccountId;
	}

	public void setAccountId(String accountId) {
		mAccountId = accountId;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String sessionId) {
		mSessionId = sessionId;
	}

	/**
	 * With no callback set, the result is dropped.
	 */
	public void notifLoginFinished(String error) {
		if (mCallback != null) {
			mCallback.didLoginFinished(this, error);
		}
	}

	public void notifyBindingFinished(String error) {
		if (mCallback != null) {
			mCallback.didBindingFinished(this, error);
		}
	}

	public void notifyLogoutFinished() {
		if (mCallback != null) {
			mCallback.didLogoutFinished(this);
		}
	}
}
