/*
 * Runs the balance-withdrawal flow. getCheckTixianInfo asks the server for the user's withdrawal
 * info while the given progress dialog shows; if the reply marks an account as bound it opens a
 * confirmation through getQueRenTiXian, otherwise it starts the binding screen with the amount.
 * Confirming sends the withdrawal request and, on success, refreshes the balance page through
 * YuEActivity.initData2. Both requests clear HttpUtils' shared cache first so the GET replies are
 * fresh.
 */
package com.example.miaoshenghuocheng.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.example.miaoshenghuocheng.BaingDingYueTiXianActivity;
import com.example.miaoshenghuocheng.YuEActivity;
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
	 * 余额提现：查询提现信息；已绑定提现账号时确认后提现，否则把可提现金额带进绑定界面
	 */
	public static void getCheckTixianInfo(final String userid, final HttpUtils httpUtils, final Dialog progressDialog,
			final Context context) {
		// Dismissed on both the failure and the success path, so it never stays up after the
		// reply.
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
							// optInt gives 0 for a missing "bangding" field, so a missing field
							// takes the unbound path; a missing "money" makes getString throw, and
							// the catch only logs it.
							if (object.optInt("bangding") == 1) {
								getQueRenTiXian(userid, object.getString("money"), httpUtils, context);
								return;
							}
							Intent intent = new Intent(context, BaingDingYueTiXianActivity.class);
							// The amount goes to the binding screen as the "monStrings" extra,
							// exactly as the server sent it.
							intent.putExtra("monStrings", object.getString("money"));
							context.startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 确认提现的Dialog，确定后把金额提现到绑定的账号
	 */
	private static void getQueRenTiXian(final String userid, final String money, final HttpUtils httpUtils,
			final Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确认提现" + money + "元吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The confirmation request shows no progress dialog, unlike the first query.
				HttpUtils.sHttpCache.clear();
				// The amount is the string taken from the first reply and is added to the query
				// unchanged.
				httpUtils.send(HttpRequest.HttpMethod.GET, CommonConstants.HTTP_QUERENTIXIAN + "?userid=" + userid + "&money=" + money,
						new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								try {
									// Only a "message" of 1 counts as success and any other
									// integer shows the failure toast; a missing or non-integer
									// field throws and is only logged.
									if (new JSONObject(arg0.result).getInt("message") == 1) {
										Toast.makeText(context, "提现成功", Toast.LENGTH_SHORT).show();
										YuEActivity.initData2(context);
									} else {
										Toast.makeText(context, "提现失败", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						});
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
