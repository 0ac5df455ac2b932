/*
 * Shows an online customer-service page in a WebView, identified by the stored phone number or a
 * device id, under a title bar whose right image opens YiJianActivity. Before the page loads,
 * initView uses the "user" preferences to decide whether to show a full-screen guide dialog with a
 * remote image; tapping the guide records that it has been seen. The left title-bar image and the
 * back key both start MainActivity with CLEAR_TOP and fixed extras, then copy the "bv" value into
 * "lishihaha". onCreate reads sharedPreferences and userid before initView and initEvent, because
 * both depend on them.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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

/**
 * 在线客服页面
 */
public class KefuActivity extends BaseActivity implements View.OnClickListener{

    private ZhuanTaiLianColor ztcColor;
    private ImageView iv_title_left, iv_title_right;
    private TextView tv_title;
    private WebView webView;
    private SharedPreferences sharedPreferences;
	private BitmapUtils mBitmapUtils;

    private String userid;
    
	@SuppressLint({ "SetJavaScriptEnabled", "WorldReadableFiles" })
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kefu);
        
        sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
        // When "user.tel" is absent, AndroidId.initID supplies the identifier instead.
        userid = sharedPreferences.getString("user.tel", AndroidId.initID(getApplicationContext()));
        
        initView();
        initEvent();
    }

	/**
	 * Runs after initView, so the WebViewClient is installed before loadUrl, with userid appended
	 * as the query parameter.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void initEvent() {
		//设置WebView属性,能执行Javascript脚本
        webView.getSettings().setJavaScriptEnabled(true);

        // 加载一个网页
        webView.loadUrl("http://www.service.example/Mshc/zaixiankefu.jsp?userid="+userid);

	}

	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		
		mBitmapUtils = new BitmapUtils(this);
		
        webView = (WebView) findViewById(R.id.webview_kefu);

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
        
        String fankuis = sharedPreferences.getString("fankui", null);
        // The guide appears only when "fankui" equals "fankui.png" and "YijianYinDaoSate" is not
        // 1. For example, "fankui.png" with state 0 calls getDialog and shows it, while state 1 or
        // any other "fankui" calls getDialog2, which shows nothing.
        if("fankui.png".equals(fankuis)){
        	if (sharedPreferences.getInt("YijianYinDaoSate", 0) == 1) {
    			getDialog2();
    			
    		}else{
    			getDialog(fankuis);
    		}	
        }else{
        	getDialog2();
        }

		// 在WebView内加载网页
        webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}
		});
	}
    
    /**
     * Sizes the image to the screen width and five times the screen height, so a 1080x1920 display
     * gives a 1080x9600 layout, with max width and height set to the screen size. The returned
     * dialog is not used by initView.
     */
    private Dialog getDialog(String pngs) {
    	LinearLayout llLayout =  (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.jieshao_item, null);
    	LinearLayout yindaodianpus = (LinearLayout) llLayout.findViewById(R.id.yindaodianpu);
    	ImageView yindaoDianPuImg = (ImageView) llLayout.findViewById(R.id.yindao_dianpu_img);
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	int displayWidth = dm.widthPixels;
    	int displayHeight = dm.heightPixels;
    	ViewGroup.LayoutParams lp = yindaoDianPuImg.getLayoutParams();
    	lp.width = displayWidth;
    	lp.height = displayHeight*5;
    	yindaoDianPuImg.setLayoutParams(lp);
    	yindaoDianPuImg.setMaxWidth(displayWidth);
    	yindaoDianPuImg.setMaxHeight(displayHeight);
    	
    	final Dialog dialogYinDao = new Dialog(this, R.style.MydialogH);
    	dialogYinDao.setContentView(llLayout);
    	dialogYinDao.show();
    	
    	// Resets the seen flag to 0 each time the guide is shown; only a tap on the guide sets it
    	// to 1.
    	SharedPreferences.Editor editor = sharedPreferences.edit();
    	editor.putInt("YijianYinDaoSate", 0);
    	editor.commit();

		String DianPuInterest2 = "http://www.service.example/MshcWeb/images/caozuotishi/"+pngs;
		// Dropping the memory-cached copy of this URL makes display fetch the image again.
		mBitmapUtils.clearMemoryCache(DianPuInterest2);
		mBitmapUtils.display(yindaoDianPuImg, DianPuInterest2);

		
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
    
    /**
     * Builds a dialog and dismisses it without ever showing it, so this branch displays no guide.
     */
    private Dialog getDialog2() {
    	LinearLayout llLayout =  (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.jieshao_item, null);
    	final Dialog dialogYinDao = new Dialog(this, R.style.MydialogH);
    	dialogYinDao.setContentView(llLayout);
    	dialogYinDao.dismiss();
		return dialogYinDao;
	}
    
	@Override
	public void onClick(View v) {
		int id = v.getId();//查找当前点了哪里 
		switch (id) {
		case R.id.titlebar_iv_left:
			//回到栏目界面（隐藏）
			int lishihahas = sharedPreferences.getInt("bv",0);
        	if(lishihahas==0){
        		Intent intent = new Intent(this, MainActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		intent.putExtra("flag", false);
        		intent.putExtra("ko", 1);
        		startActivity(intent);
        		overridePendingTransition(0,R.anim.slide_down_out);
        		finish();
        		// This local variable shadows the field but opens the same "user" file.
        		SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        		SharedPreferences.Editor editor6 = sharedPreferences.edit();
        		editor6.putInt("lishihaha",0);
        		editor6.commit();
        	}else if(lishihahas==1){
        		Intent intent = new Intent(this, MainActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		intent.putExtra("flag", false);
        		intent.putExtra("ko", 1);
        		startActivity(intent);
        		overridePendingTransition(0,R.anim.slide_down_out);
        		finish();
        		SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        		SharedPreferences.Editor editor6 = sharedPreferences.edit();
        		editor6.putInt("lishihaha",1);
        		editor6.commit();
        	}
			break;
		case R.id.titlebar_iv_right:
			//意见反馈
			Intent intent = new Intent(this,YiJianActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 返回键 --监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key repeats the left title-bar logic based on "bv" and returns false for every
		// key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			//回到栏目界面（隐藏）
			int lishihahas = sharedPreferences.getInt("bv",0);
        	if(lishihahas==0){
        		Intent intent = new Intent(this, MainActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		intent.putExtra("flag", false);
        		intent.putExtra("ko", 1);
        		startActivity(intent);
        		overridePendingTransition(0,R.anim.slide_down_out);
        		finish();
        		SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        		SharedPreferences.Editor editor6 = sharedPreferences.edit();
        		editor6.putInt("lishihaha",0);
        		editor6.commit();
        	}else if(lishihahas==1){
        		Intent intent = new Intent(this, MainActivity.class);
        		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		intent.putExtra("flag", false);
        		intent.putExtra("ko", 1);
        		startActivity(intent);
        		overridePendingTransition(0,R.anim.slide_down_out);
        		finish();
        		SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        		SharedPreferences.Editor editor6 = sharedPreferences.edit();
        		editor6.putInt("lishihaha",1);
        		editor6.commit();
        	}
		}
		return false;
	}
}
