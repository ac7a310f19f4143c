package com.pelvotia.lib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs HttpTasks on worker threads and reports their end on the main thread.
 */
public class HttpSession {
	private static HttpSession sHttpSession = null;
	private ExecutorService mExecutor;
	private FinishHandler mHandler;

	/** Runs didTaskFinish() of each task it is sent on the main thread. */
	public static final class FinishHandler extends Handler {
		FinishHandler() {
			super(Looper.getMainLooper());
		}

		public void sendFinishMsg(HttpTask task) {
			// The message's what is 0 and handleMessage never reads it. Only the task in obj
			// matters.
			sendMessage(obtainMessage(0, task));
		}

		@Override
		public void handleMessage(Message msg) {
			((HttpTask) msg.obj).didTaskFinish();
		}
	}

	public static HttpSession getInstance() {
		if (sHttpSession == null) {
			sHttpSession = new HttpSession();
		}
		return sHttpSession;
	}

	/**
	 * Must run before startTask or getHandler is used; until then the executor and handler are
	 * null.
	 */
	public void init() {
		// A cached pool, so tasks started together run at once on separate threads.
		mExecutor = Executors.newCachedThreadPool();
		mHandler = new FinishHandler();
	}

	FinishHandler getHandler() {
		return mHandler;
	}

	/**
	 * Performs the task off the main thread, once more for each switch to its candidate host.
	 */
	public void startTask(final HttpTask task) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Repeats only while perform() leaves m_usingCandidate true, so a retry on the
				// candidate host must clear it to end the loop.
				do {
					task.perform();
				} while (task.m_usingCandidate);
			}
		});
	}
}
