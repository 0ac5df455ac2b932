// Stand-in for the Alipay SDK PayTask: billing is not rebuilt; pay() answers unpaid (resultStatus 6001, user cancelled) unless a test set the next result.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static final String UNPAID = "resultStatus={6001};memo={用户取消};result={}";
	private static String nextResult, lastPayInfo;

	public PayTask(Activity activity) {
	}

	/** For tests: the result string the next pay() answers (once). */
	public static synchronized void setNextResult(String result) {
		nextResult = result;
	}

	/** For tests: the order the last pay() was given (what Alipay's servers would notify the merchant of). */
	public static synchronized String lastPayInfo() {
		return lastPayInfo;
	}

	public String pay(String payInfo) {
		synchronized (PayTask.class) {
			lastPayInfo = payInfo;
			String result = nextResult != null ? nextResult : UNPAID;
			nextResult = null;
			return result;
		}
	}

	/** No Alipay account on this device. */
	public boolean checkAccountIfExist() {
		return false;
	}

	/**
	 * The version is a fixed text here, where the SDK returns its own version string.
	 */
	public String getVersion() {
		return "stand-in";
	}
}
