package com.example.miaoshenghuocheng.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.httpjiekou.CommonConstants;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 没有设置支付密码时，弹出设置余额支付密码的对话框（同 YuEActivity）
 */
public class ZhifuPasdUntils {

	public ZhifuPasdUntils(Activity context) {
	}

	public static void initData1(final String userid, final HttpUtils httpUtils, final Activity context) {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, CommonConstants.HTTP_ZHIFUPWD + "?userid=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						try {
							JSONObject object = new JSONObject(arg0.result);
							if (object.getInt("message") == 1) {
								setDialog(userid, httpUtils, context);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 设置余额支付密码
	private static void setDialog(final String userid, final HttpUtils http, final Activity context) {
		LinearLayout ll_setpass = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog2_zhifu, null);
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(ll_setpass);
		dialog.show();
		final EditText password_01 = (EditText) dialog.findViewById(R.id.set_zhifu02);
		final EditText password_02 = (EditText) dialog.findViewById(R.id.re_zhifu02);
		Button button = (Button) dialog.findViewById(R.id.btn_save02);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String pass01 = password_01.getText().toString();
				String pass02 = password_02.getText().toString();
				if (pass01.isEmpty() || !pass01.equals(pass02)) {
					return;
				}
				String encodedPass;
				try {
					encodedPass = URLEncoder.encode(pass02, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					encodedPass = pass02;
				}
				http.send(HttpRequest.HttpMethod.GET, CommonConstants.HTTP_PAYPW + "?tel=" + userid + "&xinmima=" + encodedPass,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									int message = new JSONObject(arg0.result).getInt("message");
									if (message == 1) {
										dialog.cancel();
										Toast.makeText(context, "余额支付功能已开启", Toast.LENGTH_LONG).show();
									} else if (message == 3) {
										Toast.makeText(context, "密码设置失败", Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
	}
}
