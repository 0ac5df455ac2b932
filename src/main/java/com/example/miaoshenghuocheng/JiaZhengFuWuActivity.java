/*
 * Shows a household-service screen whose header image, three picture-and-text rows and eight tile
 * images are filled from a JSON object fetched with an HTTP GET. onCreate inflates the layout,
 * then initView binds the views and registers this activity as the click listener for all of them,
 * and initEvent sends the request. onRestart calls initEvent again, so the content is fetched anew
 * each time the screen returns to the foreground. The success callback dismisses the progress
 * dialog and passes every non-empty image URL to a single BitmapUtils instance, which loads it
 * asynchronously. Every image tap only shows a centered toast, while the left title-bar image and
 * the back key close the screen with an exit animation.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家政服务活动类
 *
 */
@SuppressLint("NewApi")
public class JiaZhengFuWuActivity extends BaseActivity implements View.OnClickListener{
	
    private ZhuanTaiLianColor ztcColor;
	/**
	 * Created in onCreate, dismissed straight away there, and dismissed again by both request
	 * callbacks.
	 */
	private Dialog progressDialog;
	private HttpUtils httpUtils;
	private ImageView leftImg,rightImg,jiatingfuwu_guanggao,baojie_picture1,baojie_picture2,baojie_picture3,
	 img1,img2,img3,img4,img5,img6,img7,img8;
	private TextView  text_title,ningzai1,ningzai2,ningzai3;
	/**
	 * Static, so it holds the "user" preferences set by the latest instance's initView; onDestroy
	 * reads it.
	 */
	private static SharedPreferences share;
	private BitmapUtils bitmapUtils;

	
	/**
	 * onCreate生命周期
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiatingfuwu);
		// The dialog is only created while the activity is not finishing.
		if (!isFinishing()) {
			progressDialog = DialogProcess.creatDialog(JiaZhengFuWuActivity.this);
		}
		progressDialog.dismiss();
		// initView must run first, because initEvent and its callbacks use httpUtils, bitmapUtils
		// and the views that initView creates.
		this.initView();
		this.initEvent();

	}

	/**
	 * 加载页面控件Id
	 */
	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		// The 15000 ms given here is replaced by configTimeout(5000) each time initEvent runs.
		httpUtils = new HttpUtils(15000);
		share = getSharedPreferences("user", MODE_PRIVATE);
		text_title = (TextView)findViewById(R.id.titlebar_tv);// 标题
		text_title.setText("家庭服务");
		text_title.setTextColor(getResources().getColor(R.color.beise));
		text_title.setTextSize(20);
		
		leftImg = (ImageView)findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		rightImg = (ImageView)findViewById(R.id.titlebar_iv_right);
		rightImg.setImageResource(R.drawable.dingdankefu);
		
		
		// 初始化所有控件id
		jiatingfuwu_guanggao=(ImageView) findViewById(R.id.jiatingfuwu_guanggao);
		baojie_picture1=(ImageView) findViewById(R.id.baojie_picture1);
		baojie_picture2=(ImageView) findViewById(R.id.baojie_picture2);
		baojie_picture3=(ImageView) findViewById(R.id.baojie_picture3);
		
		img1=(ImageView) findViewById(R.id.rementfuwu_img1);
		img2=(ImageView) findViewById(R.id.rementfuwu_img2);
		img3=(ImageView) findViewById(R.id.rementfuwu_img3);
		img4=(ImageView) findViewById(R.id.rementfuwu_img4);
		img5=(ImageView) findViewById(R.id.rementfuwu_img5);
		img6=(ImageView) findViewById(R.id.rementfuwu_img6);
		img7=(ImageView) findViewById(R.id.rementfuwu_img7);
		img8=(ImageView) findViewById(R.id.rementfuwu_img8);
		
		ningzai1=(TextView) findViewById(R.id.ningzai1);
		ningzai2=(TextView) findViewById(R.id.ningzai2);
		ningzai3=(TextView) findViewById(R.id.ningzai3);
		
		//监听事件
		leftImg.setOnClickListener(this);
		rightImg.setOnClickListener(this);
		// Shared by every display call in the success callback.
		bitmapUtils = new BitmapUtils(JiaZhengFuWuActivity.this);
		
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
		img7.setOnClickListener(this);
		img8.setOnClickListener(this);
		baojie_picture1.setOnClickListener(this);
		baojie_picture2.setOnClickListener(this);
		baojie_picture3.setOnClickListener(this);
		jiatingfuwu_guanggao.setOnClickListener(this);
	}

	/**
	 * 加载Event
	 */
	public void initEvent() {
		String jiatingfuwuurl="http://www.service.example/Mshc/domesticService.action";
		
		// Empties the static HttpUtils cache before each request, then sets the current expiry to
		// 1000 * 100 = 100000 ms and the default expiry to 0.
		HttpUtils.sHttpCache.clear();
		httpUtils.configCurrentHttpCacheExpiry(1000 * 100);
		httpUtils.configDefaultHttpCacheExpiry(0);
		// 设置线程的最大连接数
		httpUtils.configRequestThreadPoolSize(10);
		// 设置超时时间
		httpUtils.configTimeout(5000);
		//四 访问网络
		httpUtils.send(HttpRequest.HttpMethod.GET,jiatingfuwuurl,new RequestCallBack<String>() {
					// On failure the views keep whatever the layout or an earlier successful
					// response gave them.
					@Override
					public void onFailure(HttpException exception, String arg1) {
						Toast.makeText(JiaZhengFuWuActivity.this,
										"家政服务页面服务中断", Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseinfo) {
						String jiatingfuwu = responseinfo.result;
						// Logs the raw response body under the tag "Hao".
						Log.d("Hao", "========>>>=======" + jiatingfuwu.toString());
						progressDialog.dismiss();
						try {
							// All fifteen keys are read with getString before any view is touched,
							// so one missing key throws JSONException and leaves every view
							// unchanged; the catch only prints the trace.
							JSONObject job = new JSONObject(jiatingfuwu);
							String top = job.getString("top");
							String picture1 = job.getString("picture1");
							String info1 = job.getString("info1");
							String picture2 = job.getString("picture2");
							String info2 = job.getString("info2");
							String picture3 = job.getString("picture3");
							String info3 = job.getString("info3");
							String image1 = job.getString("image1");
							String image2 = job.getString("image2");
							String image3 = job.getString("image3");
							String image4 = job.getString("image4");
							String image5 = job.getString("image5");
							String image6 = job.getString("image6");
							String image7 = job.getString("image7");
							String image8 = job.getString("image8");
							// An empty value is skipped, so the view keeps its current text or
							// image instead of being blanked.
							if(!TextUtils.isEmpty(info1)){
								ningzai1.setText(info1);
							}
							if(!TextUtils.isEmpty(info2)){
								ningzai2.setText(info2);
							}
							if(!TextUtils.isEmpty(info3)){
								ningzai3.setText(info3);
							}
							if (!TextUtils.isEmpty(top)) {
								// display starts an asynchronous load of the URL into the view and
								// returns at once.
								bitmapUtils.display(jiatingfuwu_guanggao, top);
							}
							if (!TextUtils.isEmpty(picture1)) {
								bitmapUtils.display(baojie_picture1, picture1);
							}
							if (!TextUtils.isEmpty(picture2)) {
								bitmapUtils.display(baojie_picture2, picture2);
							}
							if (!TextUtils.isEmpty(picture3)) {
								bitmapUtils.display(baojie_picture3, picture3);
							}
							if (!TextUtils.isEmpty(image1)) {
								bitmapUtils.display(img1, image1);
							}
							if (!TextUtils.isEmpty(image2)) {
								bitmapUtils.display(img2, image2);
							}
							if (!TextUtils.isEmpty(image3)) {
								bitmapUtils.display(img3, image3);
							}
							if (!TextUtils.isEmpty(image4)) {
								bitmapUtils.display(img4, image4);
							}
							if (!TextUtils.isEmpty(image5)) {
								bitmapUtils.display(img5, image5);
							}
							if (!TextUtils.isEmpty(image6)) {
								bitmapUtils.display(img6, image6);
							}
							if (!TextUtils.isEmpty(image7)) {
								bitmapUtils.display(img7, image7);
							}
							if (!TextUtils.isEmpty(image8)) {
								bitmapUtils.display(img8, image8);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	/**
     * Layout页面生命周期
     */
    @Override
	protected void onRestart() {
		super.onRestart();
		// Fetches the page data again whenever the activity comes back from the stopped state.
		this.initEvent();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
    /**
     * 移除图片，释放图片
     */
    public void releaseImageViews() {
    	// Clears the header, the three pictures and the eight tiles; the title-bar images are left
    	// alone.
    	releaseImageView(jiatingfuwu_guanggao);
    	releaseImageView(baojie_picture1);
    	releaseImageView(baojie_picture2);
    	releaseImageView(baojie_picture3);
    	
    	releaseImageView(img1);
    	releaseImageView(img2);
    	releaseImageView(img3);
    	releaseImageView(img4);
    	releaseImageView(img5);
    	releaseImageView(img6);
    	releaseImageView(img7);
    	releaseImageView(img8);
    	
    }
    
    /**
     * 释放图片
     */
    public void releaseImageView(ImageView imageView) {
    	// Detaching the drawable's callback removes its reference to the view before both the
    	// image and the background are set to null.
    	Drawable d = imageView.getDrawable();
    	if (d != null){
            d.setCallback(null);
    	}
        imageView.setImageDrawable(null);
        imageView.setBackgroundDrawable(null);
    }

    /**
     * 监听函数
     */
	@Override
	@SuppressLint("NewApi")		
	public void onClick(View v) {
		// All twelve content images show the same long, centered toast; only the left title-bar
		// image closes the screen.
		switch (v.getId()) {
			case R.id.titlebar_iv_left: //左返回
				finish();
				// Called after finish so the push_left animations apply to this close.
				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				break;
			case R.id.titlebar_iv_right: //右客服
				setToast(this,"亲，内测中。。。");
				break;
			case R.id.jiatingfuwu_guanggao: 
				setToast(this,"亲，内测中。。。");
				break;
			case R.id.baojie_picture1: 
				setToast(this,"亲，内测中。。。");
				break;
			case R.id.baojie_picture2: 
				setToast(this,"亲，内测中。。。");
				break;
			case R.id.baojie_picture3: 
				setToast(this,"亲，内测中。。。");
				break;
			case R.id.rementfuwu_img1: 
				setToast(this,"亲，内测中。。。");
				break;	
			case R.id.rementfuwu_img2: 
				setToast(this,"亲，内测中。。。");
				break;		
			case R.id.rementfuwu_img3: 
				setToast(this,"亲，内测中。。。");
				break;	
			case R.id.rementfuwu_img4: 
				setToast(this,"亲，内测中。。。");
				break;		
			case R.id.rementfuwu_img5: 
				setToast(this,"亲，内测中。。。");
				break;	
			case R.id.rementfuwu_img6: 
				setToast(this,"亲，内测中。。。");
				break;		
			case R.id.rementfuwu_img7: 
				setToast(this,"亲，内测中。。。");
				break;	
			case R.id.rementfuwu_img8: 
				setToast(this,"亲，内测中。。。");
				break;		
				
			default:
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// "posd" defaults to 0, so a missing value also hides ShengHuoChengActivity.xinrenli when
		// this screen is destroyed.
		int posds = share.getInt("posd", 0);
        if(posds==0){
        	ShengHuoChengActivity.xinrenli.setVisibility(View.GONE);
        }
	}
	
	/**
	 * toast提醒
	 * 
	 * @param activity
	 * @param str
	 */
	private static void setToast(Activity activity, String str) {
		Toast toast = Toast.makeText(activity, str, Toast.LENGTH_LONG);
		// Offsets of 0, 0 keep the toast exactly at the screen center.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 返回键 --监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the back key, finish is paired with the slide_down_out exit animation; false is
		// returned for every key, including back.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(0,R.anim.slide_down_out);
		}
		return false;
	}
}
