/*
 * Shows an online customer-service web page for the current user in a WebView, under a title bar
 * with a back icon and a feedback icon. onCreate reads the user id from the "user" preferences,
 * then initView binds the views, sets up swipe detection and decides on a guide-image dialog, and
 * initEvent loads the page. initView must run before initEvent, because initEvent uses the webView
 * that initView looks up. A rightward fling, the back icon and the back key each close the
 * activity, each with a different exit animation.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.miaoshenghuocheng.utils.AndroidId;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;

public class KefuActivityTwo extends BaseActivity implements View.OnClickListener{
	private WebView webView;// 控件
	private BitmapUtils mBitmapUtils;
	private ImageView iv_title_left, iv_title_right;
	private TextView tv_title;
	private ZhuanTaiLianColor ztcColor;
	private SharedPreferences sharedPreferences;// 获得SharedPreferences对象
	private String userid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu);

		sharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		// When no "user.tel" value is stored, the id comes from AndroidId.initID instead, so
		// userid is set either way.
		userid = sharedPreferences.getString("user.tel", AndroidId.initID(getApplicationContext()));
		

		initView();
		initEvent();

	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initEvent() {
		webView.getSettings().setJavaScriptEnabled(true);// 设置WebView属性,允许执行js脚本
		// The user id is sent to the page as the userid query parameter.
		webView.loadUrl("https://www.shop.example/Mshc/zaixiankefu.jsp?userid="+userid);// 调用loadUrl方法为WebView加入链接
	
	}

	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();

		mBitmapUtils = new BitmapUtils(this);

		webView = (WebView) findViewById(R.id.webview_kefu);// 获得WebView对象
		iv_title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		iv_title_right = (ImageView) findViewById(R.id.titlebar_iv_right);
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		iv_title_left.setImageResource(R.drawable.left_img_icon);
		iv_title_right.setImageResource(R.drawable.yijian_tihuan);
		iv_title_left.setOnClickListener(this);
		iv_title_right.setOnClickListener(this);
		tv_title.setText("在线客服");
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setTextSize(20);

		gestureDetector = new GestureDetector(this, onGestureListener);
		// The guide dialog appears only when "fankui" holds exactly "fankui.png" and
		// YijianYinDaoSate is not 1. Calling equals on the literal keeps this null-safe when the
		// preference is absent.
		String fankuis = sharedPreferences.getString("fankui", null);
		if ("fankui.png".equals(fankuis)) {
			int YinSate = sharedPreferences.getInt("YijianYinDaoSate", 0);
			if (YinSate == 1) {
				getDialog2();
			} else {
				getDialog(fankuis);
			}
		} else {
			// getDialog2 builds a dialog and dismisses it without showing it, so both getDialog2
			// branches display nothing.
			getDialog2();
		}
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning false lets this WebView load clicked links itself instead of handing
				// them to another app.
				return false;//返回false表示在当前WebView中打开链接
			}
		});
		
		
	}

	private GestureDetector gestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The activity only receives touches that no child view consumed, so swipes handled by the
		// WebView itself may never reach the detector.
		return gestureDetector.onTouchEvent(event);

	}

	GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
		// 滑屏监测
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Rightward movement wins regardless of vertical motion. For example, (100,200) to
			// (300,250) gives x=200, so the activity closes. (300,200) to (100,150) gives x=-200
			// and y=-50, which is LEFT and only logs. A leftward, downward fling does nothing, yet
			// the fling is still reported as consumed.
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
	final int RIGHT = 0;
	final int LEFT = 1;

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

	/****************************************************** Dialog部分 **********************************************/

	// dialog
	private Dialog getDialog(String pngs) {

		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		LinearLayout llLayout = (LinearLayout) inflater.inflate(R.layout.jieshao_item, null);
		LinearLayout yindaodianpus = (LinearLayout) llLayout.findViewById(R.id.yindaodianpu);
		ImageView yindaoDianPuImg = (ImageView) llLayout.findViewById(R.id.yindao_dianpu_img);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int displayWidth = dm.widthPixels;
		int displayHeight = dm.heightPixels;

		ViewGroup.LayoutParams lp = yindaoDianPuImg.getLayoutParams();
		lp.width = displayWidth;// 屏幕宽度
		// The image is asked to be as wide as the screen and five screen-heights tall, with its
		// maximum size set to the screen dimensions.
		lp.height = displayHeight * 5;// 屏幕高度的5倍
		yindaoDianPuImg.setLayoutParams(lp);

		// 限制图片最大宽高
		yindaoDianPuImg.setMaxWidth(displayWidth);
		yindaoDianPuImg.setMaxHeight(displayHeight);

		final Dialog dialogYinDao = new Dialog(this, R.style.MydialogH);
		dialogYinDao.setContentView(llLayout);

		dialogYinDao.show();

		// Writing 0 when the dialog shows means it will appear again on the next launch. Only
		// tapping it writes 1, which suppresses it through the check in initView.
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt("YijianYinDaoSate", 0);
		editor.commit();

		// 先清除缓存再加载图片
		mBitmapUtils.clearMemoryCache("http://www.shop.example/MshcWeb/images/caozuotishi/" + pngs);
		mBitmapUtils.display(yindaoDianPuImg, "http://www.shop.example/MshcWeb/images/caozuotishi/" + pngs);

		yindaodianpus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialogYinDao.dismiss();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt("YijianYinDaoSate", 1);
				editor.commit();
			}
		});

		return dialogYinDao;
	}

	private Dialog getDialog2() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		LinearLayout llLayout = (LinearLayout) inflater.inflate(R.layout.jieshao_item, null);

		final Dialog dialogYinDao = new Dialog(this, R.style.MydialogH);
		dialogYinDao.setContentView(llLayout);
		dialogYinDao.dismiss();

		return dialogYinDao;
	}

	/**********************************************************************************************************************/

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.titlebar_iv_right:
			// The feedback screen opens on top, and this activity stays in the back stack.
			Intent intent = new Intent(this, YiJianActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 监听返回键,关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(0,R.anim.slide_down_out);
		}

		// Returns false for every key without calling super. The back key is still handled above
		// by finishing the activity.
		return false;
	}

}
