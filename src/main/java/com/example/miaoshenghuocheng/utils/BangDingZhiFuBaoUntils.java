/*
 * Builds and launches an Alipay SDK payment. initDatad must run first, because it fetches the
 * partner, seller and signing key asynchronously into static fields, and until they arrive
 * getZhifuBaoPingjia only shows a retry toast. getZhifuBaoPingjia builds a quoted key=value order
 * string, signs it, URL-encodes the signature and appends it with the sign type. It then runs
 * PayTask on a worker thread, and the result is posted to a static handler that shows a toast and,
 * on success, finishes the activity and calls ZhifuPasdUntils. All state is static, so the handler
 * uses the activity from the most recent constructor call and the most recent user id.
 */
package com.example.miaoshenghuocheng.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class BangDingZhiFuBaoUntils{
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * The constructor overwrites this shared activity, and the result handler's toasts, finish
	 * call and ZhifuPasdUntils call all use it.
	 */
	private static Activity context;
	private static String userids;
	private static HttpUtils httpUtils;
	public BangDingZhiFuBaoUntils(Activity context1) {
		context=context1;
		   
	}
	
	public  void getZhifuBaoPingjia(String danhaos,String userid,double zfbjiesd,String content,String zhifubaodanhaos,Activity context){
		userids=userid;
		if (TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(SELLER)) {
			Toast.makeText(context, "支付信息获取中，请稍后重试", Toast.LENGTH_SHORT).show();
			return;
		}
		// 订单信息
		String orderInfo = getOrderInfo("妙生活城+"+danhaos+content, userids, zfbjiesd,zhifubaodanhaos);
		Log.i("Ning", "绑定支付宝="+orderInfo);
		// 对订单做RSA 签名
		String sign = sign(orderInfo);
		if (sign == null) {
			Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(context);
				// 调用支付接口
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				// The text ",out_trade_no" is appended to the raw result before PayResult parses
				// it in the handler.
				msg.obj = result+",out_trade_no";
				mHandler_zhifu.sendMessage(msg);
				
			}
		};
		// 异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
		
	}
	
	private static Handler mHandler_zhifu = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unused")
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签
				@SuppressWarnings("unused")
				String resultInfo = payResult.getResult();
				
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
					context.finish();
					new ZhifuPasdUntils(context);
					// httpUtils was set by initDatad, which also had to succeed for the payment to
					// start, so it is non-null here.
					ZhifuPasdUntils.initData1(userids, httpUtils, context);
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(context, "支付结果确认中", Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就判断为支付失败
						Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(context, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
	public void initDatad(Context contextq) {
		httpUtils = new HttpUtils();
		// shequid is read from ShengHuoChengActivityGroup at the moment of the call.
		String localtuUrl = "http://www.shop.example/Mshc/zhifu.action?shequid=" + ShengHuoChengActivityGroup.shequid;
		httpUtils.send(HttpRequest.HttpMethod.GET, localtuUrl,
				new RequestCallBack<String>() {

					// On failure the three fields keep their previous values, so while they are
					// still empty, payments keep showing the retry toast.
					public void onFailure(HttpException error, String msg) {
						Log.i("Hao", "网络异常");

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info = responseInfo.result;
						try {
							// A missing key throws JSONException partway through, so any field
							// assigned before that key keeps its new value and the rest keep their
							// old ones. For example, if "partner" is absent, RSA_PRIVATE is set
							// while PARTNER and SELLER stay unchanged.
							JSONObject object = new JSONObject(info);
							RSA_PRIVATE = object
									.getString("private_key");
							PARTNER = object.getString("partner");
							 SELLER = object.getString("seller_id");
							Log.i("Hao", "============>>>>>>>>" + SELLER);
							Log.i("Hao", "============>>>>>>>>" + PARTNER);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	// 商户PID
		private static String PARTNER;
		// 商户收款账号
		private static String SELLER;
		// 商户私钥
		private static String RSA_PRIVATE;
	/**
	 * Every value is wrapped in double quotes and the pairs are joined with &. The price uses
	 * Java's double-to-string form, so 12.5 becomes "12.5", 1 becomes "1.0" and 10000000 becomes
	 * "1.0E7".
	 */
	public  static String getOrderInfo(String subject, String body, double price,String danhao) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + danhao + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=\"" + "http://www.shop.example/Mshc/notify_url.jsp" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间，30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}
	public  static String sign(String content) {
		// This signs with the fetched RSA_PRIVATE, and getZhifuBaoPingjia treats a null result as
		// a failed payment.
		return SignUtils.sign(content, RSA_PRIVATE);
	}
	public  static String getSignType() {
		return "sign_type=\"RSA\"";
	}
}
