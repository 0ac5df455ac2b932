// Stand-in for the WeChat SDK WXAPIFactory: billing is not rebuilt; a pay request comes back to the app's wxapi.WXPayEntryActivity as cancelled (-2) unless a test set the next errCode.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.errCode";
	private static final int ERR_USER_CANCEL = -2;
	private static Integer nextPayErrCode;

	/** For tests: the errCode the next sendReq answers (once). */
	public static synchronized void setNextPayErrCode(int errCode) {
		nextPayErrCode = errCode;
	}

	private static synchronized int takePayErrCode() {
		int errCode = nextPayErrCode != null ? nextPayErrCode : ERR_USER_CANCEL;
		nextPayErrCode = null;
		return errCode;
	}

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {
			public boolean registerApp(String appId) {
				// Always true for any appId, unlike the SDK, which can answer false when it cannot
				// register with WeChat.
				return true;
			}

			/** High enough for pay (0x22000001). */
			public int getWXAppSupportAPI() {
				return 0x22000001;
			}

			/** As WeChat does when done, starts the app's callback activity with the answer. */
			public boolean sendReq(BaseReq req) {
				// req is never read, so any request, not only a PayReq, comes back as a PayResp
				// without WeChat running.
				Intent intent = new Intent();
				intent.setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(EXTRA_ERR_CODE, takePayErrCode());
				context.startActivity(intent);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (!intent.hasExtra(EXTRA_ERR_CODE)) {
					return false;
				}
				PayResp resp = new PayResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
