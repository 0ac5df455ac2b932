// Stand-in for the WeChat SDK BaseResp: WeChat's answer; errCode 0 = done, -1 = error, -2 = cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	/**
	 * The only field here; the WeChat SDK BaseResp also has errStr, transaction and openId.
	 */
	public int errCode;
}
