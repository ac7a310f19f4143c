/*
 * Handles UI messages on a Handler. Codes 101 to 104 show a toast or manage the ActivityHelper
 * progress dialog, and every other code is passed to the MessageListener. Codes 114 and 115 then
 * also drive a separate ProgressDialog held in a static field and shared by all instances: 114
 * shows it and 115 dismisses it.
 */
package com.pelvobex.android.sdk.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pelvobex.android.sdk.util.ActivityHelper;
import com.pelvobex.android.sdk.util.ObjectUtils;

/**
 * 显示与隐藏进度栏的
 * 
 */
public final class ProgressHandler extends Handler {

	Context context;
	MessageListener listener;
	/**
	 * Null until showProgress creates it, and set back to null after a dismiss.
	 */
	private static ProgressDialog progressDialog;

	public ProgressHandler(Context context, MessageListener mListener) {
		this.context = context;
		this.listener = mListener;
	}

	private static ProgressDialog showProgress(Context paramContext) {
		if (null == progressDialog) {
			// Created and shown on first use; later calls return the same dialog whatever context
			// they pass.
			progressDialog = ProgressDialog.show(paramContext, "", "", false,
			        true);
		}
		return progressDialog;
	}

	private static void dismissProgress() {
		try {
			if (ObjectUtils.isNotNull(progressDialog)) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Activity中弹出Toast,内容为String,静态
		if (101 == msg.what) {
			ActivityHelper.showToast((String) msg.obj);
		} else
			// Activity中弹出等待进度等待层,内容为String,动态数据
			if (102 == msg.what) {
				ActivityHelper.showProgressDialog(context, "", ActivityHelper
				        .getString(ActivityHelper
				                .getStringResourceId("pelvobex_hint_progress_send_http_request")),
				        false);
			} else
				// Activity中弹出等待进度等待层,内容为字符串资源
				if (104 == msg.what) {
					ActivityHelper.showProgressDialog(context, ActivityHelper
					        .getStringResourceId("pelvobex_hint_progress_send_http_request"));
				}

				else
					// Activity中关闭等待进度等待层
					if (103 == msg.what) {
						ActivityHelper.dismissProgressDialog();
					} else {
						// Codes 114 and 115 also reach the listener here before the static dialog
						// code below runs.
						if (listener != null) {
							listener.onMessage(msg);
						}
					}

		/**
		 * 业务模块
		 */
		if (114 == msg.what) {
			Context context = (Context) msg.obj;
			String loadingText = ActivityHelper.getString(ActivityHelper
			        .getStringResourceId("pelvobex_hint_progress_send_http_request"));
			int flag = 1;
			// The dialog is dismissed and shown again with new settings. If any step throws, the
			// dialog is dropped and the loop tries once more with a fresh one, then gives up.
			while (ObjectUtils.isNotNull(context)) {
				try {
					ProgressHandler.showProgress(context).dismiss();
					ProgressHandler.showProgress(context).setTitle("");
					ProgressHandler.showProgress(context).setMessage(
					        loadingText);
					ProgressHandler.showProgress(context).setIndeterminate(
					        false);
					ProgressHandler.showProgress(context).setCancelable(false);
					ProgressHandler.showProgress(context).show();
					return;
				} catch (Exception localException) {
					localException.printStackTrace();
					ProgressHandler.dismissProgress();
					// Cleared even if dismiss threw, so the next showProgress builds a new dialog.
					ProgressHandler.progressDialog = null;
					if (flag != 0) {
						flag = 0;
						continue;
					}
					return;
				}
			}
			return;
		} else if (115 == msg.what) {
			ProgressHandler.dismissProgress();
		}
	}

}
