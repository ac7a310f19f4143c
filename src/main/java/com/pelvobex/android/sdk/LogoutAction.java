/*
 * Logs the user out. It ends the Facebook session when a Facebook id is stored and sends a
 * GACT_HK_114_URL logout request only while the network is connected. It clears the current and
 * last saved login info locally in every case.
 */
package com.pelvobex.android.sdk;

import com.pelvobex.android.sdk.config.ServerUrls;
import com.pelvobex.android.sdk.entity.PelvoBexData;
import com.pelvobex.android.sdk.http.HttpGetTask;
import com.pelvobex.android.sdk.util.ActionTask;
import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.HttpUtil;
import com.pelvobex.android.sdk.util.RequestParams;

final class LogoutAction implements ActionTask{
	final PelvoBex pelvoBex;

	LogoutAction(PelvoBex pelvoBex) {
		this.pelvoBex = pelvoBex;
	}

	@Override
	public final void execute() {
		if (!PelvoBexData.getInstance().getFBid().equals("")) {
			pelvoBex.getFaceBookApiObject().logout();
		}

		if (HttpUtil.isNetworkConnected(ActivityHelper.getContext())) {
			new HttpGetTask(ServerUrls.GACT_HK_114_URL, RequestParams.buildParams("1"),
					RequestParams.buildParams(), new LogoutResultListener(this));
		}

		PelvoBexData.getInstance().clearLoginInfo();
		PelvoBexData.getInstance().clearLastLoginUserInfo();

	}

}
