/*
 * Shows the invite-and-earn screen: a banner image loaded from the server, two invite buttons and
 * a two-page ViewPager with tab titles and a sliding cursor image. onCreate creates a shared
 * progress dialog, then initView builds the views and starts the red-packet request, and initEvent
 * loads the banner and dismisses that dialog. The red-packet response fills text, fahongbao and
 * imgurl, which showShare later sends to WechatMoments. Both invite buttons first check the stored
 * phone number and send the user back to MainActivity when it fails. onRestart runs initView and
 * initEvent again, so both requests repeat each time the screen returns to the foreground.
 */
package com.example.miaoshenghuocheng;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.miaoshenghuocheng.utils.DialogProcess;
import com.example.miaoshenghuocheng.utils.RegularTest;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.example.miaoshenghuocheng.utils.fragment.HuoDongGuiZeFragment;
import com.example.miaoshenghuocheng.utils.fragment.MyYaoQingFragment;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 人人赚页面 
 */
@SuppressLint("HandlerLeak")
public class RenRenZhuanActivity extends BaseActivity implements View.OnClickListener {
	private BitmapUtils bitmapUtils;
	private ImageView iv_title_left,renrenzhuan_y;
	private TextView tv_title;
	private HttpUtils httpUtils;
	private  String userid,shequid;
	public String fahongbao,imgurl,text;
	private SharedPreferences parPreferences;
	/**
	 * Declared public static, so they hold the last instance's views beyond this object.
	 */
	public static ViewPager mViewPager_collecct;
	private LinearLayout mLinearLayout_collect;
	private ImageView imageView;
	private List<Fragment> list=new ArrayList<Fragment>();
	private TextView[] tvTitle;
	/**
	 * Set by InitImageView and read in onPageSelected to compute how far the cursor image moves.
	 */
	private int TabcursorOffset=0;// 游标的偏移量
	private int TabcursorWidth;// 游标的宽度
	private int currentTabIndex = 0;
	public static ImageView lijiyaoqingBtn,mianduimianBtn;
	private MyViewPagerAdapter adapter;
	private static final int pageSize = 2;
	//界面按钮颜色
	private ZhuanTaiLianColor ztcColor;
	/**
	 * Dismissed in both callbacks of initEvent.
	 */
	public static Dialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renren);
		// The dialog is created only when the activity is not already finishing.
		if(!isFinishing())
		{
			progressDialog = DialogProcess.creatDialog(this);

		}
		
		httpUtils=new HttpUtils();
		
		initView();
		initEvent();
		
	}
	/**
	 * 初始化控件
	 */
	private void initView() {
		//界面按钮颜色
		ztcColor=new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		
		parPreferences=getSharedPreferences("user", Context.MODE_PRIVATE);
		bitmapUtils=new BitmapUtils(this);
		//设置标题
		tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("人人赚");
		tv_title.setTextSize(20);
		tv_title.setVisibility(View.VISIBLE);
		iv_title_left = (ImageView) findViewById(R.id.titlebar_iv_left);
		iv_title_left.setImageResource(R.drawable.left_img_icon);
		
		iv_title_left.setOnClickListener(this);
		//人人赚显示图片
		renrenzhuan_y=(ImageView) findViewById(R.id.renrenzhuan_y);
		//立即邀请
		lijiyaoqingBtn=(ImageView) findViewById(R.id.lijiyaoqingBtn);
		//面对面邀请
		mianduimianBtn=(ImageView) findViewById(R.id.mianduimianBtn);
		lijiyaoqingBtn.setOnClickListener(this);
		mianduimianBtn.setOnClickListener(this);
		//切换嵌套Fragment 
		mViewPager_collecct=(ViewPager) findViewById(R.id.viewpager_collectFfragment_renren);
		mLinearLayout_collect=(LinearLayout) findViewById(R.id.ll_collectFragment_renren);
		//加载界面（重新进入时先清空，避免页面重复）
		list.clear();
		list.add(new HuoDongGuiZeFragment());
		list.add(new MyYaoQingFragment());
		//设置适配器
		adapter=new MyViewPagerAdapter( getSupportFragmentManager() );
		mViewPager_collecct.setAdapter(adapter);
		// The page listener only reads TabcursorOffset and TabcursorWidth when a page is selected,
		// so InitImageView can still run after it is attached.
		initViewPager();
		InitImageView();
		initTitle();
		//分享拿红包请求
		sharehongbao();
		
	}
	public void initEvent(){
		// Both callbacks dismiss progressDialog, so it closes whether the banner request succeeds
		// or fails.
		httpUtils.send(HttpRequest.HttpMethod.GET, 
				"http://www.shop.example/Mshc/enterEarnMoney.action", new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				progressDialog.dismiss();
				Toast.makeText(RenRenZhuanActivity.this, "新功能介绍服务中断", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				String infoString=info.result;
				progressDialog.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(infoString);
					
					String img1=jsonObject.getString("image1");
					// The load-failure image is configured in both branches; only a non-empty
					// image1 is actually displayed.
					if (TextUtils.isEmpty(img1)) {					
						bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
					}else {
						bitmapUtils.configDefaultLoadFailedImage(R.drawable.dianpuwuwang_icon);
						bitmapUtils.display(renrenzhuan_y,img1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}
	
	/**
	 * viewpaget滑动事件
	 */
	private void initViewPager() {
		mViewPager_collecct.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// One tab's width: with a 1080 px screen and a 60 px cursor, the offset is 240, so
				// one = 240*2+60 = 540.
				int one = TabcursorOffset * 2 + TabcursorWidth;//两个相邻页面的偏移量

				mViewPager_collecct.setCurrentItem(position);

				// Moves the cursor from the old tab's x to the new one, for example 0 to 540 when
				// going from page 0 to page 1. setFillAfter keeps it there because the image
				// matrix itself is not changed.
				Animation animation = new TranslateAnimation(currentTabIndex*one, one*position, 0, 0);

				currentTabIndex = position;
				animation.setFillAfter(true);// true:图片停在动画结束位置
				animation.setDuration(300);
				imageView.startAnimation(animation);

				for(int i=0;i<tvTitle.length;i++)
				{
					tvTitle[i].setTextColor(getResources().getColor(R.color.font_ziti_gray));
				}

				tvTitle[position].setTextColor(getResources().getColor(R.color.honse_yanse));
			}	
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitle() {
		// mLinearLayout_collect must hold at least pageSize children, all TextViews, or the cast
		// or the indexing fails.
		tvTitle=new TextView[pageSize];
		for(int i=0;i<tvTitle.length;i++)
		{
			tvTitle[i]=(TextView)mLinearLayout_collect.getChildAt(i);
			tvTitle[i].setBackgroundColor(getResources().getColor(R.color.gray_white_01));
			tvTitle[i].setTag(i);
			tvTitle[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag stored in the loop is the tab's page index, so tapping a title
					// selects that page and triggers onPageSelected.
					int index=(Integer)v.getTag();
					mViewPager_collecct.setCurrentItem(index);
				}
			});
		}
		tvTitle[0].setTextColor(getResources().getColor(R.color.honse_yanse));
	}
	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		imageView = (ImageView)findViewById(R.id.icon1_collectFragment_renren);
		// The cursor width comes from the drawable's pixel width, decoded once here.
		TabcursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.icon_tab_winter_a).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		//计算偏移量
		TabcursorOffset=(screenW/pageSize-TabcursorWidth)/2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(TabcursorOffset, 0);// 将游标移动到初始位置
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.lijiyaoqingBtn:
			// Logged-in check: the stored user.tel, or MainActivity.androidId when it is absent,
			// must pass RegularTest.maches before sharing.
			String user_tels=parPreferences.getString("user.tel", MainActivity.androidId);
			if (user_tels!=null&&RegularTest.maches(user_tels)) {
				Log.d("Hao", "已登录");
				Log.d("Hao", "立即邀请");
				showShare(this);
			}else {
				Log.d("Hao", "未登录返回首页");		
    			
    			Intent souye=new Intent(RenRenZhuanActivity.this,MainActivity.class);

    			// Extras sent back to MainActivity with CLEAR_TOP; this activity then finishes so
    			// it is not left on the stack.
    			souye.putExtra("loginkuang_qiyong", 1);
    			souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			souye.putExtra("flag", false);
    			startActivity(souye);
    			finish();
			}
			
			break;
		case R.id.mianduimianBtn:
			String user_tel=parPreferences.getString("user.tel", MainActivity.androidId);
			if (user_tel!=null&&RegularTest.maches(user_tel)) {
				Log.d("Hao", "已登录");
				Intent intent3=new Intent(RenRenZhuanActivity.this,ResginActivity.class);
				intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
				startActivity(intent3);
				// Stores shifuyaoqing=1 after starting the registration screen and commits it
				// synchronously.
				SharedPreferences.Editor editorw1=parPreferences.edit();
				editorw1.putInt("shifuyaoqing", 1);
				editorw1.commit();
				Log.d("Hao", "面对面邀请跳转到注册页面");
			}else {
				Log.d("Hao", "未登录返回首页");		
    			
    			Intent souye=new Intent(RenRenZhuanActivity.this,MainActivity.class);
    			souye.putExtra("loginkuang_qiyong", 1);
    			souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			souye.putExtra("flag", false);
    			startActivity(souye);
    			finish();
			}
			
			break;
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			break;
		default:
			break;
		}

	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// initView clears and refills the fragment list and starts sharehongbao, and initEvent
		// refetches the banner, so every restart sends both requests again.
		initView();
		initEvent();
	}
	private void sharehongbao() {
		userid=parPreferences.getString("user.tel", MainActivity.androidId);
		shequid=parPreferences.getString("shequid", "");
		// Clearing the shared HTTP cache makes this GET go to the server instead of reusing an
		// earlier cached reply.
		HttpUtils.sHttpCache.clear();
		Log.d("Hao", "发红包===http://www.shop.example/Mshc/fahongbao.action?userid="+userid+"&dianpuid=0&shequid="+shequid+"&hongbaotype=1");
		httpUtils.send(HttpRequest.HttpMethod.GET, 
				"http://www.shop.example/Mshc/fahongbao.action"+"?userid="+userid
				+"&dianpuid="+"0"+"&shequid="+shequid+"&hongbaotype="
				+"1"
				, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Log.i("Ning", "红包网络异常");
				setToast(RenRenZhuanActivity.this, "服务器连接中断,请稍后再试。");
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {

				String resultString=info.result;
				//获取的数据判断
				System.out.println("--发送红包--"+resultString);
				// Replies of 15 characters or fewer are skipped without parsing, and the share
				// fields keep their previous values.
				int length = resultString.length();
			     try {
			    	 if (length > 15) {
							JSONObject jsonObject=new JSONObject(resultString);
							JSONArray jsonArray = jsonObject.getJSONArray("fahongbao");
							// Each element overwrites imgurl, fahongbao and text, so after the
							// loop they hold the last element's values.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject2 = jsonArray.getJSONObject(i);
								String shuoming = jsonObject2.getString("shuoming");
								String hongbaourl = jsonObject2.getString("hongbaourl");
								String imgurl_url = jsonObject2.getString("imgurl");
								imgurl = imgurl_url;
								fahongbao = hongbaourl;
								text = shuoming;
								}			
				    	 }
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				
			}
		});
   	}

	/**
	 * 分享操作
	 */
	public void showShare(Context context) {
        // Reads text, fahongbao and imgurl as sharehongbao last set them, and userid for the
        // follow-up request.
        ShareSDK.initSDK(context);
        Platform.ShareParams sp = new Platform.ShareParams();

		sp.setText(text);
        sp.setTitle(text);
        sp.setUrl(fahongbao);
        sp.setImageUrl(imgurl);
        sp.setShareType(4); //非常重要：一定要设置分享属性（网页类型）
        Log.d("Hao", "分享红包=="+sp.getText());
        // Shares straight to the WechatMoments platform, with no share sheet.
        Platform wexin=ShareSDK.getPlatform(WechatMoments.NAME);       
        wexin.share(sp);
        wexin.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int arg0, Throwable throwable) {
				throwable.printStackTrace();
                Toast.makeText(RenRenZhuanActivity.this, "分享失败", Toast.LENGTH_LONG).show();
			}
			
			@Override
			public void onComplete(Platform platform, int arg0,
					HashMap<String, Object> arg2) {
				 
				Toast.makeText(RenRenZhuanActivity.this, "分享成功---", Toast.LENGTH_LONG).show();
				
				//清除请求缓存
				HttpUtils.sHttpCache.clear();
				  //分享店铺
                 httpUtils.send(HttpRequest.HttpMethod.GET, "http://www.shop.example/Mshc/fenxiang.action"+"?userid="+userid+"&shequid="+"0"+"&fenxiangstatus="+"1"+"&danhao="+"0"+"&dianpuid="+"0", new RequestCallBack<String>() {

   					
   					@Override
   					public void onFailure(HttpException arg0, String arg1) {
   						
   					}
   					
   					@Override
   					public void onSuccess(ResponseInfo<String> responseInfo) {
   						String info=responseInfo.result;
   						Log.i("Ning", "店铺分享====="+info);
   						try {
   							JSONObject jsonObject=new JSONObject(info);
   							// Only -2 produces a message; every other value is ignored. The value
   							// is read as a string and then parsed to an int.
   							int status=Integer.parseInt(jsonObject.getString("fenzuid"));
   							switch (status) {
							case -2:
								Toast.makeText(RenRenZhuanActivity.this, "分享失败", 100).show();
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
			
			@Override
			public void onCancel(Platform platform, int arg0) {
                Log.d("Hao", "分享====count_xinrenli==");
			}
		});
  
	}
	/**
	 * A long toast centred on the screen, used when the red-packet request fails.
	 */
	private static void setToast(Activity activity, String toast) {
		Toast mToast = Toast.makeText(activity, toast, Toast.LENGTH_LONG);
		mToast.setGravity(Gravity.CENTER, 0, 0);
		mToast.show();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so even the handled back key is reported as unhandled.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}
    /**
     * Pages come straight from list, so their order and count follow initView. tvTitle always has
     * pageSize entries, so the list must keep exactly that many fragments.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int index) {
			return list.get(index);
		}
	}
}
