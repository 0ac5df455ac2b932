/*
 * Shows the about screen: the app version, four menu rows, a QR-code dialog and a share action.
 * onCreate builds the views, then starts two GET requests whose success callbacks fill erweimaurl
 * and the share fields (wenzi, tubiao, url). Those fields are read later, when the user taps a
 * row, so the dialog and the share sheet use whatever the requests have stored by then. Touch
 * events go to a GestureDetector whose fling handler calls doResult. The back arrow, the back key
 * and a rightward fling all close the screen, each with its own exit animation.
 */
package com.example.miaoshenghuocheng;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class MoreActivity extends BaseActivity implements View.OnClickListener {

	private GestureDetector gestureDetector;
	private ImageView img_left;
	private TextView tv_title;
	private TextView  tv_banben;
	private LinearLayout ll_01,ll_02,ll_03,ll_04;
	private HttpUtils httpUtils;
	/**
	 * Set only by the success callbacks of getEr and getshare_data; they stay null until a
	 * response is parsed.
	 */
	private String erweimaurl,wenzi,tubiao,url;
	private BitmapUtils bitmapUtils;
	private ZhuanTaiLianColor ztcColor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_more);
		
		httpUtils=new HttpUtils();
		bitmapUtils=new BitmapUtils(this);
		
		initView();
		// Both requests run asynchronously, so onCreate returns before either field is filled.
		getEr();
		getshare_data();
	}
	/**
	 * 获取应用版本号
	 */
	private String getVersion() {
		// If the package lookup throws NameNotFoundException, the visible fallback text is
		// returned instead of an empty string.
		String versionName = "";
		try {
			//获取包管理者
			PackageManager packageManager = getPackageManager();
			//获取相应的包信息
			PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
			//获取版本号
			versionName = packageInfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "版本号未知";
		}
		return versionName;
	}
	private void initView() {
		//界面按钮颜色
				ztcColor=new ZhuanTaiLianColor(this);
				ztcColor.zhuangtai();
		//设置标题
		img_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("关于妙生活城");
		tv_title.setTextSize(20);
		tv_title.setVisibility(View.VISIBLE);
		
		img_left.setImageResource(R.drawable.left_img_icon);
		img_left.setOnClickListener(this);
		
		
		//版本更新提示显示
		tv_banben = (TextView) findViewById(R.id.tv_banben);
		tv_banben.setText("当前版本 "+getVersion());
		ll_01 = (LinearLayout) findViewById(R.id.ll_xin_01);
		
		ll_02 = (LinearLayout) findViewById(R.id.ll_xin_02);

		ll_03 = (LinearLayout) findViewById(R.id.ll_xin_03);
		
		ll_04 = (LinearLayout) findViewById(R.id.ll_xin_04);
		
		ll_01.setOnClickListener(this);
		ll_02.setOnClickListener(this);
		ll_03.setOnClickListener(this);
		ll_04.setOnClickListener(this);
		
		//创建手势监听器
		gestureDetector = new GestureDetector(this, onGestureListener);
	}

	// 使gestureDetector对象接管TouchEvent事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
			// The detector's result is returned as this activity's touch result, so the return
			// value of onFling (always true) decides whether the touch counts as handled.
			return gestureDetector.onTouchEvent(event);
	}

	/**
	 * 简单手势监听器来识别基本手势
	 * 
	 * 如何进行手势检测？ 1、Detector的对象 ： GestureDetector 2、OnGestureListener实例 ：
	 * SimpleOnGestureListerner(继承其子类即可) 3、onTouchEvent事件
	 */
	private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A rightward fling wins even when the vertical movement is larger: dx=+50, dy=-200
			// gives RIGHT. Only a fling with dx<=0 and dy<0 reaches LEFT; any other fling does
			// nothing.
			float x = e2.getX() - e1.getX();// 向左滑动的时候，是负方向;向右滑动的时候，是正方向
			float y = e2.getY() - e1.getY();// 向上滑动的时候，是负方向;向下滑动的时候，是正方向

			if (x > 0) {// ******************向右滑动*******************
				doResult(RIGHT);
			} else if (y < 0) {// ******************向上滑动*******************
				doResult(LEFT);
			}

			return true;
		}

	};

	final int RIGHT = 0;
	final int LEFT = 1;

	/**
	 * LEFT only logs; only RIGHT closes the activity, with right_out as the exit animation.
	 */
	public void doResult(int action) {
		switch (action) {

		case LEFT:// 向上滑动
			Log.e("Ning", "go left");
			
			break;
		case RIGHT: // 向右滑动
			Log.e("Ning", "go right");
			finish();
			overridePendingTransition(0, R.anim.right_out);
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// The row ids and titlebar_iv_left are the only views given this listener in initView.
		switch (v.getId()) {
		//二维码
		case R.id.ll_xin_01:
			erweimaDialog();
			break;
		//功能介绍
		case R.id.ll_xin_02:
			Intent intent=new Intent(this, FuctionActivity.class);
			startActivity(intent);
			break;
		//我要邀请
		case R.id.ll_xin_03:
			showShare();
			break;
		case R.id.ll_xin_04:
			Intent intent_pingfen=new Intent(this, PingFengActivity.class);
			startActivity(intent_pingfen);
			break;
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	private void getEr() {
		// On failure nothing is stored, and erweimaurl keeps its previous value.
		httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/Mshc/QRCodeUrl.action",new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String infoString=responseInfo.result;
				try {
					JSONObject jsonObject=new JSONObject(infoString);
					erweimaurl=jsonObject.getString("erweima");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void erweimaDialog() {
		LinearLayout linearLayout=(LinearLayout)LayoutInflater.from(this).inflate(R.layout.dialog_erweima, null);
		Dialog dialog=new Dialog(this, R.style.dialog);
		dialog.setContentView(linearLayout);
		
		dialog.show();
		
		ImageView iv_erweima=(ImageView) dialog.findViewById(R.id.iv_erweima);
		
		// Uses erweimaurl exactly as getEr left it; the dialog is shown before the image request
		// starts, so the image appears in an already visible dialog.
		bitmapUtils.display(iv_erweima, erweimaurl);
		
	}
	private void showShare() {
        // ShareSDK is initialised on every tap, right before the share sheet is built from the
        // fields set by getshare_data.
        ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize(); 
		// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
		oks.setTitle(wenzi);
		// text是分享文本，所有平台都需要这个字段
		oks.setText(wenzi);
		// url仅在微信（包括好友和朋友圈）中使用
		Log.e("Ning", "url===="+url);
		oks.setUrl(url);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
        oks.setImagePath(tubiao);
		// 启动分享GUI
		oks.show(this);
       }
	
	private void getshare_data() {
		  // A JSON response missing any of the three keys throws at that key, so keys read before
		  // it keep their new values and later ones keep their old values.
		  httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/Mshc/fenxiangFriends.action",new RequestCallBack<String>() {
					
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String info=responseInfo.result;
						try {
							JSONObject jsonObject=new JSONObject(info);
							
							tubiao=jsonObject.getString("tubiao");
							wenzi=jsonObject.getString("wenzi");
							url=jsonObject.getString("url");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, including back after finish(), so the event is always
		// reported as unhandled.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
}
