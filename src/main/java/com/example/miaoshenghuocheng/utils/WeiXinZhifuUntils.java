/*
 * Starts WeChat payment from the rating screen. The constructor stores a context and registers the
 * SDK handle in static fields that getdata later uses, so it must run first. WeiXinZhifuPingjia
 * checks the installed app's pay API level, then, for 微支付 only, posts fee, community id, user id
 * and order body to the server. On success the JSON reply fills a PayReq sent through the SDK, and
 * the rating screen's index is saved in the "user" preferences.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.example.miaoshenghuocheng.MainPingjiaActivity;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 微信支付工具类
 */
public class WeiXinZhifuUntils {
	private static IWXAPI api;
	private static Context context;
	
	/**
	 * Each construction replaces the shared static context and api for every instance.
	 */
	public  WeiXinZhifuUntils(Context contexts) {
		context=contexts;
		api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
	}
	/**
	 *微信付款在评价界面
	 */
	public  void WeiXinZhifuPingjia(
			final String userid_danhaos, final String userid,
			final double yuans,String nameGuanjia,String weixin,
			Context context) {
		//判断版本是否支持
		boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
		// Below the required API level the user is told to pick another method and nothing is
		// sent.
		if (!isPaySupported) {
			Toast.makeText(context, "该设备还不支持微信支付,请选择其他的支付方式", Toast.LENGTH_LONG).show();
		} else {
			// Any other method string does nothing; weixin must be non-null or equals throws.
			if (weixin.equals("微支付")) {
				
				Log.i("Ning", "进入微信0==="+nameGuanjia);
				getdata(userid_danhaos, userid, yuans, nameGuanjia);
			}
		}
	}
	protected static void getdata(String userid_danhaos, String userid,
			double yuans,String nameGuanjia) {
		RequestParams params = new RequestParams();
		// The fee goes as the double's string form, e.g. 12.5 becomes "12.5" and 10.0 becomes
		// "10.0".
		params.put("total_fee", ""+yuans);
		params.put("shequid", ShengHuoChengActivityGroup.shequid);
		params.put("userid", userid);
		// The body joins a fixed prefix, a literal plus sign, the order id and the name.
		params.put("body", "妙生活城"+"+"+userid_danhaos+nameGuanjia);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://www.shop.example/Mshc/weixingfangwen.action", params,
				new AsyncHttpResponseHandler() {
					@Deprecated
					@Override
					public void onSuccess(int statusCode, Header[] headers,String content) {
						super.onSuccess(statusCode, headers, content);
						JSONObject json;
						try {
							
							json = new JSONObject(content.toString());
							if (json != null) {
								PayReq req = new PayReq();
								// getString throws JSONException on any missing key, which the
								// catch only prints, so no request is sent.
								req.appId = json.getString("appid");
								req.partnerId = json.getString("partnerid");
								req.prepayId = json.getString("prepayid");
								req.nonceStr = json.getString("noncestr");
								req.timeStamp =json.getString("timestamp");
								req.packageValue = json.getString("package");
								req.sign = json.getString("sign");
								req.extData = "app data"; // optional
								Log.d("Hao",
										">>>>>>>>"+ req.appId + ">>>>>>>>>>>"+ req.packageValue);
								api.sendReq(req);
								//保存支付类别
								SharedPreferences share1 = context.getSharedPreferences("user",Context.MODE_PRIVATE);
								SharedPreferences.Editor editors= share1.edit();
								editors.putInt("index", MainPingjiaActivity.index);
								editors.commit();
							} else {
								Toast.makeText(context, "服务器请求错误",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
