/*
 * Shows the user's balance and balance record list, and lets the user top up through WeChat Pay or
 * Alipay or start a withdrawal check. onCreate reads the user id, mobile and shequid from the
 * "user" preferences, binds views, then initData2 fills a static list and adapter that are shared
 * with static views. The top-up button first fetches Alipay keys with initData, then opens a
 * dialog whose two options check for an amount of at least 50 and call getdata (WeChat) or
 * setZhifuBao (Alipay). A finished payment is reported either through WXPayEntryActivity.code in
 * onRestart or through mHandler_zhifu. Either path reloads the records and may ask for a balance
 * payment password through isornosetpwd and setDialog2.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.SignUtils;
import com.example.miaoshenghuo.Bean.JluxianShiBean;
import com.example.miaoshenghuocheng.adapter.BangDingAdapter;
import com.example.miaoshenghuocheng.adapter.JlAdapter;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.HttpJieKouUntils;
import com.example.miaoshenghuocheng.utils.MyListView;
import com.example.miaoshenghuocheng.utils.MyScrollViewTwo;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.example.miaoshenghuocheng.wxapi.WXPayEntryActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses lint warnings for the locale-less SimpleDateFormat in transferLongToDate and for the
 * non-static Handler mHandler_zhifu.
 */
@SuppressLint({ "SimpleDateFormat", "WorldWriteableFiles", "HandlerLeak" })
public class YuEActivity extends BaseActivity implements View.OnClickListener {
	private TextView text_title;
	private LinearLayout ll_weixin, ll_zfb, ll_more;
	private Dialog progressDialog;
	// Static so that the static initData2 can reach it. It is only assigned in onCreate, so
	// initData2 needs onCreate to have run first.
	private static HttpUtils httpUtils;
	// Read from the "user.tel" preference. It is sent as userid in most requests and as tel when
	// saving the payment password.
	private static String userid;
	// The list, adapter, scroll view and balance text are static so that the static initData2
	// callback can bind to them without an activity reference.
	private static MyListView myListView;
	private static JlAdapter adapter;
	private EditText chongzhimony_ed;
	// Holds the last parsed top-up amount, which setZhifuBao reads later when it builds the Alipay
	// order.
	private Double chongzhi_money;
	// Set to "微支付" only when a WeChat payment is started. onRestart checks it to tell a return
	// from the WeChat client apart from any other restart.
	private String weiPay_sign;
	private IWXAPI api;
	private ZhuanTaiLianColor ztc;
	private ImageView leftImg;
	private Button chongZhi;
	private Button yueTixian;
	private Dialog dialog_chongzhi;
	private String mobile, shequid;
	private GestureDetector gestureDetector;
	private static TextView tv_yuestop;
	// RIGHT and LEFT are the action codes that doResult matches as case 0 and case 1.
	final int RIGHT = 0;
	final int LEFT = 1;
	// Fed by gestureDetector from both onTouchEvent and dispatchTouchEvent, so flings are seen
	// even over child views.
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();

			// Any fling with a positive horizontal travel counts as RIGHT, whatever its vertical
			// travel. For example, a fling from x=100 to x=300 gives 200 > 0 and closes the
			// screen. Otherwise, only an upward travel (y < 0) counts as LEFT.
			if (x > 0) {
				doResult(RIGHT);
			} else if (y < 0) {
				doResult(LEFT);
			}
			return true;
		}
	};
	// Cleared before every reload and again in the response callback, so it only ever holds the
	// entries of the latest response.
	private static List<JluxianShiBean> listdataBeans = new ArrayList<JluxianShiBean>();
	private static MyScrollViewTwo ss;
	// 完成支付宝支付
	private static final int SDK_PAY_FLAG = 1;
	// The message code that check() posts to mHandler_zhifu; its result is shown as a toast.
	private static final int SDK_CHECK_FLAG = 2;
	// 支付宝
	private String PARTNER, RSA_PRIVATE, SELLER;
	// The merchant order number built in the Alipay click handler. getOrderInfo reads it as
	// out_trade_no.
	private String dates4;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yue);
		// Registers the app with the WeChat API before getdata can call sendReq on it.
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("YOUR_WECHAT_APP_ID");
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		userid = sp.getString("user.tel", "");
		mobile = sp.getString("mobile", "");
		shequid = sp.getString("shequid", "");
		// The progress dialog is only created while the activity is not finishing. It is later
		// handed to the withdrawal check.
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(this);
		}
		httpUtils = new HttpUtils();

		// initView must run before initData2, because the response callback uses the static
		// myListView and ss that initView assigns.
		initView();
		initData2(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs only when a WeChat payment was started. Code 0 from WXPayEntryActivity leads to the
		// password check, and every other code is ignored.
		if ("微支付".equals(weiPay_sign)) {
			dialog_chongzhi.dismiss();
			switch (WXPayEntryActivity.code) {
			case 0:
				isornosetpwd();
				break;

			default:
				break;
			}
		}
		System.out.println("YuEActivity=====onRestart");
		ss = (MyScrollViewTwo) findViewById(R.id.ss);
		ss.smoothScrollTo(0, -20);
		// The records are cleared and the adapter notified before the new request returns, so the
		// list shows empty until the response arrives.
		listdataBeans.clear();
		initData2(this);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("YuEActivity=====onResume");
	}

	public static void initData2(final Context context) {
		// Clears the xUtils response cache so that this GET is always sent to the server rather
		// than answered from cache.
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/app/findbyuseridday.action?userid=" + userid,
				new RequestCallBack<String>() {
					// Failures are ignored, so the list keeps whatever it held, which is empty
					// after onRestart or a payment cleared it.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						System.out.println("-------" + info);
						listdataBeans.clear();
						// A response of 15 characters or fewer is treated as "no records" and
						// leaves the list empty. Longer bodies are parsed as an object with a
						// "jilushow" array.
						if (info.length() > 15) {
							try {
								JSONObject object1 = new JSONObject(info);
								JSONArray jsobarr = object1.getJSONArray("jilushow");

								// Each element must carry all five fields. A missing one throws
								// JSONException, which is only printed, so the adapter is not
								// rebound for that response.
								for (int i = 0; i < jsobarr.length(); i++) {
									JSONObject object2 = jsobarr.getJSONObject(i);
									JluxianShiBean shiBean = new JluxianShiBean();
									shiBean.setAddate(object2.getString("adddate"));
									shiBean.setCost(object2.getDouble("cost"));
									shiBean.setDanhao(object2.getString("danhao"));
									shiBean.setMoney(object2.getDouble("money"));
									shiBean.setTitle(object2.getString("title"));
									listdataBeans.add(shiBean);
								}

								// A new adapter is built for every response around the same shared
								// list.
								adapter = new JlAdapter(context, listdataBeans);
								myListView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
								// Keeps the list from taking focus inside the scroll view, and
								// scrolls the view back to the top.
								myListView.setFocusable(false);
								ss.scrollTo(0, 0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							System.out.println("无消费记录");
						}
					}
				});
	}

	private void initView() {
		ztc = new ZhuanTaiLianColor(this);
		ztc.zhuangtai();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.ZhangHu_yueJiLu));
		text_title.setTextSize(20);
		ss = (MyScrollViewTwo) findViewById(R.id.ss);
		leftImg = (ImageView) this.findViewById(R.id.titlebar_iv_left);
		chongZhi = (Button) findViewById(R.id.chongzhi);
		yueTixian = (Button) findViewById(R.id.yueTixian);
		leftImg.setImageResource(R.drawable.left_img_icon);
		tv_yuestop = (TextView) findViewById(R.id.yue_stop);
		// The balance comes only from the "yuemoney" intent extra, defaulting to 0. For example,
		// 12.5 is shown as "12.5元".
		double yuemoney = getIntent().getDoubleExtra("yuemoney", 0);
		tv_yuestop.setText(yuemoney + "元");
		myListView = (MyListView) findViewById(R.id.yue_lv);
		leftImg.setOnClickListener(this);
		chongZhi.setOnClickListener(this);
		yueTixian.setOnClickListener(this);

		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	// Case 0 closes the screen with the right_out animation. Case 1 only logs.
	public void doResult(int action) {
		switch (action) {
		case 0:
			Log.e("Alex", "go right");
			finish();
			this.overridePendingTransition(0, R.anim.right_out);
			break;
		case 1:
			Log.e("Alex", "go left");
			break;
		default:
			break;
		}
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every touch reaches the gesture detector before normal dispatch. The method then returns
		// false whatever the super call returned.
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return false;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.yueTixian:
			// The withdrawal check is delegated with the shared HttpUtils and progress dialog.
			// BangDingAdapter.list is cleared right after the call is made.
			HttpJieKouUntils.getCheckTixianInfo(userid, httpUtils, progressDialog, YuEActivity.this);
			BangDingAdapter.list.clear();
			break;
		case R.id.chongzhi:
			// The Alipay key request is started before the dialog opens. If Alipay is tapped
			// before it answers, setZhifuBao finds empty keys and shows its warning.
			initData();
			dialog_chongzhi = setDialog1();
			dialog_chongzhi.show();
			chongzhimony_ed = (EditText) dialog_chongzhi.findViewById(R.id.chongzhimoney_ed);
			// Pre-fills the minimum accepted amount.
			chongzhimony_ed.setText("50");
			ll_more = (LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_more);
			ll_zfb = (LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_01);
			ll_more.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Toast.makeText(YuEActivity.this, "更多支付方式正在开通中", Toast.LENGTH_LONG).show();
				}
			});
			ll_weixin = (LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_02);

			ll_weixin.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (!TextUtils.isEmpty(chongzhimony_ed.getText().toString().intern())) {
						chongzhi_money = Double.parseDouble(chongzhimony_ed.getText().toString().intern());
						// Amounts of 50 or more pass; for example, 49.9 is rejected with a toast
						// and 50 is accepted.
						if (chongzhi_money > 50 || chongzhi_money == 50) {
							LinearLayout ll_weixin = (LinearLayout) dialog_chongzhi.findViewById(R.id.zhifu_02);
							// 微信支付所需的最低客户端版本
							boolean canPay = api.getWXAppSupportAPI() >= 570425345;
							if (canPay) {
								ll_weixin.setEnabled(false);
								// The flag is set before getdata so that the next onRestart treats
								// the return as a WeChat payment.
								weiPay_sign = "微支付";
								getdata(chongzhi_money);
								ll_weixin.setEnabled(true);
							} else {
								Toast.makeText(YuEActivity.this, "该设备还不支持微信支付,请选择其他的支付方式", Toast.LENGTH_LONG).show();
							}
						} else {
							Toast.makeText(YuEActivity.this, "输入充值金额不能低于50", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(YuEActivity.this, "请输入充值金额", Toast.LENGTH_LONG).show();
					}
				}

			});
			ll_zfb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The order number is shequid, then the year with "20" removed, then the
					// month, day, hour, minute and second. It is rebuilt on every tap, even when
					// the amount check fails.
					String dates = transferLongToDate("MMddHHmmss", System.currentTimeMillis());
					String dates3 = transferLongToDate("yyyy", System.currentTimeMillis()).replace("20", "");
					dates4 = shequid + dates3 + dates;
					if (!TextUtils.isEmpty(chongzhimony_ed.getText().toString().intern())) {
						chongzhi_money = Double.parseDouble(chongzhimony_ed.getText().toString().intern());
						if (chongzhi_money > 50 || chongzhi_money == 50) {
							setZhifuBao();
						} else {
							Toast.makeText(YuEActivity.this, "输入的充值金额不能低于50", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(YuEActivity.this, "请输入充值金额", Toast.LENGTH_LONG).show();
					}
				}

			});

			break;

		}
	}

	// Only builds the dialog. The caller shows it and then looks up its views.
	private Dialog setDialog1() {
		LinearLayout ll_setchongzhi = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog_setchongzhi,
				null);
		Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setchongzhi);
		return dialog;
	}

	public static String transferLongToDate(String dateFormat, Long millSec) {
		// A new formatter is made per call, using the default time zone, so no formatter instance
		// is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	// Asks the server about the payment password. A "message" of 1 opens setDialog2; other values
	// and failures do nothing. It runs after each successful payment.
	private void isornosetpwd() {
		HttpUtils.sHttpCache.clear();
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/app/zhiFuPwd.action?userid=" + userid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject object = new JSONObject(info);
							int message = object.getInt("message");
							switch (message) {
							case 1:
								setDialog2();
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

	// 设置余额支付密码
	private Dialog setDialog2() {
		LinearLayout ll_setpass = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.dialog2_zhifu, null);
		final Dialog dialog = new Dialog(this, R.style.dialog);
		dialog.setContentView(ll_setpass);
		dialog.show();
		final EditText password_01 = (EditText) dialog.findViewById(R.id.set_zhifu02);
		final EditText password_02 = (EditText) dialog.findViewById(R.id.re_zhifu02);
		Button button = (Button) dialog.findViewById(R.id.btn_save02);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				final String pass01 = password_01.getText().toString().intern();
				final String pass02 = password_02.getText().toString().intern();
				// Saves only when the first field is non-empty and both fields match. Otherwise
				// the tap does nothing and shows no message.
				if (!TextUtils.isEmpty(pass01) && pass01.equals(pass02)) {
					String encodedPass;
					try {
						// URL-encodes the password for the query string. The raw-text fallback
						// cannot be reached, because every Java platform supports UTF-8.
						encodedPass = URLEncoder.encode(pass02, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						encodedPass = pass02;
					}
					httpUtils.send(HttpRequest.HttpMethod.GET,
							"http://shop.example/app/paypw.action?tel=" + userid + "&xinmima=" + encodedPass,
							new RequestCallBack<String>() {

								@Override
								public void onFailure(HttpException arg0, String arg1) {

								}

								@Override
								public void onSuccess(ResponseInfo<String> arg0) {
									String info = arg0.result;
									try {
										JSONObject object = new JSONObject(info);
										int message = object.getInt("message");
										// A reply of 1 closes the dialog. A reply of 3 shows a
										// failure and keeps the dialog open for another try. Other
										// values are ignored.
										switch (message) {
										case 1:
											dialog.cancel();
											Toast.makeText(YuEActivity.this, "余额支付功能已开启", Toast.LENGTH_LONG).show();
											break;
										case 3:
											Toast.makeText(YuEActivity.this, "密码设置失败", Toast.LENGTH_LONG).show();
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
		return dialog;
	}

	protected void getdata(double chognzhi_moeny) {
		RequestParams params = new RequestParams();
		// The amount is sent as its Double text; for example, 50 becomes "50.0".
		params.put("total_fee", "" + chognzhi_moeny);
		params.put("shequid", shequid);
		params.put("userid", userid);
		params.put("body", "示例商店+" + mobile + "充值");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://shop.example/app/weixingfangwen.action", params, new AsyncHttpResponseHandler() {
			@Override
			@Deprecated
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject json = new JSONObject(content.toString());
					Log.d("Sam", "获取的参数为========" + json);
					if (null != json) {
						// Copies the server-signed prepay fields into a PayReq. sendReq then hands
						// control to the WeChat client, whose result comes back through
						// WXPayEntryActivity and onRestart.
						PayReq request = new PayReq();
						request.appId = json.getString("appid");
						request.partnerId = json.getString("partnerid");
						request.prepayId = json.getString("prepayid");
						request.nonceStr = json.getString("noncestr");
						request.timeStamp = json.getString("timestamp");
						request.packageValue = json.getString("package");
						request.sign = json.getString("sign");
						request.extData = "app data"; // optional
						api.sendReq(request);
						// The top-up dialog is closed only after the request is handed off. A
						// missing field throws JSONException and leaves the dialog open.
						dialog_chongzhi.dismiss();
					} else {
						dialog_chongzhi.dismiss();
						Toast.makeText(YuEActivity.this, "服务器请求错误", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		HttpUtils.sHttpCache.clear();
		// Fetches the Alipay settings for this shequid into PARTNER, RSA_PRIVATE and SELLER. A
		// failure leaves them unset.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://shop.example/app/zhifu.action?shequid=" + shequid,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						try {
							JSONObject object = new JSONObject(info);
							RSA_PRIVATE = object.getString("private_key");
							PARTNER = object.getString("partner");
							SELLER = object.getString("seller_id");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * 支付宝充值
	 */
	private void setZhifuBao() {
		// 订单
		if (TextUtils.isEmpty(PARTNER) || TextUtils.isEmpty(RSA_PRIVATE) || TextUtils.isEmpty(SELLER)) {
			// If any setting is empty, this warning is shown, and its OK button closes the whole
			// activity.
			new AlertDialog.Builder(this).setTitle("警告").setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialoginterface, int i) {
							finish();
						}
					}).show();
			return;
		}
		// The subject carries the mobile number, and the body parameter receives the user id.
		String orderInfo = getOrderInfo("示例商店+" + mobile + "充值", userid, "" + chongzhi_money);
		// The order text is signed with RSA_PRIVATE, then the signature is URL-encoded before it
		// is joined into payInfo.
		String sign = sign(orderInfo);
		try {
			// 对sign做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
		// PayTask.pay blocks, so it runs on a new thread. Its result is posted to mHandler_zhifu
		// as SDK_PAY_FLAG so that the UI work happens on the main thread.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(YuEActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result + ",out_trade_no";
				mHandler_zhifu.sendMessage(msg);
			}
		};
		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();

	}

	/**
	 * 支付宝回调Handler
	 */
	private Handler mHandler_zhifu = new Handler() {
		// Created on the main thread with the activity, so it handles the results posted by the
		// worker threads on that thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(YuEActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					// On success, the dialog is closed, the records are reloaded, and isornosetpwd
					// may then ask for a payment password.
					dialog_chongzhi.dismiss();
					ss = (MyScrollViewTwo) findViewById(R.id.ss);
					listdataBeans.clear();
					System.out.println("=======" + listdataBeans.size());
					initData2(YuEActivity.this);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					isornosetpwd();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(YuEActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
					} else {
						// 其他值视为支付失败
						Toast.makeText(YuEActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						// Any status other than the two checked ones cancels the dialog. The
						// "8000" status only shows a toast and keeps the dialog open.
						dialog_chongzhi.cancel();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(YuEActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * check whether the device has authentication alipay account.
	 * 查询终端设备是否存在支付宝认证账户
	 * 
	 */
	public void check(View v) {
		// Runs checkAccountIfExist off the main thread and posts the boolean result as
		// SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(YuEActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();

				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler_zhifu.sendMessage(msg);
			}
		};

		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();

	}

	/**
	 * get the sdk version. 获取SDK版本号
	 * 
	 */
	public void getSDKVersion() {
		// Runs on the caller's thread and shows the SDK version as a toast.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price) {
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户订单号
		orderInfo += "&out_trade_no=\"" + dates4 + "\"";

		// 商品名称
		orderInfo += "&subject=\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=\"http://shop.example/app/notify_url.jsp\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// Joins key="value" pairs with &, reading PARTNER, SELLER and dates4 from fields. dates4
		// must therefore be set by the Alipay click handler first. For example, a price of "50.0"
		// becomes &total_fee="50.0".
		return orderInfo;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Relies on RSA_PRIVATE already being loaded by initData.
		return SignUtils.sign(content, RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended last in payInfo, after the URL-encoded sign value.
		return "sign_type=\"RSA\"";
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen with a slide-down animation. The method returns false for every
		// key without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

}
