/*
 * Shows the phone-and-password login screen and sends the login request. On create it reads the
 * saved phone, password, auto-login flag and community id from the private "user" preferences.
 * When auto-login is on, initEvent fills the fields and MyCount counts down five seconds before
 * calling fristLogin, and any edit, touch or navigation cancels that count. fristLogin posts the
 * phone, a salted double MD5 of the password, MainActivity.androidId and the community id. On
 * success it writes the login state back to the same preferences and posts message 291 so
 * mHandler2 closes the screen, after which onDestroy always starts MainActivity.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuocheng.utils.MD5Utils;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "HandlerLeak", "WorldWriteableFiles" })
public class MainLoginActivity extends BaseActivity implements OnClickListener {
	private static final String TAG2 = "Ning";

	private Button regis;
	private LinearLayout button;
	private EditText editText_tel;
	private EditText editText_password;
	private String mobile;
	private String user_password,userid;
	private ImageView clear;
	private RelativeLayout ra_xieyi;
	private TextView tv_login_time;
	private CheckBox checkBox;
	// Shared "user" preferences: read in onCreate and onRestart, and written by the checkbox
	// listener and after a successful login.
	private SharedPreferences parPreferences;
	private Editor editor;
	public static String user_tel;
	private EditListener editListener;
	private HttpUtils httpUtils;
	// One parameter set reused for every login attempt; both callbacks clear its query parameters
	// so a later attempt does not send the previous values again.
	private RequestParams requestParams;
	private MyCount mc;
	// Auto-login switch stored under "flag"; it defaults to true when nothing is saved, so a saved
	// phone alone is enough to start the countdown.
	private boolean flag;
	private String shequid;
	public Button upload;
	private MyCheck myCheeck;
	private LinearLayout llLayout,llLayout2;
	public Button cancelBtn;

	private ZhuanTaiLianColor ztc;
	public Button dialog_right_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main_login);
		llLayout = (LinearLayout) findViewById(R.id.ll);
		parPreferences = getSharedPreferences("user", MODE_PRIVATE);
		mobile = parPreferences.getString("mobile", "");
		user_password = parPreferences.getString("user.password", "");
		flag = parPreferences.getBoolean("flag", true);
		shequid = parPreferences.getString("shequid", "");
		Log.e(TAG2, "mainLogin====mo" + mobile);
		Log.e(TAG2, "mainLogin====pas==");
		Log.e(TAG2, "flag=======" + flag);
		httpUtils = new HttpUtils();
		requestParams = new RequestParams();
		editListener = new EditListener();
		// initView must run before initEvent, because initEvent writes into the fields and starts
		// the mc timer that initView creates.
		initView();
		initEvent();
		initHandler();
		// Touching the root layout cancels any pending auto-login and closes the screen; returning
		// false leaves the touch unconsumed.
		llLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				mc.cancel();
				finish();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

				return false;
			}
		});

	}

	protected void onStart() {
		super.onStart();

	}

	protected void onRestart() {
		// Returning to this screen re-reads the preferences, so credentials saved meanwhile are
		// refilled and initEvent restarts the countdown.
		mobile = parPreferences.getString("mobile", "");
		user_password = parPreferences.getString("user.password", "");
		flag = parPreferences.getBoolean("flag", true);
		initEvent();
		Log.e(TAG2, "===Login=onRestart()=");
		super.onRestart();

	}

	protected void onResume() {
		Log.e(TAG2, "===Login=onResume()=");
		super.onResume();

	}

	private void initHandler() {

		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				int xinrenli = (Integer) msg.obj;
				editor.putInt("xinrenli", xinrenli);
				editor.commit();
			}
		};
	}

	private void initEvent() {
		if (mobile != "" && user_password != null) {
			if (flag) {
				Log.e(TAG2, "=============有计时---");
				// The fields are filled before mc.start() because each setText fires EditListener,
				// which cancels the timer; starting first would stop it at once. setChecked(true)
				// can also start the timer through MyCheck, and the later start simply restarts
				// it.
				editText_tel.setText(mobile);
				editText_password.setText(user_password);
				checkBox.setChecked(true);
				mc.start();

			} else if (!flag) {

				editText_tel.setText(mobile);
				editText_password.setText(user_password);
				checkBox.setChecked(false);
				mc.cancel();
			}

		}

	}

	private void initView() {

		// Five-second countdown that ticks once a second; onFinish submits the login with whatever
		// the fields hold.
		mc = new MyCount(5000, 1000);

		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		regis = (Button) findViewById(R.id.regis_btn);
		button = (LinearLayout) findViewById(R.id.login_btn);
		editText_tel = (EditText) findViewById(R.id.login_user_tel);
		editText_password = (EditText) findViewById(R.id.login_user_password);
		clear = (ImageView) findViewById(R.id.clear);
		ra_xieyi = (RelativeLayout) findViewById(R.id.ra_xieyi);
		tv_login_time = (TextView) findViewById(R.id.login_time);
		checkBox = (CheckBox) findViewById(R.id.iv_zidong_02);

		llLayout2= (LinearLayout) findViewById(R.id.lldialog);
		llLayout2.setOnClickListener(this);
		dialog_right_btn = (Button) findViewById(R.id.dialog_right_btn);

		regis.setOnClickListener(this);
		button.setOnClickListener(this);
		ra_xieyi.setOnClickListener(this);
		myCheeck = new MyCheck();
		checkBox.setOnCheckedChangeListener(myCheeck);
		editText_password.addTextChangedListener(editListener);
		editText_tel.addTextChangedListener(editListener);
		dialog_right_btn.setOnClickListener(this);
		// Clearing the phone field also clears the password, but only when it has text, and then
		// stops the countdown and blanks its label.
		clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText_tel.getText().clear();
				if (!TextUtils.isEmpty(editText_password.getText().toString())) {
					editText_password.getText().clear();
					tv_login_time.setText("");
					mc.cancel();

				}

			}
		});
	}

	// Shared by both fields: every keystroke cancels the auto-login countdown and blanks its
	// label, and the clear icon hides once the edited field becomes empty.
	class EditListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			if (s.toString().equals("")) {

				clear.setVisibility(View.GONE);
				tv_login_time.setText("");
				mc.cancel();
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			mc.cancel();
			tv_login_time.setText("");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			if (s != null) {
				clear.setVisibility(View.VISIBLE);
				tv_login_time.setText("");
				mc.cancel();
			} else {
				clear.setVisibility(View.GONE);
				tv_login_time.setText("");
				mc.cancel();
			}

		}

	}

	
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {

			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			Log.e(TAG2, "计时完成========");
			// The fields are read again at expiry, so edits made before the timer ran out are what
			// gets sent.
			mobile = editText_tel.getText().toString();
			user_password = editText_password.getText().toString();

			if (mobile != "" && user_password != "") {
				mc.cancel();
				tv_login_time.setText("");
				fristLogin();

			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left through integer division; for example, 3400 ms remaining
			// displays "3".
			tv_login_time.setText(millisUntilFinished / 1000 + "");

			
		}

	}

	// Eleven digits, starting with 1 followed by 3, 5, 7 or 8; a phone that fails this makes
	// fristLogin send nothing.
	private static String reg_tel = "^[1][3578][0-9]{9}$";

	@Override
	public void onClick(View v) {
		Intent intent;
		Intent intent_psa;
		switch (v.getId()) {
		// Tapping this area only stops the countdown, leaving the entered credentials in place.
		case R.id.lldialog:
			tv_login_time.setText("");
			mc.cancel();
			break;
		case R.id.dialog_right_btn:
			intent_psa = new Intent(this, WangjipwdActivity.class);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			startActivity(intent_psa);
			tv_login_time.setText("");
			mc.cancel();
			break;
		case R.id.regis_btn:
			intent = new Intent(this, ResginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			startActivity(intent);
			tv_login_time.setText("");
			mc.cancel();
			break;
		// Manual login reads the fields and stops the countdown first, so the timer cannot fire a
		// second request.
		case R.id.login_btn:
			mobile = editText_tel.getText().toString();
			user_password = editText_password.getText().toString();
			if (mobile != "" && user_password != "") {
				mc.cancel();
				tv_login_time.setText("");
				fristLogin();
			}
			break;
		case R.id.ra_xieyi:

			intent = new Intent(this, XieyiActivity.class);
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			startActivity(intent);
			tv_login_time.setText("");
			mc.cancel();

			break;

		default:
			break;
		}
	}
	
	// Saves the auto-login choice immediately. Checking starts the countdown, including when
	// initEvent checks the box, and unchecking cancels it.
	class MyCheck implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked) {
				Editor edit = parPreferences.edit();
				edit.putBoolean("flag", true);
				edit.commit();
				mc.start();
			} else {

				tv_login_time.setText("");
				Editor edit = parPreferences.edit();
				edit.putBoolean("flag", false);
				edit.commit();
				mc.cancel();
			}
		}

	}

	public void fristLogin() {
		// When the phone does not match reg_tel, no request is sent and no message is shown.
		if (mobile.matches(reg_tel)&& user_password!=null) {
			// The sent password is the md5 of the phone's last three digits (indices 8 to 10 of
			// the 11-character number) followed by the md5 of the typed password. For a number
			// ending in 678, the outer hash input is "678" plus the inner hash.
			String passString = MD5Utils.md5(mobile.subSequence(8, 11)
					+ MD5Utils.md5(user_password));
			Log.i(TAG2, "加密后的");
			requestParams.addQueryStringParameter("user.tel", mobile);
			requestParams.addQueryStringParameter("user.password", passString);
			requestParams.addQueryStringParameter("user.shebeiId",
					MainActivity.androidId);
			requestParams.addQueryStringParameter("user.defaultShequ", shequid);
			// Empties HttpUtils' shared response cache before posting, so a repeated login is not
			// answered from a cached reply.
			HttpUtils.sHttpCache.clear();
			httpUtils.send(HttpMethod.POST, "http://www.shop.example/Mshc/login4.action", requestParams,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String massage = responseInfo.result;
							System.out.println("mass-----"+massage);
							
							requestParams.getQueryStringParams().clear();
							
							// A reply shorter than 17 characters counts as a failed login and is
							// not parsed.
							if (massage.length() < 17) {
								setTishiMessage(MainLoginActivity.this, "登录失败");
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											massage);
									// The keys massage, userid and xinrenli are read before the
									// switch, so a reply missing any of them throws into the catch
									// below and shows no message.
									int info = jsonObject.getInt("massage");
									userid = jsonObject.getString("userid");
									Log.d("userid---------", "="+userid);
									int xinrenli = jsonObject
											.getInt("xinrenli");
									// A code of 0 means empty input, 1 a failed login and 2
									// success; any other code is ignored silently.
									switch (info) {
									case 0:
										setTishiMessage(MainLoginActivity.this,
												"空值不可登录");
										Log.e(TAG2, "-------->空值不可登录" + info
												+ massage);
										break;
									case 1:
										setTishiMessage(MainLoginActivity.this,
												"登陆失败");
										Log.e(TAG2, "-------->登陆失败");
										break;
									case 2:
										int bianhaoThree = jsonObject.getInt("canshu");
										SharedPreferences.Editor edit = parPreferences
												.edit();
										if (mobile != null
												&& user_password != null) {
											// The user id is stored under "user.tel", while the
											// phone goes under "mobile" and "user_telphone";
											// onCreate reads "mobile" and "user.password" back on
											// the next launch.
											edit.putString("user.tel", userid
													+ "");
											edit.putString("user.password",
													user_password);
											edit.putString("mobile", mobile);
											edit.putString("user_telphone",
													mobile);
											edit.putString("user_password",
													user_password);
											// The checkbox state at this moment becomes the
											// auto-login flag for the next launch.
											edit.putBoolean("flag",
													checkBox.isChecked());
											edit.putInt("xinrenli", xinrenli);
											edit.putInt("state", 1);
											edit.putInt("anquan", 1);
											edit.putInt("logstate", 1);
											edit.commit();
											setTishiMessage(MainLoginActivity.this, "登录成功");
											Log.e(TAG2, "登录成功的新人礼字段为==="
													+ xinrenli);
											// Closing is posted to mHandler2 rather than done
											// inline, so the toast above appears while the
											// activity is not yet finishing and the request below
											// can still start.
											mHandler2
													.sendEmptyMessage(291);
											
											Log.e(TAG2, "登录成功=返回值==" + bianhaoThree);
											// canshu 为 1 时再请求临时登录
											if(bianhaoThree==1){
												getYiDinDenglu(MainLoginActivity.this);
											}
											
										}
										break;
									default:
										break;
									}

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException e, String s) {
							// The parameters are cleared on failure too, so a retry starts from an
							// empty set.
							requestParams.getQueryStringParams().clear();
							setTishiMessage(MainLoginActivity.this, "服务中断");
						}

					});

		}

	}
	// Sends a GET with no parameters and only logs the parsed reply. The given context is used for
	// the failure toast, which is shown even if the activity has already finished.
	public void getYiDinDenglu(final Context context) {
		httpUtils.send(HttpMethod.GET, "http://www.shop.example/MshcWeb/Denglulinshi.action",
				new RequestCallBack<String>() {

					

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String infoString = responseInfo.result;
						JSONObject jo;
						try {
							jo = new JSONObject(infoString);
							Log.e(TAG2, "用户临时登录"+"======"+jo.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(HttpException e, String s) {
						Toast toast=Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
			 			toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				});
	}
	// 登录成功后关闭登录页
	Handler mHandler2 = new Handler() {
		// Only message 291, sent after a successful login, closes the screen; all other messages
		// are ignored.
		public void handleMessage(Message msg) {
			if (msg.what == 291) {
				MainLoginActivity.this.finish();
				mc.cancel();
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		}

	};

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// However the screen closes, MainActivity is started. When "tiaozhuang" is 1 the intent
		// carries FLAG_ACTIVITY_CLEAR_TASK, otherwise FLAG_ACTIVITY_CLEAR_TOP; both intents set
		// "flag" to false and "ko" to 0.
		if (parPreferences.getInt("tiaozhuang", 0) == 1) {

			Intent intent = new Intent(MainLoginActivity.this,
					MainActivity.class);
			intent.putExtra("flag", false);
			intent.putExtra("ko", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			this.finish();
			mc.cancel();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		} else {

			Intent intent = new Intent(MainLoginActivity.this,
					MainActivity.class);
			intent.putExtra("flag", false);
			intent.putExtra("ko", 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent); 
			
			this.finish();
			mc.cancel();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			Log.e(TAG2, "登录页面被干掉了");
		}
	}

	private void setTishiMessage(Activity form, String massage) {
		// Toasts are skipped once the activity is finishing, so late callbacks do not show
		// messages for a screen that is closing.
		if (!form.isFinishing()) {
			Toast.makeText(form, massage, Toast.LENGTH_LONG).show();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a slide-down animation, and the method returns false for
		// every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
	
	
}
