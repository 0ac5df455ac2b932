// Stand-in for the Alipay demo's PayResult: reads resultStatus and result out of "resultStatus={..};memo={..};result={..}".
package com.alipay.sdk.pay.demo;

public class PayResult {
	private final String resultStatus;
	private final String result;

	public PayResult(String rawResult) {
		resultStatus = value(rawResult, "resultStatus");
		result = value(rawResult, "result");
	}

	/** The text between "key={" and the next "};" (or the last "}"), or null. */
	private static String value(String raw, String key) {
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		start += key.length() + 2;
		int end = raw.indexOf("};", start);
		if (end < 0) {
			end = raw.lastIndexOf('}');
		}
		return end < start ? null : raw.substring(start, end);
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
