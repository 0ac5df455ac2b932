/*
 * Runs the phone-number registration screen, which has two modes kept as the int "state" in the
 * "shenghuosave" preferences: 1 sends an SMS verification code, 0 registers with a friend's invite
 * code. The send button checks the number with the server and starts the resend countdown, and the
 * register button posts the number, code, device id and community id. A success writes the account
 * into the "user" preferences and offers to change the fixed initial password. When the int
 * "shifuyaoqing" in those preferences is 1, a success instead calls getFaceToFace. All POST calls
 * share one RequestParams, which each callback clears.
 */
package com.example.miaoshenghuocheng;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuocheng.utils.CustomDialog;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration activity. It handles its own clicks, and every touch goes to a fling detector whose
 * rightward swipe closes the screen.
 */
@TargetApi(5)
public class ResginActivity extends BaseActivity implements OnClickListener {
	private TextView tv_title, tvRights;
	private ImageView titlebar_iv_left, titlebar_iv_right;
	private TelephonyManager telephonyManager;
	private EditText user_tel, user_code;
	private LinearLayout mq1;
	private View mq2;
	/**
	 * These are static, so they outlive the instance. SendRegister reads user_tel_info as last set
	 * by another click or request and does not read the phone field again.
	 */
	public static String user_tel_info, user_code_info;

	private String user_tel_id1, user_tel_id2;
	private String androidId;
	/**
	 * Matches the whole input: eleven digits, starting with 1 and then 3, 5, 7 or 8. For example,
	 * "13812345678" passes, while "12812345678" and a ten-digit number fail.
	 */
	private String reg_tel = "^[1][3578][0-9]{9}$";
	/**
	 * String.matches requires the entire text to match, so this means exactly six letters or
	 * digits. "a1B2c3" passes; "12345" and "1234567" fail.
	 */
	private String reg_code = "[A-Za-z0-9]{6}";
	private Button send_code_btn, resgin_btn;
	private Toast mToast;
	/**
	 * Editor for "shenghuosave", used only to write the mode flag "state" (1 = verification code,
	 * 0 = invite code).
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences perfences;
	private TimeCount time;//发生验证码计时器
	/**
	 * One parameter object is shared by every POST request. Each request adds its query parameters
	 * and its callback clears them, so until a callback runs, the earlier parameters are still
	 * there.
	 */
	private RequestParams requestParams;
	private HttpUtils httpUtils;
	/**
	 * Raw body of the last SendRegister response, kept only while the callback parses it.
	 */
	private String resgin_result;
	private SharedPreferences preferencesUser;
	private CheckBox radioButton;
	private ZhuanTaiLianColor ztc;
	private GestureDetector gestureDetector;// 手势识别
	private Dialog dialog;
	/** 右滑 */
	final int RIGHT = 0;
	/** 左滑 */
	final int LEFT = 1;
	private int shifuyaoqing;//是否由人人赚页面
	/**
	 * Static and reloaded from the "user" preferences before each request. The success handlers
	 * declare a local shequid that hides this field.
	 */
	private static String shequid;

	/**
	 * Creates the timer, HTTP client and password dialog before initView, because the listeners
	 * set up there use them. androidId is read afterwards in initID, which is fine because it is
	 * only read inside click handlers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_PAN slides the window when the keyboard opens instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.register_layout);
		// 120-second resend countdown that ticks once per second. Ticks and the finish are shown
		// on send_code_btn.
		time = new TimeCount(120000, 1000);
		requestParams = new RequestParams();
		httpUtils = new HttpUtils();
		dialog = new Dialog(this, R.style.dialog);
		initView();
		initID();
	}

	/**
	 * Reuses one Toast, so TimeCount2's once-a-second messages replace each other instead of
	 * queuing. Centered gravity is set only when an existing Toast is reused, so the first toast
	 * uses the default position.
	 */
	private void showToast(String text) {
		if (mToast == null) {
			mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		}
		mToast.show();
	}

	/**
	 * Verification-code mode step. After a local format check it posts the number, and the
	 * server's "massage" code decides the result: 0 already registered, 1 available (shows the
	 * code row and starts the 120 s countdown), 2 bad number. Any other code does nothing.
	 */
	private void initInfo() {
		user_tel_info = user_tel.getText().toString();
		if (user_tel_info.matches(reg_tel)) {
			requestParams.addQueryStringParameter("user.tel", user_tel_info);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/Mshc/showCode.action", requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String message = responseInfo.result;
							// Clears the shared parameters before parsing, so a JSON error still
							// leaves them empty for the next request.
							requestParams.getQueryStringParams().clear();
							try {
								JSONObject jsonObject = new JSONObject(message);
								// getInt throws JSONException if the key is missing or not
								// numeric. The catch below only prints it, so the user sees
								// nothing.
								int info_code = jsonObject.getInt("massage");
								System.out.println("....>>>>>>>>>>>info_code>>>>>>>>"+info_code);
								switch (info_code) {
									case 0:
										Toast.makeText(ResginActivity.this, "该帐号已注册过", Toast.LENGTH_LONG).show();
										break;

									case 1:
										mq1.setVisibility(View.VISIBLE);
										mq2.setVisibility(View.VISIBLE);
										time.start();
										break;
									case 2:
										Toast.makeText(ResginActivity.this, "手机号有误", Toast.LENGTH_LONG).show();
										break;

									default:
										break;
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// On a network failure the parameters are still cleared, so a retry
							// does not send "user.tel" twice.
							requestParams.getQueryStringParams().clear();

						}
					});

		} else {
			Toast.makeText(ResginActivity.this, "手机号输入有误。。。。。" + user_tel_info, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Invite-code mode counterpart of initInfo with the same response codes, but a 1 only shows
	 * mq1 and mq2 and does not start the countdown, because no SMS is sent in this mode.
	 */
	private void initInfo2() {
		user_tel_info = user_tel.getText().toString();
		if (user_tel_info.matches(reg_tel)) {
			requestParams.addQueryStringParameter("user.tel", user_tel_info);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/Mshc/findbyhaoma.action", requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String message = responseInfo.result;
							requestParams.getQueryStringParams().clear();
							try {
								JSONObject jsonObject = new JSONObject(message);
								int info_code = jsonObject.getInt("massage");
								System.out.println("....>>>>>>>>>>>info_code>>>>>>>>"+info_code);
								switch (info_code) {


									case 0:
										Toast.makeText(ResginActivity.this, "该帐号已注册过", Toast.LENGTH_LONG).show();
										Log.d("Hao", "该帐号已注册过");
										break;

									case 1:
										mq1.setVisibility(View.VISIBLE);
										mq2.setVisibility(View.VISIBLE);
										Log.d("Hao", "可使用");
										break;
									case 2:
										Toast.makeText(ResginActivity.this, "手机号有误", Toast.LENGTH_LONG).show();
										Log.d("Hao", "手机号有误");
										break;

									default:
										break;
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							requestParams.getQueryStringParams().clear();

						}
					});

		} else {
			Toast.makeText(ResginActivity.this, "手机号输入有误。。。。。", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Registers with an invite code. It rereads both fields and the stored community id, checks
	 * only the phone format, and posts code, number, device id and community. Response codes: 0
	 * registered, 1 empty value, 2 bad invite code, 3 success, 4 bad number.
	 */
	private void initInfoYaoQingMa() {
		user_tel_info=user_tel.getText().toString();
		user_code_info = user_code.getText().toString();
		// An empty string here is still sent; the empty-community check happens only on the
		// send-button path.
		shequid=preferencesUser.getString("shequid", "");
		Log.d("Hao","注册邀请码"+shequid);
		Log.d("Hao", "====qqqqqqqqqqqqqqq======"+user_tel_info);
		if (user_tel_info.matches(reg_tel)) {

			requestParams.addQueryStringParameter("code", user_code_info);
			requestParams.addQueryStringParameter("user.tel", user_tel_info);
			requestParams.addQueryStringParameter("user.shebeiId", androidId);
			requestParams.addQueryStringParameter("user.defaultShequ", shequid);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/Mshc/yaoqingmazuce.action",
					requestParams, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String message = responseInfo.result;
							requestParams.getQueryStringParams().clear();
							try {
								JSONObject jsonObject = new JSONObject(message);
								int info_code = jsonObject.getInt("massage");

								switch (info_code) {

									case 0:
										Toast.makeText(ResginActivity.this, "该帐号已注册过", Toast.LENGTH_LONG).show();
										break;

									case 1:
										Toast.makeText(ResginActivity.this, "有空值不可注册", Toast.LENGTH_LONG).show();
										break;
									case 2:
										Toast.makeText(ResginActivity.this, "邀请码有误", Toast.LENGTH_LONG).show();
										break;
									case 3:
										Log.d("Hao", ">>>>>>邀请码注册成功》》》》》》");
										SharedPreferences preferences = getSharedPreferences("user",
												Context.MODE_PRIVATE);
										// With shifuyaoqing 1, the account data comes from the
										// "user" preferences, and the user id falls back to
										// MainActivity.androidId when "user.tel" is absent. No
										// dialog is shown here; getFaceToFace shows one only if
										// its own request succeeds.
										if (shifuyaoqing==1) {
											String shequname = preferences.getString("shequname", "");
											String userid = preferences.getString("user.tel",MainActivity.androidId);
											String shequid = preferences.getString("shequid", "");
											Log.d("Hao","只有在人人赚页面注册成功才可调去次接口============"+user_tel_info);
											Log.d("Hao","只有在人人赚页面注册成功才可调去次接口============"+userid);
											Log.d("Hao","只有在人人赚页面注册成功才可调去次接口============"+shequid);
											Log.d("Hao","只有在人人赚页面注册成功才可调去次接口============"+shequname);
											getFaceToFace(shequname,shequid,userid,user_tel_info);
										}else {
											// getString throws if the response has no "userid".
											// The catch then skips saving the account and showing
											// the dialog.
											String userid = jsonObject.getString("userid");
											Log.d("Hao","走正常注册，不调取=="+shifuyaoqing);
											mq1.setVisibility(View.VISIBLE);
											mq2.setVisibility(View.VISIBLE);
											// Stops the resend countdown, if running, so its
											// onFinish does not re-enable the button after
											// registration.
											time.cancel();
											// Marks the user as logged in with the fixed initial
											// password. "user.tel" is overwritten with the server
											// user id, not the phone number, which is stored under
											// "mobile".
											SharedPreferences.Editor edit = preferences.edit();
											edit.putString("user.password","123456");
											edit.putString("mobile", user_tel_info);
											edit.putString("androidID",androidId);
											edit.putBoolean("flag", true);
											edit.putString("zhuceid",userid);
											edit.putString("user.tel",userid);
											edit.putInt("xinrenli",0);
											edit.putString("xinrenli_zt", "1");
											edit.commit();
											CustomDialog.Builder builder = new CustomDialog.Builder(ResginActivity.this);
											builder.setTitle("注册成功");
											builder.setMessage("您的初始密码为123456是否重置");
											builder.setPositiveButton("算了", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
													// CLEAR_TOP returns to an existing MainActivity and
													// removes the screens above it. The extras "flag"
													// false and "ko" 0 are read by MainActivity.
													Intent intent = new Intent(ResginActivity.this,MainActivity.class);
													intent.putExtra("flag", false);
													intent.putExtra("ko",0);
													intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
													finish();
													overridePendingTransition(R.anim.left_in, R.anim.right_out);
												}
											});
											builder.setNegativeButton("去设置",new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
													// Opens the change-password dialog. This activity
													// stays open until that dialog finishes.
													setchongzhiPass();
												}
											});
											builder.create().show();
										}


										break;
									case 4:

										Toast.makeText(ResginActivity.this, "手机号不合法" + info_code, Toast.LENGTH_LONG)
												.show();
										break;
									default:
										break;
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							requestParams.getQueryStringParams().clear();

						}
					});

		} else {
			Toast.makeText(ResginActivity.this, "手机号输入有误。。。。。" + user_tel_info, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Wires the views and preferences, puts the screen into verification-code mode, and sets the
	 * send-button logic that switches between the two modes.
	 */
	private void initView() {
		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		perfences = getSharedPreferences("shenghuosave", Context.MODE_PRIVATE);
		preferencesUser = getSharedPreferences("user",Context.MODE_PRIVATE);
		titlebar_iv_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		titlebar_iv_right = (ImageView) findViewById(R.id.titlebar_iv_right);

		tv_title = (TextView) findViewById(R.id.titlebar_tv);

		mq1 = (LinearLayout) findViewById(R.id.mq1);
		mq2 = (View) findViewById(R.id.mq2);

		radioButton = (CheckBox) findViewById(R.id.radioBtns);
		tvRights = (TextView) findViewById(R.id.tv_rights);
		tvRights.setOnClickListener(this);
		// Starts checked, so the register button is enabled without the listener having fired.
		// Unchecking greys the button and makes it non-clickable until the box is checked again.
		radioButton.setChecked(true);
		radioButton.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Log.i("Hao", "选中");
					resgin_btn.setClickable(true);
					resgin_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.yonghu_fasong_btn));
				} else {
					Log.i("Hao", "未选中");
					resgin_btn.setBackgroundColor(getResources().getColor(R.color.huises));
					resgin_btn.setClickable(false);
				}

			}
		});

		SharedPreferences preferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Read once per creation, so a change to "shifuyaoqing" made later is not seen until the
		// screen is recreated.
		shifuyaoqing = preferences.getInt("shifuyaoqing", 0);
		Log.d("Hao", "人人赚字段判断==="+shifuyaoqing);
		gestureDetector = new GestureDetector(this, onGestureListener);
		titlebar_iv_left.setImageResource(R.drawable.left_img_icon);
		tv_title.setText("注册");
		tv_title.setTextSize(20f);

		titlebar_iv_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences preferences = getSharedPreferences("user",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor edit = preferences.edit();
				// Resets the flag when leaving through the title bar, so the next visit registers
				// normally. The back key does the same, but the swipe exit in doResult does not.
				edit.putInt("shifuyaoqing", 0);
				edit.commit();
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
		});
		user_tel = (EditText) findViewById(R.id.user_tel_et);
		user_code = (EditText) findViewById(R.id.code);
		send_code_btn = (Button) findViewById(R.id.send_code);
		/*马上注册*/
		resgin_btn = (Button) findViewById(R.id.resgin_btn_user);
		resgin_btn.setOnClickListener(this);
		editor = perfences.edit();
		// Every creation forces verification-code mode, whatever mode was saved last time.
		editor.putInt("state", 1);
		editor.commit();
		// With nine seconds and one-second steps, showToast runs about nine times before the
		// location screen opens.
		time2 = new TimeCount2(9000, 1000);// 构造CountDownTimer对象
		send_code_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ResginActivity.user_tel_info = user_tel.getText().toString();
				ResginActivity.user_code_info = user_code.getText().toString();
				shequid=preferencesUser.getString("shequid", "");
				// An empty phone field turns the send button into a mode switch: state 1 becomes 0
				// (invite code) and 0 becomes 1. Both directions hide the code row. When
				// shifuyaoqing is 1 the switch is disabled, so those users stay in
				// verification-code mode.
				if (TextUtils.isEmpty(user_tel_info)) {
					if (shifuyaoqing==1) {
						Log.d("Hao", "不切换按钮");
					}else {
						int states = perfences.getInt("state", 0);
						if (states == 1) {
							editor = perfences.edit();
							editor.putInt("state", 0);
							editor.commit();
							send_code_btn.setText("使用邀请码");
							user_code.setHint("请输入好友邀请码");

							mq1.setVisibility(View.GONE);
							mq2.setVisibility(View.GONE);
							Log.d("Hao", "=====邀请码接口====="+states);
						} else {
							send_code_btn.setText("发送验证码");
							user_code.setHint("请输入验证码");
							editor = perfences.edit();
							editor.putInt("state", 1);
							editor.commit();
							mq1.setVisibility(View.GONE);
							mq2.setVisibility(View.GONE);
							Log.d("Hao", "=====发送验证码接口====="+states);
						}

					}

				} else {
					int states = perfences.getInt("state", 0);

					// With a number entered, the current mode picks the server check: state 1 uses
					// initInfo, state 0 uses initInfo2. A missing community id stops both.
					if (states == 1) {
						Log.d("Hao", "====手机号传给发送码======"+user_tel_info);
						Log.d("Hao", "====社区id======"+shequid);
						Log.d("Hao", "====设备身份======"+androidId);

						// No stored community means location was never chosen. The toast is
						// followed by TimeCount2, which opens the location screen after nine
						// seconds.
						if (shequid.equals("")) {
							Toast.makeText(ResginActivity.this, "未授权定位，请选择合适的默认初始社区 ", Toast.LENGTH_LONG)
									.show();
							time2.start();
						}else {

							initInfo();
						}

					} else {
						if (states == 0) {
							Log.d("Hao", "====手机号传给邀请码======" + user_tel_info);
							Log.d("Hao", "====设备身份======" + androidId);
							Log.d("Hao", "====社区id======"+shequid);

								if (shequid.equals("")) {
                                    Toast.makeText(ResginActivity.this,"未授权定位，请选择合适的默认初始社区", Toast.LENGTH_LONG).show();
                                    time2.start();
                                }else {
                                    initInfo2();
                                }

						}
					}

				}
			}
		});
	}

	/**
	 * 触屏监听 *
	 */

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that reach the activity itself also go to the gesture detector.
		// dispatchTouchEvent already feeds it every event, so these events pass through it twice.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * RIGHT closes the screen with a slide-out. LEFT only logs.
	 */
	public void doResult(int action) {
		switch (action) {
			case RIGHT:
				Log.e("Ning", "go right");
				finish();
				overridePendingTransition(0, R.anim.right_out);
				break;
			case LEFT:
				Log.e("Ning", "go left");
				break;
		}
	}

	/** 手势监听 **/
	private OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Direction comes from the start and end points of the fling, not its speed. Moving
			// from x=100 to x=300 gives x=200, so the screen closes. A fling with x ≤ 0 counts as
			// LEFT only if it also moved upward (y < 0).
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();
			if (x > 0) {
				doResult(RIGHT);
			} else if (y < 0) {
				doResult(LEFT);
			}
			return true;
		}
	};

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Every touch goes to the detector before normal dispatch, so a swipe that starts on a
		// button or text field still closes the screen. Returning false does not stop the views
		// from getting the event.
		this.gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			/** 马上注册 */
			case R.id.resgin_btn_user:
				// In state 1 the register button sends the SMS code. Users with shifuyaoqing 1
				// send "0" as the device id instead of androidId. In state 0 it registers with the
				// invite code, but only when shifuyaoqing is not 1, which the non-short-circuit &
				// still gives since both sides are booleans.
				int states = perfences.getInt("state", 0);
				if (states == 1) {
					Log.d("Hao", "注册发送验证码的接口=="+shifuyaoqing);


					if (shifuyaoqing==1) {
						SendRegister("0");
					}else {
						SendRegister(androidId);
					}

				} else {
					if (states == 0&shifuyaoqing!=1) {
						Log.d("Hao", "注册邀请码的接口");
						initInfoYaoQingMa();

					}

				}
				break;
			case R.id.tv_rights:
				Intent intent = new Intent(this, XieyiActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				break;
		}
	}
	/**
	 * Checks the six-character code format, then posts the code with the saved phone number, the
	 * given device id and the community id. The code field is cleared right after the request
	 * starts, whatever the response. Response codes: 0 registered, 1 empty value, 2 wrong code, 3
	 * success, 4 bad number.
	 */
	private void SendRegister(final String androidIds) {
		user_code_info = user_code.getText().toString();
		shequid=preferencesUser.getString("shequid", "");
		Log.d("Hao","注册"+shequid);
		if (user_code_info.matches(reg_code)) {
			requestParams.addQueryStringParameter("user.tel", user_tel_info);
			requestParams.addQueryStringParameter("code", user_code_info);
			requestParams.addQueryStringParameter("user.shebeiId", androidIds);
			requestParams.addQueryStringParameter("user.defaultShequ", shequid);
			httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example/Mshc/userReg3.action", requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// Sets the field, then parses it at once. Response handling matches
							// initInfoYaoQingMa case 3, except this path writes "count_xinrenli"
							// rather than "xinrenli" and "xinrenli_zt".
							resgin_result = responseInfo.result;
							requestParams.getQueryStringParams().clear();
							try {
								JSONObject jsonObject = new JSONObject(resgin_result);
								int info = jsonObject.getInt("massage");
								switch (info) {

									case 0:
										Toast.makeText(ResginActivity.this,"该用户注册过", 500).show();
										break;

									case 1:
										Toast.makeText(ResginActivity.this, "空值不可注册", 500).show();
										break;
									case 2:
										Toast.makeText(ResginActivity.this, "验证码输入有误", 500).show();
										break;
									case 3:

										SharedPreferences preferences = getSharedPreferences("user",
												Context.MODE_PRIVATE);

										if (shifuyaoqing==1) {
											String shequname = preferences.getString("shequname", "");
											// Same fallback as the invite-code path: when
											// "user.tel" is not stored, MainActivity.androidId is
											// used as the inviter id.
											String userid = preferences.getString("user.tel",MainActivity.androidId);
											String shequid = preferences.getString("shequid", "");
											Log.d("Hao","只有在人人赚页面注册成功才可调去次接口============"+user_tel_info);
											Log.d("Hao","只有在人人赚页面注册成功才可调去次接口============"+userid);
											Log.d("Hao","只有在人人赚页面注册成功才可调去次接口============"+shequid);
											Log.d("Hao","只有在人人赚页面注册成功才可调去次接口============"+shequname);
											getFaceToFace(shequname,shequid,userid,user_tel_info);

										}else {
											String userid = jsonObject.getString("userid");
											Log.d("Hao","走正常注册，不调取人人赚接口=="+shifuyaoqing);
											time.cancel();
											SharedPreferences.Editor edit = preferences.edit();
											edit.putString("user.password","123456");
											edit.putString("mobile", user_tel_info);
											edit.putString("androidID", androidId);
											edit.putBoolean("flag", true);
											edit.putInt("count_xinrenli", 0);
											edit.putString("zhuceid",userid);
											edit.putString("user.tel",userid);
											edit.commit();
											CustomDialog.Builder builder = new CustomDialog.Builder(
													ResginActivity.this);
											builder.setTitle("注册成功");
											builder.setMessage("您的初始密码为123456是否重置");
											builder.setPositiveButton("算了", new android.content.DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {
													dialog.cancel();
													Intent intent = new Intent(ResginActivity.this,MainActivity.class);
													intent.putExtra("flag", false);
													intent.putExtra("ko",0);
													intent.addFlags(
															Intent.FLAG_ACTIVITY_CLEAR_TOP);
													startActivity(intent);
													finish();
													overridePendingTransition(R.anim.left_in, R.anim.right_out);

												}
											});
											builder.setNegativeButton("去设置",
													new android.content.DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															dialog.cancel();
															setchongzhiPass();
														}
													});
											builder.create().show();
										}



										break;
									case 4:
										Toast.makeText(ResginActivity.this, "手机号有误", 500).show();
										break;
									default:
										break;
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							// Only this request reports a network failure to the user. The other
							// POST calls just clear the parameters.
							Toast.makeText(ResginActivity.this, "请检查网络状态。。。。。。。。。", Toast.LENGTH_SHORT).show();
							requestParams.getQueryStringParams().clear();

						}
					});
			user_code.setText("");
		} else {
			Toast.makeText(ResginActivity.this, "验证码有误", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Sends a GET request with community name, community id, user id and the new user's phone
	 * (jieshouzhe) placed directly into the query string without encoding. Success means the
	 * "message" string equals "1", which shows a dialog whose button closes the screen and shows a
	 * toast with a check-mark image. Any other value gives no feedback.
	 */
	public void getFaceToFace(String shequname,String shequid,String userid,String jieshouzhe) {
		// Replaces the shared client, so later requests from this activity, such as the password
		// change, use this new instance.
		httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://api.example/Mshc/faceToFace.action?shequname="+shequname+"&shequid="+shequid+"&userid="+userid+"&jieshouzhe="+jieshouzhe,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(ResginActivity.this, "面对面邀请服务中断", Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(infoString);
							Log.d("Hao", "注册奖励红包生成-成功=" + jsonObject.toString());
							if (jsonObject.getString("message").equals("1")){
								CustomDialog.Builder builder = new CustomDialog.Builder(
										ResginActivity.this);
								builder.setTitle("注册成功");
								builder.setMessage("您的初始密码为123456是否重置");
								builder.setPositiveButton("算了", new android.content.DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.cancel();
										// Finishes before building the toast. The toast uses the
										// activity as context and still shows after the screen
										// closes.
										finish();
										ResginActivity.this.overridePendingTransition(R.anim.left_in, R.anim.right_out);
										Toast toast = Toast.makeText(ResginActivity.this, "邀请奖励红包生成成功",Toast.LENGTH_LONG);
										// Assumes the default toast view is a LinearLayout.
										// Putting the image at index 0 places the check mark
										// before the text.
										LinearLayout layout = (LinearLayout) toast.getView();
										ImageView image = new ImageView(ResginActivity.this);
										image.setImageResource(R.drawable.check_mark);
										layout.addView(image, 0);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();

									}
								});
								builder.create().show();

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}


					}
				});
	}
	/**
	 * 设置初始密码
	 **/
	private void setchongzhiPass() {
		// Fills the dialog created in onCreate with the password form. Each call replaces its
		// content view, and the button listeners are set again on the new views.
		LinearLayout llLayout = (LinearLayout) LayoutInflater.from(getApplicationContext())
				.inflate(R.layout.dialog_re_setpass, null);
		dialog.setContentView(llLayout);
		final EditText ed_pass1=(EditText)dialog.findViewById(R.id.ed_xinpass1_re);
		final EditText ed_pass2=(EditText)dialog.findViewById(R.id.ed_xinpass2_re);
		Button btn_hou=(Button)dialog.findViewById(R.id.btn_hou);
		Button btn_tijiao=(Button)dialog.findViewById(R.id.btn_tijiao);
		// Skips the change: the dialog closes and the user goes to MainActivity with the same
		// extras as the "算了" button in the success dialog.
		btn_hou.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(ResginActivity.this,MainActivity.class);
				intent.putExtra("flag", false);
				intent.putExtra("ko",0);
				intent.addFlags(
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				
			}
		});
		btn_tijiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// intern() makes equal strings share one instance, so the == check below compares
				// content. Typing "abc" twice gives the same reference and passes; "abc" and "abd"
				// do not.
				final String pass1=ed_pass1.getText().toString().intern();
				final String pass2=ed_pass2.getText().toString().intern();
				if (TextUtils.isEmpty(pass1)||TextUtils.isEmpty(pass2)) {
					Toast.makeText(getApplicationContext(), "输入有误", 300).show();

				}else {
					if (pass1==pass2) {
						// Clears the library's shared GET cache so this request goes to the server
						// instead of returning a cached response for the same URL.
						HttpUtils.sHttpCache.clear();
						// Sends the phone number, the fixed initial password as the old one, and
						// the URI-encoded new password. This assumes the password is still the
						// initial one set at registration.
						httpUtils.send(HttpRequest.HttpMethod.GET,
								"http://api.example/Mshc/changPassword.action?user.tel="
										+ user_tel_info + "&user.password=" + "123456" + "&pw=" + Uri.encode(pass2),
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException arg0, String arg1) {


									}

									@Override
									public void onSuccess(ResponseInfo<String> responseInfo) {
										String info = responseInfo.result;
										try {
											JSONObject jsonObject = new JSONObject(info);
											int mess = jsonObject.getInt("massage");
											// Only 2 means success: the new password is saved
											// locally, MainActivity opens and the dialog closes. 0
											// shows a failure toast, and other codes and network
											// errors do nothing, leaving the dialog open.
											switch (mess) {

												case 0:
													Toast.makeText(getApplicationContext(), "修改失败", 100).show();
													break;
												case 2:
													SharedPreferences preferences = getSharedPreferences("user",
															Context.MODE_PRIVATE);
													SharedPreferences.Editor edit = preferences.edit();
													edit.putString("user.password", pass2);
													edit.commit();
													Intent intent = new Intent(ResginActivity.this, MainActivity.class);
													startActivity(intent);
													overridePendingTransition(R.anim.left_in, R.anim.right_out);
													// Dismisses after starting MainActivity. This
													// activity is not finished here, unlike the skip
													// button above.
													dialog.dismiss();
													Toast.makeText(getApplicationContext(), "修改成功", 100).show();
													break;


												default:
													break;
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
									}
								});
						
					}else {
						Toast.makeText(getApplicationContext(), "输入有误", 300).show();
					}
				}
			}
		});
		dialog.show();
		
		
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 获取手机ID
	 */
	private void initID() {
		// getDeviceId and getSubscriberId need the READ_PHONE_STATE permission and throw a
		// SecurityException without it. Of the three values, only androidId is read by the request
		// code.
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		user_tel_id1 = telephonyManager.getDeviceId();
		user_tel_id2 = telephonyManager.getSubscriberId();
		androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Locks the send button during the resend wait, showing whole seconds left, then unlocks it as
	 * "重新发送" with the normal background.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			send_code_btn.setText("重新发送");
			send_code_btn.setClickable(true);
			send_code_btn.setBackgroundResource(R.drawable.yzms);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			send_code_btn.setClickable(false);
			send_code_btn.setBackgroundResource(R.drawable.xhicon);
			// Integer division drops the fraction: 45300 ms left shows "45秒".
			send_code_btn.setText(millisUntilFinished / 1000 + "秒");

		}
	}
	/**
	 * Back closes the screen with a slide-down animation and resets "shifuyaoqing" like the
	 * title-bar button. Returning false for every key, including back, means no key is reported as
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0,R.anim.slide_down_out);
			SharedPreferences preferences = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = preferences.edit();
			edit.putInt("shifuyaoqing", 0);
			edit.commit();
		}
		return false;
	}
	TimeCount2 time2;

	/**
	 * Shown when no community id is stored: a toast counts down the seconds through showToast,
	 * then onFinish opens DingWeiShouHuoAddressActivity. This activity stays on the back stack
	 * underneath.
	 */
	class TimeCount2 extends CountDownTimer {
		public TimeCount2(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {

			Intent intent_youhui = new Intent();
			intent_youhui.setClass(ResginActivity.this, DingWeiShouHuoAddressActivity.class);
			startActivity(intent_youhui);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			Log.d("Hao", "进入定位页面");

		}


		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick replaces the text of the one reused toast, so the countdown reads as a
			// single updating message.
			showToast("稍等..." + millisUntilFinished / 1000 + "秒自动进入定位页面");
		}
	}
}
