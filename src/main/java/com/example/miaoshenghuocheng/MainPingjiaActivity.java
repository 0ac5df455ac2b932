/*
 * Runs the order rating screen. On creation it loads a header image and a list of rating entries
 * from the server, then shows each entry's logo in one of five image slots so the user can pick a
 * slot and a star score. Picking slot one or two also starts a payment through
 * DingDanActivityGroup, with mHandler_zhifu as the result callback; slots three to five only
 * switch the header image. The chosen slot, score, entry list and order id live in static fields,
 * so the static setTj can post the rating once a payment result arrives in mHandler_zhifu or in
 * onRestart.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.PayResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.Target;
import com.example.miaoshenghuo.Bean.PingjiaBean;
import com.example.miaoshenghuocheng.group.DingDanActivityGroup;
import com.example.miaoshenghuocheng.https.AsyncHttpClient;
import com.example.miaoshenghuocheng.https.AsyncHttpResponseHandler;
import com.example.miaoshenghuocheng.https.RequestParams;
import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.example.miaoshenghuocheng.utils.fragment.JiqiFragment;
import com.example.miaoshenghuocheng.utils.fragment.LishiFragment;
import com.example.miaoshenghuocheng.utils.tools.ZdpImageView;
import com.example.miaoshenghuocheng.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MainPingjiaActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Position 0–4 of the chosen entry in pingjiaEntities, or -1 when none is chosen. It is static
	 * so setTj and the restart path read the same value, and every path that abandons the choice
	 * puts it back to -1.
	 */
	public static int index = -1;
	private ZdpImageView imageView;
	private RatingBar ratingBar;
	private static TextView ra_tv; //
	private Button btn_tj;
	private TextView text_title;
	/**
	 * Score sent as pingfen. The rating bar listener sets it to rating times 20, and onCreate
	 * resets it to 100 so a score from an earlier screen does not carry over.
	 */
	private static int getfen = 100;// 评分
	private HttpUtils httpUtils;
	private LinearLayout line_duigou;
	/**
	 * Filled by initData's response and null until then, which is why onClick ignores slot taps
	 * before the data arrives.
	 */
	private static List<PingjiaBean.PingjiaEntity> pingjiaEntities;//评价模块数据
	private BitmapUtils bitmapUtils;
	/**
	 * Read from the "orderid" extra in initView; it is static because the static setTj sends it.
	 */
	private  static String orderid;

	private ImageView img_left, img_01, img_02, img_03, img_04, img_05;
	private ImageView img_01_01, img_02_02, img_03_03, img_04_04, img_05_05;
	private Dialog progressDialog;
	/** 手势滑动 */
	private GestureDetector gestureDetector;

	/**
	 * msg.what codes that mHandler_zhifu switches on.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Passed to the payment call and compared in onRestart; nothing in this class changes it, so
	 * onRestart's WeChat check always matches.
	 */
	private String weipay="微支付";//标记是支付宝还是微信支付
	
	
	/**
	 * Actions that onFling passes to doResult.
	 */
	final int RIGHT = 0;
	final int LEFT = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getfen = 100;
		
		setContentView(R.layout.activity_main_pingjia);
		initView();
		initData();
	}

	private void initView() {
		if (!isFinishing()) {
			// The loading dialog is created only while the activity is not finishing; both
			// initData callbacks dismiss it.
			progressDialog = DialogProcess.creatDialog(this);

		}
		ZhuanTaiLianColor ztc = new ZhuanTaiLianColor(MainPingjiaActivity.this);
		ztc.zhuangtai();

		httpUtils = new HttpUtils();
		bitmapUtils = new BitmapUtils(this);
		Intent intent = getIntent();
		// The caller must supply extras containing "orderid"; getExtras() is dereferenced
		// directly.
		orderid = intent.getExtras().getString("orderid");
		imageView = (ZdpImageView) findViewById(R.id.pic);

		img_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText("订单评价");
		text_title.setTextSize(20);
		ra_tv = (TextView) findViewById(R.id.ra_tv);
		line_duigou = (LinearLayout) findViewById(R.id.line_duigou);
		line_duigou.setOnClickListener(this);
		img_left.setImageResource(R.drawable.left_img_icon);
	
		btn_tj = (Button) findViewById(R.id.btn_tj);

		img_left.setOnClickListener(this);
		img_01 = (ImageView) findViewById(R.id.img_01);
		img_02 = (ImageView) findViewById(R.id.img_02);
		img_03 = (ImageView) findViewById(R.id.img_03);
		img_04 = (ImageView) findViewById(R.id.img_04);
		img_05 = (ImageView) findViewById(R.id.img_05);

		img_01.setOnClickListener(this);
		img_02.setOnClickListener(this);
		img_03.setOnClickListener(this);
		img_04.setOnClickListener(this);
		img_05.setOnClickListener(this);
		btn_tj.setOnClickListener(this);

		img_01_01 = (ImageView) findViewById(R.id.img_01_01);
		img_02_02 = (ImageView) findViewById(R.id.img_02_02);
		img_03_03 = (ImageView) findViewById(R.id.img_03_03);
		img_04_04 = (ImageView) findViewById(R.id.img_04_04);
		img_05_05 = (ImageView) findViewById(R.id.img_05_05);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar1);
		gestureDetector = new GestureDetector(MainPingjiaActivity.this,
				onGestureListener);
		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {

						// Worked example: 3.5 stars gives 70, which is shown as "70 分" and later
						// sent as pingfen.
						int fen = (int) (rating * 20);
						getfen = fen;
						ra_tv.setText(fen + " 分");
					}

				});
	}

	/** 滑动切换 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Touches that no child consumed reach this method and feed the same detector used in
		// dispatchTouchEvent.
		return gestureDetector.onTouchEvent(event);
	}

	/** 滑动手势监听 */
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Any positive horizontal move closes the screen, whatever y is. Otherwise only an
			// upward move (y < 0) calls LEFT, so a fling with dx = -50 and dy = +30 does nothing.
			float x = e2.getX() - e1.getX();
			float y = e2.getY() - e1.getY();
			if (x > 0) {// 向右
				doResult(RIGHT);
			} else if (y < 0) {// 向左
				doResult(LEFT);
			}
			return true;
		}
	};

	/**
	 * RIGHT finishes the activity with a slide-out animation; LEFT only logs.
	 */
	public void doResult(int action) {
		switch (action) {
		case RIGHT:// 向右滑动

			Log.e("Ning", "go right");
			finish();
			overridePendingTransition(0, R.anim.right_out);
			break;
		case LEFT:// 向左滑动
			Log.e("Ning", "go left");

			break;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Feeding the detector here lets a fling anywhere close the screen even when a child view
		// consumes the touch; super still dispatches the event as usual.
		gestureDetector.onTouchEvent(ev);
		super.dispatchTouchEvent(ev);
		return false;
	}

	private void initData() {

		// The GET carries no parameters, and the body is parsed as JSON into PingjiaBean.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-api.example/Mshc/enterPingjiaPage.action",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						progressDialog.dismiss();

						String info = arg0.result;
						// A body of 15 characters or fewer counts as empty, so pingjiaEntities
						// stays null and slot taps remain ignored.
						if (info.length() > 15) {
							PingjiaBean pingjiaBean = new Gson().fromJson(
									info, PingjiaBean.class);
							String img_url = pingjiaBean.getImage();
							// The header is loaded as a GIF at its original size, with a
							// placeholder shown until it is ready.
							Glide.with(MainPingjiaActivity.this).load(img_url)
									.asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
									.placeholder(R.drawable.dianpuwuwang_icon)
									.into(imageView);
							pingjiaEntities = pingjiaBean.getPingjia();
							Log.d("Hao","pingjiaEntities"+pingjiaEntities.size());
							// Slot imgN shows the logo of entry N-1, so the response must hold at
							// least five entries.
							for (int i = 0; i < pingjiaEntities.size(); i++) {
								bitmapUtils.display(img_01, pingjiaEntities.get(0).getLogo());
								bitmapUtils.display(img_02, pingjiaEntities.get(1).getLogo());
								bitmapUtils.display(img_03, pingjiaEntities.get(2).getLogo());
								bitmapUtils.display(img_04, pingjiaEntities.get(3).getLogo());
								bitmapUtils.display(img_05, pingjiaEntities.get(4).getLogo());


							}
						} else {
							return;
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.i("Hao", "网络异常");
						progressDialog.dismiss();

					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {
						new Thread() {

							@Override
							public void run() {
								try {
									sleep(10000);

								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}

						}.start();

					}

				});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Until the entries load, only submit and back do anything; every other click returns here
		// before any list access.
		if (pingjiaEntities == null && id != R.id.btn_tj && id != R.id.titlebar_iv_left) {
			return;
		}
		switch (id) {
			case R.id.line_duigou:
				Log.i("Ning",pingjiaEntities.size()+"");
				break;
			// Shows only the first highlight overlay, records index 0 and swaps the header image.
			// It then starts a payment for entry 0's name and guanjia value; the outcome returns
			// through mHandler_zhifu or onRestart.
			case R.id.img_01:// 点亮
				img_01_01.setVisibility(View.VISIBLE);
				img_02_02.setVisibility(View.GONE);
				img_03_03.setVisibility(View.GONE);
				img_04_04.setVisibility(View.GONE);
				img_05_05.setVisibility(View.GONE);
				Log.d("pingjia--", ""+ pingjiaEntities.size());
				index = 0;
				// 单独发个请求，请求大图 给我应该评价的图片的id
				changeImage(pingjiaEntities.get(0).getId());

				DingDanActivityGroup.getZhifu_WeiXin_yue(orderid,pingjiaEntities.get(0).getName(),pingjiaEntities.get(0).getGuanjia(),img_01_01, weipay, 1, mHandler_zhifu,MainPingjiaActivity.this);


				break;
			case R.id.img_02:// 点亮
				img_01_01.setVisibility(View.GONE);
				img_03_03.setVisibility(View.GONE);
				img_04_04.setVisibility(View.GONE);
				img_05_05.setVisibility(View.GONE);
				img_02_02.setVisibility(View.VISIBLE);
				// 点击图片对应切换图片
				index = 1;
				changeImage(pingjiaEntities.get(1).getId());
				DingDanActivityGroup.getZhifu_WeiXin_yue(orderid,pingjiaEntities.get(1).getName(),pingjiaEntities.get(1).getGuanjia(),img_02_02, weipay, 1, mHandler_zhifu,MainPingjiaActivity.this);

				break;
			// Slots three to five only move the highlight, set index and switch the header image;
			// they start no payment.
			case R.id.img_03:// 点亮

				img_01_01.setVisibility(View.GONE);
				img_02_02.setVisibility(View.GONE);
				img_04_04.setVisibility(View.GONE);
				img_05_05.setVisibility(View.GONE);
				img_03_03.setVisibility(View.VISIBLE);

				// 点击图片对应切换图片
				index = 2;
				changeImage(pingjiaEntities.get(2).getId());

				break;
			case R.id.img_04: {// 点亮

				img_05_05.setVisibility(View.GONE);
				img_03_03.setVisibility(View.GONE);
				img_02_02.setVisibility(View.GONE);
				img_01_01.setVisibility(View.GONE);
				img_04_04.setVisibility(View.VISIBLE);

				// 点击图片对应切换图片
				index = 3;
				changeImage(pingjiaEntities.get(3).getId());

				break;

			}
			case R.id.img_05:// 点亮
				img_01_01.setVisibility(View.GONE);
				img_03_03.setVisibility(View.GONE);
				img_02_02.setVisibility(View.GONE);
				img_04_04.setVisibility(View.GONE);

				img_05_05.setVisibility(View.VISIBLE);

				// 点击图片对应切换图片
				index = 4;
				changeImage(pingjiaEntities.get(4).getId());
				break;
			case R.id.btn_tj:// 提交，先判断是否已选择评价
				// While index is -1 no slot is chosen, so a toast is shown instead of posting.
				if (index == -1) {
					Toast.makeText(MainPingjiaActivity.this, "请评价后提交", Toast.LENGTH_LONG).show();
					Log.i("Ning", ">>>>>请评价后提交=="+index);

				} else {
					setTj(MainPingjiaActivity.this);
					Log.i("Ning", ">>>>>>>>>"+index);
				}
				break;
			case R.id.titlebar_iv_left:
				finish();
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
		}

	}

	@Override
	protected void onRestart() {
		// The int "zhifubaoWeiState" in the "user" preferences selects the path. A value of 0 just
		// clears the choice; 1 inspects WXPayEntryActivity.code. Any other value only calls super.
		SharedPreferences sp=getSharedPreferences("user", MODE_PRIVATE);
		int Zhifubaowei=sp.getInt("zhifubaoWeiState",0);
		if (Zhifubaowei==0) {
			Log.i("Ning", "调去支付宝="+Zhifubaowei);
			//支付宝
			index=-1;
		}
		if (Zhifubaowei==1) {
			Log.i("Ning", "====="+"评价微信 ===="+Zhifubaowei);

			if ("微支付".equals(weipay)) {

				// Codes -2 and -1 clear the choice so the user must pick again. Code 0 restores
				// the "index" saved in preferences, but only for 0 or 1, then finishes and
				// submits. Example: code 0 with saved index 1 submits entry 1 with the current
				// getfen.
				switch (WXPayEntryActivity.code) {
					case -2:
						index=-1;
						Log.i("Ning", "=====评价微信转换支付成功 ===="+"onRestart==-2");
						break;
					case -1:
						index=-1;
						Log.i("Ning", "=====评价微信转换支付成功 ===="+"onRestart==-1");
						break;
					case 0:
						int bv=sp.getInt("index", 0);
						Log.i("Ning", "+++++++++++++++=="+bv);
						if (bv==0) {
							index=bv;
							// pingjiaEntities must already be loaded here, or this log line
							// dereferences null.
							Log.i("Ning", "=====评价微信转换支付成功 ===="+"onRestart==0"+pingjiaEntities.get(index).getName());
							finish();
							setTj(this);

						}else if (bv==1) {
							index=bv;
							finish();
							Log.i("Ning", "=====评价微信转换支付成功 ===="+"onRestart==1"+pingjiaEntities.get(index).getName());

							setTj(this);
						}

						break;

				}
			}
			Log.i("Ning", "调去微信");
		}
		super.onRestart();
	}
	/**
	 * Static, so it can run after the activity has finished. It reads the static orderid, index,
	 * getfen and pingjiaEntities, so index must be 0–4 and the list must be loaded.
	 */
	public static void setTj(final Context context) {
		/*
        * pingjiavalue = 评价的价值 orderid=订单id
        * pingfen = 分数
        */


		RequestParams params = new RequestParams();
		params.add("orderid",orderid);
		params.add("pingjianame",pingjiaEntities.get(index).getName());
		params.add("pingjiavalue",pingjiaEntities.get(index).getGuanjia());
		params.add("shequvalue",pingjiaEntities.get(index).getShequ());
		params.add("pingfen",getfen+"");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("http://www.shop-api.example/Mshc/savePingjiaInfo.action", params,
				new AsyncHttpResponseHandler() {

					@Deprecated
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject jsonObject = new JSONObject(content
									.toString());
							// A "message" of 1 means success: show a toast, finish the activity,
							// reload JiqiFragment's current page, clear its group list and reload
							// LishiFragment. A value of 0 only logs, other values do nothing, and
							// context must be an Activity for the cast.
							int info = jsonObject.getInt("message");
							switch (info) {
							case 0:
								Log.d("TAG","---去评价失败");
								break;
							case 1:
								Toast.makeText(context, "评价成功",
										1).show();
								(((Activity) context)).finish();
								JiqiFragment.initData(JiqiFragment.pageNum, ((Context) context));
								JiqiFragment.list_dingdangroup.clear();
								
								LishiFragment.initData((Context) context);
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				});
	}
	/**
	 * Asks the server for the image of entry id and loads it into imageView as a GIF. Bodies of 15
	 * characters or fewer and JSON errors are ignored, and network failures are only logged.
	 */
	private void changeImage(int id) {//切换图片
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop-api.example/Mshc/getPingjiaImage.action?id="+id,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String info = arg0.result;
						if (info.length() > 15) {

							JSONObject jsonObject;
							String path=null;
							try {
								jsonObject = new JSONObject(info);
								path = jsonObject.getString("image");
								//把图片路径解析出来 然后重新加载
								Log.e("Ning", "path="+path);
								Glide.with(MainPingjiaActivity.this).load(path)
										.asGif().override(Target.SIZE_ORIGINAL,Target.SIZE_ORIGINAL)
										.placeholder(R.drawable.dianpuwuwang_icon)
										.into(imageView);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("Hao","网络异常");

					}

				});
	}

	@Override
	protected void onDestroy() {
		// index is static, so it is reset here to stop a later instance of this screen from
		// starting with a stale choice.
		finish();
		index=-1;
		super.onDestroy();
	}

	/** 处理支付结果 */
	private Handler mHandler_zhifu = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj is the raw result string parsed by PayResult. "9000" finishes the screen and
			// submits the rating. "8000" only shows a toast and keeps index. Any other status
			// clears index so the user must choose again.
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(MainPingjiaActivity.this, "支付成功", Toast.LENGTH_SHORT)
							.show();
					finish();
					setTj(MainPingjiaActivity.this);
					Log.i("Ning", "keke支付成功");
				} else { // 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(MainPingjiaActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(MainPingjiaActivity.this, "支付失败",
								Toast.LENGTH_SHORT).show();
						Log.i("Ning", "keke支付失败");
						index = -1;//去支付宝失败
					}

				}
				break;
			}
			// Only shows msg.obj in a toast; it changes no state.
			case SDK_CHECK_FLAG: {
				Toast.makeText(MainPingjiaActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}// handleMessage over



	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the choice and closes with a slide-down animation. The method returns false
		// for every key, so no key is reported as handled here.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			index=-1;
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
			
		}
		return false;
	}
	
	
	
}
