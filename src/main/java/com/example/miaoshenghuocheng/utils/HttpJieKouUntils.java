package com.example.miaoshenghuocheng.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.example.miaoshenghuocheng.BaingDingYueTiXianActivity;
import com.example.miaoshenghuocheng.httpjiekou.CommonConstants;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpJieKouUntils {

	/**
	 * 余额提现：查询提现信息，把可提现金额带进提现界面
	 */
	public static void getCheckTixianInfo(String userid, HttpUtils httpUtils, final Dialog progressDialog,
			final Context context) {
		progressDialog.show();
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, CommonConstants.HTTP_CHECKTIXIANINFO + "?userid=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						progressDialog.dismiss();
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();
						try {
							JSONObject object = new JSONObject(arg0.result);
							Intent intent = new Intent(context, BaingDingYueTiXianActivity.class);
							intent.putExtra("monStrings", object.getString("money"));
							context.startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
}
