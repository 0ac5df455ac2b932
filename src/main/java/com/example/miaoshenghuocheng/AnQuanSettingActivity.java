/*
 * Drives the account-security settings screen, where the user binds a phone number, sets or resets
 * the login and payment passwords, binds an email address, does real-name verification, binds this
 * device and logs out. onCreate reads the stored user from the "user" preferences, then initView
 * binds the rows, and initData fetches the account's status and rewrites the row labels. Each row
 * click opens a dialog. Its button sends a request, and the success callback may open a further
 * dialog or call initData again. The fields flag, emailBound and androidId are shared between the
 * status response and the click handlers.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.utils.AndroidId;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.HttpController;
import com.example.miaoshenghuocheng.utils.MD5Utils;
import com.example.miaoshenghuocheng.utils.StringUtil;
import com.example.miaoshenghuocheng.utils.Util;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安全设置界面
 */

public class AnQuanSettingActivity extends BaseActivity implements
		OnClickListener {
	private ImageView leftImg;
	private ZhuanTaiLianColor ztcColor;
	private LinearLayout setting01;
	private LinearLayout setting02;
	private LinearLayout setting03;
	private LinearLayout setting04;
	private LinearLayout setting05;
	/**
	 * Device-binding row. initData hides it when the server's initial device id equals androidId,
	 * and shows it otherwise.
	 */
	private LinearLayout setTingShebei;
	private EditText ed_password;
	private EditText xinPsd;
	private EditText querenPsd;
	private EditText ed_email;
	private EditText rzs;
	private EditText rzsShegf;
	private Button tuiChuDengLuState;
	private TextView bangdingTel;
	private TextView text_title;
	/**
	 * Read from the "user.tel" preference. It is sent as the account key (tel, user.tel or userid)
	 * in nearly every request.
	 */
	private String userid;
	/**
	 * Read from the "mobile" preference. It is masked for display, and its characters 8 to 10 salt
	 * the password hash, so it must hold at least 11 characters or substring throws.
	 */
	private String mobile;
	private HttpUtils httpUtils;
	/**
	 * Created in onCreate only if the activity is not already finishing. Request callbacks show
	 * and dismiss it.
	 */
	private Dialog progressDialog;
	private TextView tv_emailnum;
	private SharedPreferences parPreferences;
	private TextView tv_leftimg;
	private TextView tv_xingming;
	private TextView tv_shenfenzhenghao;
	private TextView tv_email;
	private TextView tv_login;
	private TextView tv_renzheng;
	private ImageView iv_renzheng;
	private LinearLayout ll_shiming;
	/**
	 * Set by initData: false when the server reports both ID number and real name as "0", true
	 * otherwise. It gates the verification row and is passed to dialog3 as hasPassword.
	 */
	public static boolean flag = false;
	/**
	 * Set to true only when the status reports email state 2. Nothing in this class sets it back,
	 * so once set it sends the email row to upDateEmail.
	 */
	private boolean emailBound = false;
	/**
	 * Static client, reassigned by RenZheng on each call. bandingyouxiang uses its own local
	 * client instead.
	 */
	private static AsyncHttpClient client; // 实例话对象
	private TextView tv_zhifu;
	/**
	 * Device id from AndroidId.initID. It is compared with the server's initial device and sent
	 * when binding this device.
	 */
	private String androidId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		// Both values are cached here once, so changes written later to the "user" preferences are
		// not seen until the activity is created again.
		parPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
		userid = parPreferences.getString("user.tel", "");
		mobile = parPreferences.getString("mobile", "");
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}
		httpUtils = new HttpUtils();
		// initView must run before initData, because initData's callback writes into the views and
		// compares against androidId, and initView assigns both.
		initView();
		initData();
	}

	/**
	 * Fetches the account's security status by userid and projects it onto the UI. Masked email,
	 * device-row visibility, the real-name block and the labels of the login, email and payment
	 * rows all come from the JSON. It is called again after device binding, email binding and
	 * verification, and through the handler, to refresh the screen. On a JSON error the remaining
	 * fields stay as they were.
	 */
	private void initData() {
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.service.example/Mshc/getSafe.action?tel=" + userid,
				new RequestCallBack<String>() {
					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (!isFinishing()) {
							// Progress is shown from the loading callback, not before send, and
							// only while the activity is alive, so the dialog is not attached to a
							// finishing window.
							progressDialog.show();
						}
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.dismiss();
						String info = responseInfo.result;
						Log.w("info====登录信息==", info + "");
						try {
							JSONObject jsonObject = new JSONObject(info);
							// The server sends these state codes as strings. Integer.parseInt
							// turns them into the 1 or 2 the switches below test.
							int denglumima = Integer.parseInt(jsonObject
									.getString("denglumima"));
							System.out.println("denglumima=" + denglumima);
							if(jsonObject.getString("emailnum").length()>8){
								String em = jsonObject.getString("emailnum");
								System.out.println("邮箱的长度---"+em.length());
								String [] arrStrings = em.split("@");
								tv_emailnum.setText(arrStrings[0].toString().substring(0, Math.min(3, arrStrings[0].length()))+"******"+"@"+arrStrings[1].toString());
							}
							int email = Integer.parseInt(jsonObject
									.getString("email"));
							int zhifumima = Integer.parseInt(jsonObject
									.getString("zhfumima"));
							String shenfenzhenghao = jsonObject
									.getString("shenfenzhenghao");
							String chushishebeiId = jsonObject
									.getString("chushishebei");//初始设备
							Log.e("Lee", "后台返回的设备==============="+chushishebeiId);
							// The row is offered only when the account's bound device differs from
							// this one. A match means this device is already bound.
							if(chushishebeiId.equals(androidId)){
								setTingShebei.setVisibility(View.GONE);
							}else{
								setTingShebei.setVisibility(View.VISIBLE);
							}

							String realname = jsonObject.getString("realname");
							// Both values equal to "0" means no verification is on record. Any
							// other pair shows the masked name and ID block and hides the verify
							// prompt.
							if ("0".equals(shenfenzhenghao)
									&& "0".equals(realname)) {
								flag = false;
								ll_shiming.setVisibility(View.GONE);
							} else {
								flag = true;
								tv_renzheng.setVisibility(View.GONE);
								iv_renzheng.setVisibility(View.GONE);
								// setCompoundDrawables draws with the drawable's bounds, so the
								// bounds are set to its intrinsic minimum size first, or it would
								// have none.
								Drawable drawable = getResources().getDrawable(
										R.drawable.renzheng_icon);
								drawable.setBounds(0, 0,
										drawable.getMinimumWidth(),
										drawable.getMinimumHeight());
								ll_shiming.setVisibility(View.VISIBLE);
								// Keeps the first 4 and the last 2 of 18 characters. For example,
								// "110101199001011234" becomes "1101**********34". The name keeps
								// only its first character plus "**".
								tv_shenfenzhenghao.setText("身份证号："
										+ shenfenzhenghao.substring(0, 4)
										+ "**********"
										+ shenfenzhenghao.substring(16, 18));
								tv_xingming
										.setText("姓名：" + realname.substring(0, 1)
												+ "**");
								tv_leftimg.setCompoundDrawables(drawable, null,
										null, null);
							}
							// State 1 labels the row "设置" and state 2 "重置". onClick later tests
							// the "设置" text to choose between first-time setting and verifying the
							// old password.
							switch (denglumima) {
							case 1:
								tv_login.setText("设置");
								break;

							case 2:
								tv_login.setText("重置");
								break;

							default:
								break;
							}

							switch (email) {
							case 1:
								tv_email.setText("设置");
								break;

							case 2:
								tv_email.setText("修改");
								// State 2 means an email is already bound, so later clicks on the
								// email row go to upDateEmail instead of dialog5.
								emailBound = true;// 绑定邮箱之后会变成TURE
								break;

							default:
								break;

							}
							switch (zhifumima) {
							case 1:
								tv_zhifu.setText("设置");
								break;

							case 2:
								tv_zhifu.setText("重置");
								break;

							default:
								break;

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		// The status-bar helper runs before any view lookups.
		ztcColor.zhuangtai();// 调用沉浸栏
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.anquan_setting));
		text_title.setTextSize(20);
		iv_renzheng = (ImageView) findViewById(R.id.iv_renzheng);
		tv_emailnum = (TextView) findViewById(R.id.tv_emailnum);
		tv_leftimg = (TextView) findViewById(R.id.tv_leftimg);
		tv_xingming = (TextView) findViewById(R.id.tv_xingming);
		tv_shenfenzhenghao = (TextView) findViewById(R.id.tv_shenfenzhenghao);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_login = (TextView) findViewById(R.id.tv_login);
		tv_renzheng = (TextView) findViewById(R.id.tv_renzheng_setting);
		tv_zhifu = (TextView) findViewById(R.id.tv_zhifu);
		ll_shiming = (LinearLayout) findViewById(R.id.ll_shiming);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		leftImg.setOnClickListener(this);
		setting01 = (LinearLayout) findViewById(R.id.setting01);
		setting02 = (LinearLayout) findViewById(R.id.setting02);
		setting03 = (LinearLayout) findViewById(R.id.setting03);
		setting04 = (LinearLayout) findViewById(R.id.setting04);
		setting05 = (LinearLayout) findViewById(R.id.setting05);
		setTingShebei = (LinearLayout) findViewById(R.id.settingShebei);
		// Created here because onTouchEvent forwards every touch to it. A touch before initView
		// would hit a null detector.
		gestureDetector = new GestureDetector(this, onGestureListener);
		setting01.setOnClickListener(this);
		setting02.setOnClickListener(this);
		setting03.setOnClickListener(this);
		setting04.setOnClickListener(this);
		setting05.setOnClickListener(this);
		setTingShebei.setOnClickListener(this);
		tuiChuDengLuState = (Button) findViewById(R.id.tuiChuDengLuState_setting);
		tuiChuDengLuState.setOnClickListener(this);
		bangdingTel = (TextView) findViewById(R.id.bangding_tel_setting);
		// Shows the first 3 and last 2 digits. For example, "13812345678" becomes "138******78".
		bangdingTel.setText(mobile.substring(0, 3) + "******"
				+ mobile.substring(9, 11));
		androidId = AndroidId.initID(this);
		Log.e("Lee", "安全本机设备==============="+androidId);
	}

	/**
	 * Action codes passed from onFling to doResult.
	 */
	final int RIGHT = 0;
	final int LEFT = 1;
	private GestureDetector gestureDetector;
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		// 参数解释：
		// e1：第1个ACTION_DOWN MotionEvent
		// e2：最后一个ACTION_MOVE MotionEvent
		// velocityX：X轴上的移动速度，像素/秒
		// velocityY：Y轴上的移动速度，像素/秒
		// 触屏幕后松开手的一瞬间，e1为ACTION_DOWN，e2为ACTION_UP
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Displacement from the down event to the up event. Only the sign of each axis matters
			// here, not the velocity.
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();

			// Any rightward displacement counts as RIGHT, even a mostly vertical one. Only when x
			// is not positive does an upward move (y below 0) count as LEFT.
			if (x > 0) {
				doResult(RIGHT);
			} else if (y < 0) {
				doResult(LEFT);
			}
			return true;
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				initData();// 刷新页面
				break;
			default:
				break;
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that no child view consumes goes to the gesture detector, so a fling across
		// the screen can close it.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * RIGHT closes the screen with a slide-out animation. LEFT only logs.
	 */
	public void doResult(int action) {
		switch (action) {
		case RIGHT:
			Log.e("Lee", "go right");
			AnQuanSettingActivity.this.finish();
			overridePendingTransition(0, R.anim.right_out);
			break;
		case LEFT:
			Log.e("Lee", "go left");
			break;
		}
	}

	/**
	 * First step of phone rebinding. All three dialogs are built up front and passed to updateTel,
	 * which chains them. Only the password dialog, dd1, is shown now. dd12 gets a layout but is
	 * not shown by any code here.
	 */
	private void dialog1() {
		LinearLayout ss1 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_checklogin, null);
		final Dialog dd1 = new Dialog(this, R.style.dialog);
		/* 绑定手机号码1 */
		LinearLayout ss11 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_bangding, null);
		final Dialog dd11 = new Dialog(this, R.style.dialog);
		/* 绑定手机号码2 */
		LinearLayout ss12 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_xin_tel, null);
		final Dialog dd12 = new Dialog(this, R.style.dialog);
		dd12.setContentView(ss12);
		dd11.setContentView(ss11);
		dd1.setContentView(ss1);
		dd1.show();
		// Tapping the dialog's root layout, outside its inner controls, dismisses it. Every dialog
		// on this screen uses this pattern.
		ss1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dd1.dismiss();
			}
		});
		ed_password = (EditText) dd1.findViewById(R.id.ed_password);
		Button duanxinNext = (Button) dd1.findViewById(R.id.duanxinNext);
		duanxinNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The password is read when the button is clicked, not when the dialog opens.
				String password = ed_password.getText().toString().intern();// 密码框输入的信息
				if (password != null) {
					updateTel(password, dd1, dd11, dd12);

				}
			}
		});

	}

	/**
	 * Verifies the current password and then runs the rebinding chain: dd11 opens, the code button
	 * asks the server to send a code to the new number, and only after that succeeds is the save
	 * button wired to submit the code and new number. The callbacks ignore network failures.
	 */
	protected void updateTel(String password, final Dialog dd1,
			final Dialog dd11, final Dialog dd12) {
		// Clears HttpUtils' shared response cache so the GET returns a fresh answer, not a cached
		// one for the same URL.
		HttpUtils.sHttpCache.clear();// 清除本地请求缓存
		// Hash is md5(last three digits of mobile + md5(password)). For "13812345678", the salt is
		// "678". checklogin and getShebeilogin use the same formula.
		String md_pass = MD5Utils.md5(mobile.substring(8, 11)
				+ MD5Utils.md5(password));// 将密码进行MD5
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.service.example/Mshc/findbydenglu1.action?user.tel="
						+ userid + "&user.password=" + md_pass,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						System.out.println("---------" + infoString);

						try {
							JSONObject jsonObject = new JSONObject(infoString);
							// This endpoint's status key is spelled "massages". The code phone
							// step below uses "massage". 0 means empty input, 1 means wrong
							// password and 2 means verified.
							int index = jsonObject.getInt("massages");
							switch (index) {
							case 0:
								System.out.println("-----有空值----");
								break;
							case 1:
								Toast.makeText(AnQuanSettingActivity.this,
										"登录验证失败", Toast.LENGTH_LONG).show();
								System.out.println("-----验证失败----");
								break;
							case 2:
								System.out.println("-----验证成功----");
								dd1.dismiss();
								// Only a verified password opens the new-number dialog. Codes 0
								// and 1 leave dd1 open.
								dd11.show();
								// 弹出绑定手机号码对话框
								final EditText ed_xin_tel = (EditText) dd11
										.findViewById(R.id.ed_xin_tel);
								Button btn_code = (Button) dd11
										.findViewById(R.id.btn_code);
								// A listener is attached each time verification succeeds, but dd11
								// is a fresh dialog on each dialog1 call, so listeners never stack
								// on one button.
								btn_code.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										String xin_telString = ed_xin_tel
												.getText().toString()
												.intern();

										HttpUtils.sHttpCache.clear();// 清除本地请求缓存
										httpUtils.send(
												HttpRequest.HttpMethod.GET,
												"http://www.service.example/Mshc/showCode.action?user.tel="
														+ xin_telString,
												new RequestCallBack<String>() {
													@Override
													public void onFailure(
															HttpException error,
															String msg) {
														// 手机号码验证连接错误
													}

													@Override
													public void onSuccess(
															ResponseInfo<String> responseInfo) {
														String inString = responseInfo.result;
														// 得到code
														System.out
																.println("验证码发送==="
																		+ inString);
														try {
															JSONObject jsonObject = new JSONObject(
																	inString);
															int index = jsonObject
																	.getInt("massage");
															// Code result: 0 means the number is already
															// registered, 1 means the code was sent, and 2 means
															// the number is invalid.
															switch (index) {
															case 0:
																Toast.makeText(
																				AnQuanSettingActivity.this,
																				"已经存在该手机号",
																				Toast.LENGTH_LONG)
																		.show();
																break;
															case 1:
																// 更改手机号码
																Toast.makeText(
																				AnQuanSettingActivity.this,
																				"获取验证码成功",
																				Toast.LENGTH_LONG)
																		.show();
																System.out
																		.println("获取验证码成功");

																// The save button gets its listener only after a
																// code was sent, so tapping it earlier does nothing.
																final EditText ed_code = (EditText) dd11
																		.findViewById(R.id.ed_code);
																Button btn_saveButton = (Button) dd11
																		.findViewById(R.id.btn_bangding);
																btn_saveButton
																		.setOnClickListener(new OnClickListener() {
																			@Override
																			public void onClick(
																					View v) {
																				String code = ed_code
																						.getText()
																						.toString()
																						.intern();
																				// The number is read again at save time, so an edit
																				// after requesting the code is what gets submitted.
																				final String tel = ed_xin_tel
																						.getText()
																						.toString()
																						.intern();
																				// 填写的验证码
																				if (code != null) {
																					HttpUtils.sHttpCache
																							.clear();// 清除本地请求缓存
																					httpUtils
																							.send(HttpRequest.HttpMethod.GET,
																									"http://www.service.example/Mshc/uqdatephone.action?userid="
																											+ userid
																											+ "&code="
																											+ code
																											+ "&user.tel="
																											+ tel,
																									new RequestCallBack<String>() {
																										@Override
																										public void onFailure(
																												HttpException error,
																												String msg) {
																											// 更换绑定手机号验证连接错误

																										}

																										@Override
																										public void onSuccess(
																												ResponseInfo<String> responseInfo) {
																											String in = responseInfo.result;
																											System.out
																													.println("绑定手机号=="
																															+ in);
																											JSONObject jsonObject;
																											try {
																												jsonObject = new JSONObject(
																														in);
																												int index = jsonObject
																														.getInt("massage");
																												// Update result: 1 means the number already exists,
																												// 2 means the input does not match, 3 means the code
																												// is wrong, 4 means success and 5 means the number
																												// is invalid.
																												switch (index) {
																												case 1:
																													Toast.makeText(
																																	AnQuanSettingActivity.this,
																																	"该手机号已存在",
																																	Toast.LENGTH_LONG)
																															.show();
																													break;
																												case 2:
																													Toast.makeText(
																																	AnQuanSettingActivity.this,
																																	"请核对输入的信息",
																																	Toast.LENGTH_LONG)
																															.show();
																													break;
																												case 3:
																													Toast.makeText(
																																	AnQuanSettingActivity.this,
																																	"验证码有误",
																																	Toast.LENGTH_LONG)
																															.show();
																													break;
																												case 4:
																													Toast.makeText(
																																	AnQuanSettingActivity.this,
																																	"更改成功",
																																	Toast.LENGTH_LONG)
																															.show();
																													System.out
																															.println("更改成功");
																													dd11.dismiss();
																													// On success the new number is masked into the label
																													// and saved as "mobile". The in-memory mobile field
																													// is not reassigned here.
																													bangdingTel
																															.setText(tel
																																	.substring(
																																			0,
																																			3)
																																	+ "******"
																																	+ tel.substring(
																																			9,
																																			11));
																													// 修改最新的tel号码
																													Editor editor = parPreferences
																															.edit();
																													editor.putString(
																															"mobile",
																															tel);
																													editor.commit();
																													break;
																												case 5:
																													Toast.makeText(
																																	AnQuanSettingActivity.this,
																																	"手机号不合法",
																																	Toast.LENGTH_LONG)
																															.show();
																													break;
																												default:
																													break;
																												}

																											} catch (JSONException e) {
																												e.printStackTrace();
																											}

																										}
																									});
																				}

																			}
																		});
																break;
															case 2:
																Toast.makeText(
																				AnQuanSettingActivity.this,
																				"手机号有误",
																				Toast.LENGTH_LONG)
																		.show();
																System.out
																		.println("手机号有误");
																break;

															default:
																break;
															}

														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
												});

									}
								});
								break;
							default:
								break;
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	// 设置新的登录密码，两次输入需一致
	public void dialog2(final String password) {
		// Opens the new-password dialog. The argument is either the verified old password or the
		// literal "123456", which onClick passes when the row reads "设置". Both inputs must be
		// non-empty and equal before HttpController.updatePwd is called with dd2 to close.
		LinearLayout ss2 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_setpassword, null);
		xinPsd = (EditText) ss2.findViewById(R.id.xinPsd);
		querenPsd = (EditText) ss2.findViewById(R.id.querenPsd);
		final Dialog dd2 = new Dialog(this, R.style.dialog);
		dd2.setContentView(ss2);
		dd2.show();
		ss2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dd2.dismiss();
			}
		});
		Button btns2 = (Button) ss2.findViewById(R.id.baocun_psd);
		btns2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String yuanmima;
				// The literal "123456" passed from onClick is sent as "-1" for the old password.
				// Any other value, such as a password verified by checklogin, is sent as typed.
				if (password.equals("123456")) {
					yuanmima = "-1";
				} else {
					yuanmima = password;
				}
				String xingmima = xinPsd.getText().toString();
				String querenmimas = querenPsd.getText().toString();
				if (TextUtils.isEmpty(xingmima) || TextUtils.isEmpty(querenmimas)) {
					Toast.makeText(AnQuanSettingActivity.this, "输入信息不能为空",
							Toast.LENGTH_LONG).show();
				} else {
					// Equal entries go to the server. Unequal ones only show a toast, and the
					// dialog stays open for a retry.
					if (xingmima.equals(querenmimas)) {
						HttpController.updatePwd(AnQuanSettingActivity.this,
								userid, yuanmima, xingmima, dd2, mobile);
					} else {
						Toast.makeText(AnQuanSettingActivity.this, "输入密码不一致,请重新输入",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}

	/**
	 * Returns true only when both password fields are filled, showing a toast for the first empty
	 * one. It reads xinPsd and querenPsd, so dialog2 must have run first.
	 */
	public boolean checkEdit() {
		boolean b = false;
		if (StringUtil.checkNull(xinPsd.getText().toString())) {
			Toast.makeText(this, "新密码不能为空", Toast.LENGTH_LONG).show();
		} else if (StringUtil.checkNull(querenPsd.getText().toString())) {
			Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_LONG).show();
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * Verify-old-password dialog for resetting the login password. An empty entry is rejected
	 * locally. Otherwise checklogin, on success, opens dialog2 with that password.
	 */
	private void dialog_login() {
		LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_checklogin, null);
		final Dialog dd_login = new Dialog(this, R.style.dialog);
		dd_login.setContentView(ss3);
		dd_login.show();// 弹出登录提示
		final EditText edpass = (EditText) dd_login
				.findViewById(R.id.ed_password);
		ss3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dd_login.dismiss();
			}
		});
		Button btns3 = (Button) ss3.findViewById(R.id.duanxinNext);
		btns3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String password = edpass.getText().toString().intern();
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(AnQuanSettingActivity.this, "请输入登录密码",
							Toast.LENGTH_LONG).show();
				} else {
					checklogin(password, dd_login);
				}
			}

		});

	}
	/**
	 * Same verification as dialog_login, but on a device-binding layout. Success binds this device
	 * through getShebeilogin.
	 */
	private void getdialog_Shebei() {
		LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_shebeil_bangding, null);
		final Dialog dd_login = new Dialog(this, R.style.dialog);
		dd_login.setContentView(ss3);
		dd_login.show();
		final EditText edpass = (EditText) dd_login
				.findViewById(R.id.ed_password);
		ss3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dd_login.dismiss();
			}
		});
		Button btns3 = (Button) ss3.findViewById(R.id.mimaYanzheng);
		btns3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String password = edpass.getText().toString().intern();
				if (TextUtils.isEmpty(password)) {
					Toast.makeText(AnQuanSettingActivity.this, "请输入登录密码",	Toast.LENGTH_LONG).show();
				} else {
					getShebeilogin(password, dd_login);
				}
			}

		}); 
	}

	// 验证原登录密码
	@SuppressLint("ShowToast")
	protected void checklogin(final String password, final Dialog dd_login) {
		// Hashes the entered password the same way as updateTel and checks it against the server.
		// Result 1 closes this dialog and opens dialog2, passing the plain password. Result 2
		// closes it with a failure toast.
		HttpUtils.sHttpCache.clear();// 清除本地请求缓存
		String md5Pwd = MD5Utils.md5(mobile.substring(8, 11)	+ MD5Utils.md5(password));// 手机后三位+密码
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://www.service.example/Mshc/checkPwd1.action?tel=" + userid+ "&pwd=" + md5Pwd,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(infoString);
							int js = jsonObject.getInt("message");
							switch (js) {

							case 1:
								dd_login.dismiss();
								dialog2(password);// 验证密码成功 传递密码
								break;

							case 2:
								dd_login.dismiss();
								Toast.makeText(AnQuanSettingActivity.this,
										"登录密码验证失败", 100).show();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Same password check as checklogin. Result 1 calls getChuShiSheBei to record androidId as the
	 * account's device. Network failures are ignored.
	 */
	@SuppressLint("ShowToast")
	protected void getShebeilogin(final String password, final Dialog dd_login) {
		HttpUtils.sHttpCache.clear();// 清除本地请求缓存
		String md5Pwd = MD5Utils.md5(mobile.substring(8, 11)	+ MD5Utils.md5(password));// 手机后三位+密码
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://www.service.example/Mshc/checkPwd1.action?tel=" + userid + "&pwd=" + md5Pwd,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(infoString);
							int js = jsonObject.getInt("message");
							switch (js) {
							case 1:
								dd_login.dismiss();
								Log.e("Lee", "安全设置本机设备号="+androidId);
								getChuShiSheBei(AnQuanSettingActivity.this, userid, androidId);// 验证密码成功 绑定本机设备
								break;
							case 2:
								dd_login.dismiss();
								Toast.makeText(AnQuanSettingActivity.this,
										"登录密码验证失败", 100).show();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Records the device id on the server for the given user. Result 1 reloads the status through
	 * initData, which then hides the device row because the ids match. Result 2 and network errors
	 * only show a toast.
	 */
	public void getChuShiSheBei(final Context context, String userid, final String chushishebei) {
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://www.service.example/Mshc/changeSheBei.action?userid=" + userid
						+ "&chushishebei=" + chushishebei,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						try {
							JSONObject jo = new JSONObject(infoString);
							int js = jo.getInt("message");
							switch (js) {
							case 1:
								Log.e("Lee", "===================="+jo.toString());
								Toast.makeText(context,
										"设备绑定成功", Toast.LENGTH_LONG).show();
								
								initData();
								break;
							case 2:
								Toast.makeText(context,
										"设备绑定失败", Toast.LENGTH_LONG).show();
								break;
							default:
								break;

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast toast = Toast.makeText(context, "网络异常",
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
	}
	// 支付密码
	private void dialog3(final boolean hasPassword) {
		// Payment-password flow. The password dialog is shown, while the payment and
		// verification-required dialogs are only built here. All three go to
		// HttpController.setzhifuPass, along with hasPassword, which onClick sets from flag.
		LinearLayout ss3 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_checklogin, null);
		final Dialog dd3 = new Dialog(this, R.style.dialog);
		LinearLayout ss4 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_zhifu, null);
		final Dialog dd4 = new Dialog(this, R.style.dialog);
		dd4.setContentView(ss4);
		LinearLayout ssLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.dialog_checkrenzheng, null);
		final Dialog dd_check_renzheng = new Dialog(this, R.style.dialog);
		dd_check_renzheng.setContentView(ssLayout);
		// Reassigns the shared ed_password field that dialog1 also uses. Each flow reads it only
		// from its own button's listener.
		ed_password = (EditText) ss3.findViewById(R.id.ed_password);
		dd3.setContentView(ss3);
		dd3.show();
		ss3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dd3.dismiss();
			}
		});
		Button btns3 = (Button) ss3.findViewById(R.id.duanxinNext);
		btns3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String password = ed_password.getText().toString().intern();
				if (password != null) {
					HttpController.setzhifuPass(AnQuanSettingActivity.this,
							hasPassword, userid,password,
							dd3, dd_check_renzheng, dd4, mobile);
				}
			}

		});

	}

	/**
	 * Email binding for an account with no bound email. An empty address is rejected locally.
	 * Otherwise bandingyouxiang submits it.
	 */
	private void dialog5() {
		LinearLayout ss5 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_bangdingemail, null);
		final Dialog dd5 = new Dialog(this, R.style.dialog);
		ed_email = (EditText) ss5.findViewById(R.id.ed_email);
		dd5.setContentView(ss5);
		dd5.show();
		ss5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dd5.dismiss();
			}
		});
		Button btns5 = (Button) ss5.findViewById(R.id.bangind_youxiang_btns);
		btns5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = ed_email.getText().toString().intern();
				if (TextUtils.isEmpty(email)) {
					Toast.makeText(AnQuanSettingActivity.this, "请输入常用邮箱方便找回密码",	Toast.LENGTH_LONG).show();
				} else {
					bandingyouxiang(email, dd5);
				}
			}
		});
	}

	/**
	 * POSTs tel and email. Any success status refreshes the status and replaces the masked email
	 * with a sent notice, without reading the response body. Failure only hides the progress
	 * dialog.
	 */
	protected void bandingyouxiang(String email, final Dialog dialog) {
		progressDialog.show();
		RequestParams params = new RequestParams();
		params.put("tel", userid);
		params.put("email", email);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://www.service.example/Mshc/boundEmail.action", params,new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, String content) {
								// 发送邮件返回来的数据
								Log.d("Kim", "绑定邮箱==" + content.toString());
								// initData runs asynchronously, so its masked email may later
								// overwrite the notice set a few lines below.
								initData();
								dialog.dismiss();
								progressDialog.dismiss();
								tv_emailnum.setText("已经发送到您的邮箱");
								Toast toast = Toast.makeText(AnQuanSettingActivity.this, "向绑定邮箱发送邮件成功",Toast.LENGTH_LONG);
								toast.setGravity(Gravity.CENTER, 0, 0);  
								toast.show();
							};

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
								progressDialog.dismiss();
							};

						});

	}

	/**
	 * Real-name verification dialog, opened only while flag is false. Name and ID number are sent
	 * unchanged to RenZheng.
	 */
	private void dialog6() {
		LinearLayout ss6 = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.dialog_renzheng, null);
		final Dialog dd6 = new Dialog(this, R.style.dialog);
		rzs = (EditText) ss6.findViewById(R.id.rzs);// 姓名
		rzsShegf = (EditText) ss6.findViewById(R.id.rzsShegf);
		dd6.setContentView(ss6);
		dd6.show();
		ss6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dd6.dismiss();
			}
		});
		Button btns6 = (Button) ss6.findViewById(R.id.renZhengs);
		btns6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String xingming = rzs.getText().toString().intern();
				String haoString = rzsShegf.getText().toString().intern();
				if (xingming != null && haoString != null) {
					RenZheng(AnQuanSettingActivity.this, userid, haoString,
							xingming, dd6);
					System.out.println("姓名===" + xingming + "号==" + haoString
							+ "tel==" + userid);
				}
			}
		});
	}

	/**
	 * POSTs tel, realname and shenfenzhenghao. Result 1 closes the dialog and refreshes through
	 * handler message 1. Result 2 closes it with a failure toast. Result 3 clears both inputs and
	 * keeps the dialog open.
	 */
	private void RenZheng(final Context context, String tel,
			final String shenfenzhenghao, String realname, final Dialog dialog) {
		String urlString = "http://www.service.example/Mshc/renzheng.action";
		RequestParams params = new RequestParams();// 填写的值
		params.put("tel", tel);
		params.put("realname", realname);
		params.put("shenfenzhenghao", shenfenzhenghao);
		Log.e("Lee", ""+params);
		client = new AsyncHttpClient();
		client.post(urlString, params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onSuccess(int statusCode, String content) {
				System.out.println("认证===" + content.toString());
				try {
					JSONObject jsonObject = new JSONObject(content.toString());
					int js = jsonObject.getInt("message");
					switch (js) {
					case 1: // 1认证成功 2认证失败
						dialog.dismiss();
						Toast.makeText(context, "认证成功",	Toast.LENGTH_LONG).show();
						// Posts to the activity's handler, which calls initData on the main
						// thread.
						Message message = Message.obtain();
						message.what = 1;
						AnQuanSettingActivity.this.handler.sendMessage(message);
						break;
					case 2:
						dialog.dismiss();
						Toast.makeText(context, "认证失败", Toast.LENGTH_LONG).show();
						break;
					// Result 3 clears both inputs, looking them up in the dialog passed in, and
					// the dialog stays open for new entry.
					case 3:
						System.out.println("有空");
						EditText rzs = (EditText) dialog.findViewById(R.id.rzs);
						EditText rzsShegf = (EditText) dialog.findViewById(R.id.rzsShegf);
						rzs.setText("");
						rzsShegf.setText("");
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			@Deprecated
			public void onFailure(int statusCode, Throwable error, String content) {
				super.onFailure(statusCode, error, content);
			};
		});

	}

	/**
	 * GET version of the verification request, with the same result codes as RenZheng. It also
	 * drives progressDialog and calls initData directly on success.
	 */
	protected void renzhengyonghuxinxi(String xingming, String haoString,
			final Dialog dd) {
		HttpUtils.sHttpCache.clear();// 清除本地请求缓存
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://www.service.example/Mshc/renzheng.action?tel=" + userid
						+ "&realname=" + xingming + "&shenfenzhenghao="
						+ haoString, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						progressDialog.dismiss();
						String info = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(info);
							int js = jsonObject.getInt("message");// 1认证成功 2认证失败
							switch (js) {
							case 1:
								dd.dismiss();
								Toast.makeText(AnQuanSettingActivity.this,
										"认证成功", Toast.LENGTH_LONG).show();
								initData();
								break;
							case 2:
								dd.dismiss();
								Toast.makeText(AnQuanSettingActivity.this,
										"认证失败", Toast.LENGTH_LONG).show();
								break;
							case 3:
								System.out.println("有空");
								EditText rzs = (EditText) dd
										.findViewById(R.id.rzs);
								EditText rzsShegf = (EditText) dd
										.findViewById(R.id.rzsShegf);
								rzs.setText("");
								rzsShegf.setText("");
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						if (!isFinishing()) {
							progressDialog.show();
						}
						super.onLoading(total, current, isUploading);
					}
				});

	}

	/**
	 * Routes each row, the back icon and the logout button. Several branches depend on state
	 * written by the last initData response: the login label, flag and emailBound.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_iv_left://返回键
			finish();
			overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.setting01:// 绑定手机号码
			dialog1();
			break;
		case R.id.setting02:// 登录密码
			// The label text is the only record of the login-password state. "设置" means none is
			// set, so no old password is needed.
			if ("设置".equals(tv_login.getText().toString().intern())) {
				 dialog2("123456");
			} else {
				dialog_login();
			}
			break;
		case R.id.setting03:// 支付密码
			// flag doubles as the hasPassword argument.
			dialog3(flag);
			break;
		case R.id.setting04:// 绑定邮箱
			if (!emailBound) {
				dialog5();
			} else {
				upDateEmail();
			}
			break;

		 case R.id.settingShebei://绑定本机设备
		 getdialog_Shebei();
			break;
		case R.id.setting05:// 实名认证
			// Once verified, the row does nothing.
			if (!flag) {
				dialog6();
			}
			break;

		case R.id.tuiChuDengLuState_setting:
			// Logout changes are staged here but committed only after the server confirms. A
			// failed request leaves the stored login untouched.
			final Editor editor = parPreferences.edit();
			editor.remove("user.tel");
			editor.remove("photos");
			editor.putInt("state", 0);
			editor.putInt("posd", 1);
			editor.putInt("logstate", 0);// 清掉已经登录的状态！
			httpUtils.send(HttpRequest.HttpMethod.GET,
					"http://www.service.example/Mshc/userOut.action",
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							if (!isFinishing()) {
								progressDialog.show();
							}
							super.onLoading(total, current, isUploading);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							progressDialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							progressDialog.dismiss();
							String infoString = responseInfo.result;
							try {
								JSONObject jsonObject = new JSONObject(
										infoString);
								int index = jsonObject.getInt("massage");
								// Only status 0 commits the logout and returns to MainActivity.
								// Other codes leave the user on this screen.
								if (index == 0) {
									editor.commit();
									Intent intent = new Intent(
											AnQuanSettingActivity.this,
											MainActivity.class);
									// CLEAR_TOP finishes the activities above an existing
									// MainActivity in the task, so going back does not return to
									// logged-in screens.
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("flag", false);
									intent.putExtra("ko", 0);
									startActivity(intent);
									finish();
									overridePendingTransition(
											R.anim.left_in, R.anim.right_out);
									Util.getShoujiXinhaoDuibi(
											AnQuanSettingActivity.this,
											0);

								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * Asks the server to email the bound address. It sends MyActivity.usertel rather than this
	 * screen's userid, so it relies on that static being set. Result 1 means sent and 2 means
	 * failed.
	 */
	private void upDateEmail() {
		httpUtils.send(
				HttpRequest.HttpMethod.GET,
				"http://www.service.example/Mshc/updateEmail.action?tel="
						+ MyActivity.usertel,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						try {
							JSONObject jsonObject = new JSONObject(infoString);
							int index = jsonObject.getInt("message");
							switch (index) {
							case 1:
								Toast.makeText(AnQuanSettingActivity.this,
										"向绑定邮箱发送邮件成功", Toast.LENGTH_LONG).show();
								break;
							case 2:
								Toast.makeText(AnQuanSettingActivity.this,
									"发送失败", Toast.LENGTH_LONG).show();
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	/**
	 * Back closes the screen with a slide-down animation. Every key returns false, so the event is
	 * never reported as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

}
