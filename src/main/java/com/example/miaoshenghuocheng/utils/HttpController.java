/*
 * Sends each account action (identity check, payment and login password changes, email binding,
 * registration, login, verification codes, password recovery, logout and feedback) as one
 * asynchronous HTTP request to a fixed service, then turns the JSON reply into dialogs, toasts or
 * activity switches. Every method fills a RequestParams, creates a new AsyncHttpClient in the
 * shared static field and reacts only inside the response callback, so callers get nothing back
 * directly. Setting the payment password chains up to three requests: setzhifuPass checks the
 * current password, CheckRenzhen optionally checks the identity digits, and finishzhifu stores the
 * new password. Each step wires buttons on dialogs handed down from the caller, and callbacks use
 * the passed context and dialogs directly when the reply arrives.
 */
package com.example.miaoshenghuocheng.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.miaoshenghuocheng.AnQuanSettingActivity;
import com.example.miaoshenghuocheng.DuanxinMActivity;
import com.example.miaoshenghuocheng.MainActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.YiJianActivity;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static, and the only state is the client field, so the class is used without
 * creating instances.
 */
@SuppressLint({ "ShowToast", "NewApi" })
public class HttpController {
	// Every request method except yijianFuankui overwrites this with a new client, so it only
	// refers to the client of the most recently started request. No method reads it back after
	// calling get or post.
	private static AsyncHttpClient client;

	/*
	 * 认证
	 */
	public static void RenZheng(final Context context, String tel, String shfz,
			String shenhuozheng, final Dialog dialog) {
		// 认证请求的url
		String url = "http://www.service.example/Mshc/renzheng.action";
		// Parameter names differ from the server fields: shenhuozheng is sent as realname and shfz
		// as shenfenzhenghao.
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("realname", shenhuozheng);
		params.put("shenfenzhenghao", shfz);
		client = new AsyncHttpClient();
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, String str) {
				System.out.println("认证===" + str.toString());
				try {
					JSONObject arr = new JSONObject(str.toString());
					// getInt throws JSONException when message is missing or not numeric. The
					// catch below only prints the trace, so the dialog stays as it was.
					int json = arr.getInt("message");
					switch (json) {
					case 1:
						dialog.dismiss();
						Toast.makeText(context, "认证成功", 1000).show();
						break;
					case 2:
						dialog.dismiss();
						Toast.makeText(context, "认证失败", 1000).show();
						break;
					case 3:
						System.out.println("有空");
						// Code 3 keeps the dialog open and clears both inputs so the user can type
						// again. rzs and rzsShegf must exist in the dialog's layout, otherwise
						// findViewById returns null and setText throws.
						EditText rzs = (EditText) dialog
								.findViewById(R.id.rzs);
						EditText rzsShegf = (EditText) dialog
								.findViewById(R.id.rzsShegf);
						rzs.setText("");
						rzsShegf.setText("");
						break;

					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error,
					String content) {
				// Only delegates to the base handler, so a network failure gives the user no
				// feedback and leaves the dialog open.
				super.onFailure(statusCode, error, content);
			}

		});
	}

	/*
	 * 认证支付密码,进入输入后六位的页面
	 */
	public static int setzhifuPass(final Context context, final boolean flag,
			final String tel, String yt, final Dialog dialog5,
			final Dialog dialog1, final Dialog dialog2, String mb) {
		String urls = "http://www.service.example/Mshc/checkPwd1.action";
		// The password is salted: the three characters at indices 8 to 10 of mb are prefixed to
		// md5(yt), and that string is hashed again. For an mb of "abcdefghijk", str is "ijk" and
		// pwd becomes md5("ijk" + md5(yt)). If mb is shorter than 11 characters, substring throws
		// before any request is sent.
		String str = mb.substring(8, 11);
		String md5_1 = MD5Utils.md5(yt);
		String md5 = MD5Utils.md5(str + md5_1);
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("pwd", md5);
		client = new AsyncHttpClient();
		// The hash goes out as a GET query parameter. The outcome only arrives later through the
		// callback.
		client.get(urls, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, String str) {
				System.out.println("conte=====" + str.toString());
				try {
					JSONObject jsonOBJ = new JSONObject(str.toString());
					int messa = jsonOBJ.getInt("message");
					switch (messa) {
					case 1:
						System.out.println("登录验证成功");
						// On code 1 the password dialog closes and flag picks the next step. True
						// routes through the identity-digits dialog (dialog1, then CheckRenzhen).
						// False opens the new-password dialog, dialog2, straight away.
						dialog5.dismiss();
						if (flag) {
							dialog1.show();
							final EditText ed_check_hao = (EditText) dialog1
									.findViewById(R.id.ed_check_hao);
							Button duanxinNext = (Button) dialog1
									.findViewById(R.id.duanxinNext);
							// The listener is attached again every time a code-1 reply arrives.
							// setOnClickListener replaces any earlier listener on the same button,
							// so repeated checks do not stack handlers.
							duanxinNext
									.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											String strhao = ed_check_hao
													.getText().toString()
													.intern();
											if (strhao != null) {
												CheckRenzhen(context, tel,
														strhao, dialog1, dialog2);
											}
										}
									});
						} else {
							dialog2.show();
							final EditText set_zhifu = (EditText) dialog2
									.findViewById(R.id.set_zhifu);
							final EditText re_zhifu = (EditText) dialog2
									.findViewById(R.id.re_zhifu);
							Button btn_save = (Button) dialog2
									.findViewById(R.id.btn_save);
							// Both entries must be non-empty and equal before finishzhifu is
							// called. Otherwise a toast asks for input again and dialog2 stays
							// open for another attempt.
							btn_save.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									String strhao = set_zhifu.getText()
											.toString().intern();
									String strshi = re_zhifu.getText()
											.toString().intern();
									if (TextUtils.isEmpty(strhao)
											|| TextUtils.isEmpty(strshi)) {
										Toast.makeText(context, "输入信息不能为空",
												100).show();
									} else if (strhao == strshi) {
										// 两个字符串都已 intern，可直接比较引用
										finishzhifu(context, strshi, tel,
												dialog2);
									} else {

										Toast.makeText(context, "输入密码不一致,请重新输入",
												100).show();
									}
								}
							});
						}
						break;
					// Codes 2 and 3 leave dialog5 open so the user can retry. Code 3 only logs,
					// and any other code does nothing.
					case 2:
						Toast.makeText(context, "登录验证失败", 500).show();
						break;
					case 3:
						System.out.println("参数为空");

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
		// Always 0, and returned before the request completes. The real outcome reaches the user
		// only through the dialogs and toasts in the callback.
		return 0;
	}

	/*
	 * 后6位验证
	 */
	static void CheckRenzhen(final Context context, final String tel,
			String shen, final Dialog dialog1, final Dialog dialog2) {
		String url = "http://www.service.example/Mshc/checkShenfen.action";
		// This is the second step of the payment-password flow, reached only from dialog1's
		// button. It sends the typed digits as shenfen, together with the account tel, for the
		// server to check.
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("shenfen", shen);
		client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, String str) {
				System.out.println("身份证---认证==" + str.toString());
				try {
					JSONObject jsonobj = new JSONObject(str.toString());
					int messa = jsonobj.getInt("message");
					switch (messa) {
					case 1:
						// On success dialog1 closes and dialog2 is wired exactly like the
						// flag-false branch of setzhifuPass, so both routes end in finishzhifu
						// with the same empty and mismatch checks.
						dialog1.dismiss();
						System.out.println("后六位验证成功");

						dialog2.show();
						final EditText set_zhifu = (EditText) dialog2
								.findViewById(R.id.set_zhifu);
						final EditText re_zhifu = (EditText) dialog2
								.findViewById(R.id.re_zhifu);
						Button btn_save = (Button) dialog2
								.findViewById(R.id.btn_save);
						btn_save.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								String str1 = set_zhifu.getText().toString()
										.intern();
								String str2 = re_zhifu.getText().toString()
										.intern();
								if (TextUtils.isEmpty(str1)
										|| TextUtils.isEmpty(str2)) {
									Toast.makeText(context, "输入信息不能为空",
											100).show();
								} else if (str1 == str2) {
									finishzhifu(context, str2, tel, dialog2);
								} else {
									Toast.makeText(context, "输入密码不一致,请重新输入",
											100).show();
								}

							}
						});

						break;
					case 2:
						// Code 2 keeps dialog1 open for another try. Unlisted codes do nothing.
						Toast.makeText(context, "输入信息有误", 3000).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 设置支付密码的最后一步
	 */
	static void finishzhifu(final Context context, String shisecon,
			final String tel, final Dialog dialog2) {
		// This is the final step. The confirmed new payment password goes out as xinmima exactly
		// as typed; only the old password check in setzhifuPass uses the salted MD5.
		String url = "http://www.service.example/Mshc/paypw.action";
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("xinmima", shisecon);
		client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, String str) {
				System.out.println("设置密码的最后一步===" + str.toString());
				try {
					JSONObject jsonOBJ = new JSONObject(str.toString());
					int messa = jsonOBJ.getInt("message");
					switch (messa) {
					// Codes 1 to 3 all close dialog2 and differ only in the toast. Any other code
					// leaves the dialog open, and so does a reply that fails to parse.
					case 1:
						dialog2.dismiss();
						Toast.makeText(context, "修改支付密码成功", 100).show();

						break;
					case 2:
						dialog2.dismiss();
						Toast.makeText(context, "修改支付密码失败", 100).show();

						break;
					case 3:
						dialog2.dismiss();
						Toast.makeText(context, "信息有误", 100).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/*
	 * 绑定邮箱
	 */
	public static void bundEmail(final Context context, String email,
			String tel, final Dialog dialog9) {
		String url = "http://www.service.example/Mshc/boundEmail.action";
		RequestParams params = new RequestParams();
		params.put("tel", tel);
		params.put("email", email);
		client = new AsyncHttpClient();
		client.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, String str) {
				System.out.println("绑定邮箱-----" + str.toString());
				try {
					JSONObject jsonOBJ = new JSONObject(str.toString());
					int messa = jsonOBJ.getInt("message");
					switch (messa) {
					// Code 1 closes dialog9 once the server reports the mail as sent. Code 2 keeps
					// it open so the user can correct the input.
					case 1:
						dialog9.dismiss();
						Toast.makeText(context, "向绑定邮箱发送邮件成功", 100).show();
						break;
					case 2:
						Toast.makeText(context, "无此用户", 100).show();
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		});
	}

	// 立即注册请求服务器
	public static void GetRegister(final Context context, String tel,
			String yzm, String SHeQu, String SheBei) {
		String urls = "http://www.service.example/Mshc/userReg.action";

		RequestParams params = new RequestParams();
		// Registration fields carry the same user. prefix as the login and recovery endpoints. The
		// verification code is sent as plain code.
		params.put("user.tel", tel);
		params.put("code", yzm);
		params.put("user.defaultShequ", SHeQu);
		params.put("user.shebeiId", SheBei);
		client = new AsyncHttpClient();
		client.get(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				// The reply is only logged. This method shows the user nothing on success, only on
				// transport failure.
				Log.d("cc", "" + arg1.toString());

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// The failure toast reports just the HTTP status code passed to onFailure; no
				// server message is shown.
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();
			}

		});

	}

	// 登陆网络
	public static void logins(final Context context, String tels, String psd) {
		String urls = "http://www.service.example/Mshc/userLogin.action";
		RequestParams params = new RequestParams();
		params.put("user.tel", tels);
		params.put("user.password", psd);
		client = new AsyncHttpClient();
		client.post(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				String aa;
				try {
					// These endpoints report their outcome in the massage field, not message.
					// getString throws when the field is absent, which ends in the catch with no
					// change on screen.
					aa = new JSONObject(arg1.toString()).getString("massage");
					// Outcome codes: 0 means blank input, 1 means login rejected, 2 means success.
					// Any other value is ignored.
					if (aa.equals("0")) {
						Dialog dia = new Dialog(context);
						dia.setTitle("空值不可登录");
						dia.show();
					} else if (aa.equals("1")) {
						Dialog dialog = new Dialog(context);
						dialog.setTitle("登录失败");
						dialog.show();
						// 先不跳转
					} else if (aa.equals("2")) {
						// 响应成功，就跳转！
						Intent its = new Intent(context, MainActivity.class);
						// context must be an Activity, because it is cast in order to finish it.
						// After the activity finishes, back() is called on the shared
						// SHENGHUOCHENG_GROUP instance.
						context.startActivity(its);
						((Activity) context).finish();
						ShengHuoChengActivityGroup.SHENGHUOCHENG_GROUP.back();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();
			}

		});

	}

	// 获取验证码请求服务器
	public static void yzmReg(final Context context, String tels) {
		String urls = "http://www.service.example/Mshc/showCode.action";

		RequestParams params = new RequestParams();
		params.put("user.tel", tels);
		client = new AsyncHttpClient();
		client.post(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				String aa;
				try {
					aa = new JSONObject(arg1.toString()).getString("massage");
					// Only codes 0 (number already registered) and 2 (bad number) produce a
					// dialog. Every other value passes without feedback.
					if (aa.equals("0")) {
						Dialog dia = new Dialog(context);
						dia.setTitle("手机号已存在");
						dia.show();
					} else if (aa.equals("2")) {
						Dialog dialog = new Dialog(context);
						dialog.setTitle("手机号有误");
						dialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();
			}

		});

	}

	// 退出操作
	public static void tuichu(final Context context) {
		String urls = "http://www.service.example/Mshc/userOut.action";
		RequestParams params = new RequestParams();
		client = new AsyncHttpClient();
		// The logout POST carries no parameters.
		client.post(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				try {
					String aaa = new JSONObject(arg1.toString())
							.getString("massage");
					// Only massage 0 finishes the activity and ends the process with
					// System.exit(0). Any other reply leaves the app running.
					if (aaa.equals("0")) {
						Log.d("Hao", "成功退出程序");
						((Activity) context).finish();
						System.exit(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A failed logout request also finishes the activity and exits the process, so the
				// app closes whether or not the server was reached.
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();
				((Activity) context).finish();
				System.exit(0);
			}

		});

	}

	// 修改密码
	public static void updatePwd(final AnQuanSettingActivity context,
			String tela, String pass, String xinPass, final Dialog dialog6,
			String mb) {
		String urls = "http://www.service.example/Mshc/loginpwd1.action";
		// The current password uses the same salt as setzhifuPass: md5(mb[8..10] + md5(pass)),
		// with the same need for mb to have at least 11 characters. The new password xinPass is
		// sent as given.
		String str = mb.substring(8, 11);
		String md5_1 = MD5Utils.md5(pass);
		String md5 = MD5Utils.md5(str + md5_1);
		RequestParams params = new RequestParams();
		params.put("tel", tela);
		params.put("yuanmima", md5);
		params.put("xinmima", xinPass);
		client = new AsyncHttpClient();
		Log.w("修改密码", urls);
		client.post(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				System.out.println("-----修改密码的输出信息----" + arg1.toString());
				try {
					JSONObject jso = new JSONObject(arg1.toString());
					String aaa = jso.getString("message");
					// Here message is read with getString and compared as a string, whereas the
					// payment endpoints read it with getInt.
					if (aaa.equals("3")) {
						Toast.makeText(context, "无有效信息", 100).show();
					} else if (aaa.equals("2")) {
						Toast.makeText(context, "原密码有误", 100).show();
					} else if (aaa.equals("1")) {
						Toast.makeText(context, "修改成功", 100).show();
						// 修改SharedPreference中的password
						SharedPreferences user = context.getSharedPreferences(
								"user", Activity.MODE_PRIVATE);
						// The locally saved password under user.password in the private user
						// preferences is replaced only after success, so a rejected change leaves
						// the stored value untouched.
						SharedPreferences.Editor ed = user.edit();
						ed.putString("user.password", xinPass);
						// commit writes synchronously before dialog6 is dismissed, so the dialog
						// closes only once the new value has been saved.
						ed.commit();
						dialog6.dismiss();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();

			}

		});

	}

	// 找回密码发送验证
	public static void wangjiPwd(final Context context, String tela) {
		String urls = "http://www.service.example/Mshc/back.action";
		RequestParams params = new RequestParams();
		params.put("user.tel", tela);
		client = new AsyncHttpClient();
		client.post(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {

				try {
					// optString returns a default instead of throwing when massage is missing, so
					// such a reply falls through to the else branch and opens DuanxinMActivity.
					String aa = new JSONObject(arg1.toString())
							.optString("massage");
					if (aa.equals("0")) {
						Dialog dia = new Dialog(context);
						dia.setTitle("手机号格式不正确");
						dia.show();
					} else if (aa.equals("1")) {
						Dialog dialog = new Dialog(context);
						dialog.setTitle("未注册");
						dialog.show();
					} else {
						// Any value other than 0 or 1 counts as success. The same reply is parsed
						// again to read the account's email, tel and device id, which are passed
						// on as the extras useremail, usertel and shebeiid.
						JSONObject jssss = new JSONObject(arg1.toString());
						String email = jssss.optString("user.email");
						String tel = jssss.optString("user.tel");
						String shebei = jssss.optString("user.shebeiId");

						Intent its = new Intent(context,
								DuanxinMActivity.class);
						its.putExtra("useremail", email);
						its.putExtra("usertel", tel);
						its.putExtra("shebeiid", shebei);
						// The current activity is finished, and the slide-left animation replaces
						// the default transition. overridePendingTransition has to follow
						// startActivity and finish to take effect.
						context.startActivity(its);
						((Activity) context).finish();
						((Activity) context).overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
						Toast.makeText(context, "进入修改", 3000).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs for every successful reply, after the branch, whether or not parsing
				// worked.
				Log.d("GG", "找回" + arg1.toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();
			}

		});

	}

	// 找回密码短信验证码发送
	public static void MessageZu(final Context context, String tels) {
		String urls = "http://www.service.example/Mshc/backCode.action";
		RequestParams params = new RequestParams();
		params.put("user.tel", tels);
		client = new AsyncHttpClient();
		client.post(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {

				try {
					String aa = new JSONObject(arg1.toString())
							.optString("massage");
					// Only massage 2 is reported. Other replies, including one without the field,
					// show nothing.
					if (aa.equals("2")) {
						Dialog dialog = new Dialog(context);
						dialog.setTitle("手机号有误");
						dialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();
			}

		});

	}

	// 找回密码重新输入验证码点击确定提交服务器
	public static void DuanXinTiJiao(final DuanxinMActivity context,
			String teluser, String yzmmsgg) {
		String urls = "http://www.service.example/Mshc/backlongin.action";
		RequestParams params = new RequestParams();
		params.put("user.tel", teluser);
		params.put("code", yzmmsgg);
		client = new AsyncHttpClient();
		client.post(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				try {
					String aa = new JSONObject(arg1.toString())
							.optString("massage");
					// Codes 1 and 2 show a dialog. Code 3 is only logged, so no screen change
					// follows from here.
					if (aa.equals("1")) {
						Dialog dia = new Dialog(context);
						dia.setTitle("提交失败，有空值");
						dia.show();
						Log.d("TAG", "" + aa);
					} else if (aa.equals("2")) {
						Dialog dialog = new Dialog(context);
						dialog.setTitle("验证码有误");
						dialog.show();
						Log.d("TAG", "" + aa);
					} else if (aa.equals("3")) {
						Log.d("GG", "提交成功" + aa);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Log.d("GG", "提交" + arg1.toString());
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();
			}

		});

	}

	// 找回密码重新发送提交邮箱信息
	public static void EmailSend(final DuanxinMActivity context, String email) {
		String urls = "http://www.service.example/Mshc/sendEmail.action";
		RequestParams params = new RequestParams();
		params.put("user.email", email);
		client = new AsyncHttpClient();
		client.post(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				try {
					JSONObject jssss = new JSONObject(arg1.toString());
					String aa = jssss.optString("massage");
					// Only massage 1 gives feedback. Any other reply is silent.
					if (aa.equals("1")) {
						Toast.makeText(context, "发送成功", 3000).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();
			}

		});
	}

	// 意见反馈
	public static void yijianFuankui(final Context context, String city,
			String SheQu, String nicksString, String mobol,
			String neirongString) {
		String urls = "http://www.service.example/Mshc/yiJianFanKui.action";
		RequestParams params = new RequestParams();
		params.put("yiJianFanKui.city", city);
		params.put("yiJianFanKui.shequ", SheQu);
		params.put("yiJianFanKui.username", nicksString);
		params.put("yiJianFanKui.mobile", mobol);
		params.put("yiJianFanKui.fankuineirong", neirongString);

		// This local client shadows the static field, which therefore keeps whatever the previous
		// request stored.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(urls, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, String arg1) {
				try {
					JSONObject jsobj = new JSONObject(arg1.toString());
					String aa = jsobj.getString("message");
					if (aa.equals("1")) {
						Toast.makeText(context, "反馈成功", Toast.LENGTH_SHORT).show();
						// The feedback text box is cleared through YiJianActivity's static
						// content_yijians field, so that field must already hold a view when the
						// reply arrives.
						YiJianActivity.content_yijians.setText("");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				Toast.makeText(context,
						"网络访问异常，错误码  > " + String.valueOf(statusCode), 0)
						.show();
			}

		});

	}

}
