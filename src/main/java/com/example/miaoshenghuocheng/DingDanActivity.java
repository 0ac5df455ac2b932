/*
 * Orders screen with two tabs, JiqiFragment and LishiFragment, in a ViewPager backed by the static
 * list. initView reads the "user" preferences: the user id from "user.tel", falling back to
 * MainActivity.androidId, and the "lishihaha" flag, which it resets to 0 so the flag affects only
 * one launch. A flag of 1 opens the second page and 0 the first. initTitle colors the two tab
 * labels and wires them to switch pages. On each page change a cursor image slides to the chosen
 * tab and the index is stored under "bv". onRestart repeats the whole setup in the same order.
 */
package com.example.miaoshenghuocheng;

import android.app.LocalActivityManager;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.example.miaoshenghuocheng.utils.fragment.JiqiFragment;
import com.example.miaoshenghuocheng.utils.fragment.LishiFragment;

import java.util.ArrayList;
import java.util.List;

public class DingDanActivity extends BaseActivity {

	// ViewPage滚动口
	public static ViewPager pager = null;
	/**
	 * Must match the number of fragments added to list and the number of label children in
	 * mLinearLayout_collect.
	 */
	private static final int pageSize = 2;

	/**
	 * Static: initPagerViewerDingDan clears it and adds this screen's two fragments.
	 */
	public static List<Fragment> list = new ArrayList<Fragment>();

	TextView t1;
	TextView t2;

	Context context = null;
	LocalActivityManager manager = null;

	TabHost tabHost = null;

	private ImageView cursor_dingdans;
	private ImageView imageView;
	/**
	 * Holds the flag read in initView. Values other than 0 and 1 skip pager and title setup
	 * entirely.
	 */
	private int lishihaha;

	public static String userid;
	private SharedPreferences sharedPreferences;

	private RelativeLayout rl_titlebars;
	private TextView text_title;
	public static ImageView iv_title_right;
	/**
	 * Cursor bitmap width, its left margin inside half the screen, and the page the cursor
	 * currently sits on.
	 */
	private int TabcursorWidth;
	private int TabcursorOffset = 0;
	private int currentTabIndex = 0;
	private LinearLayout mLinearLayout_collect;
	private TextView[] tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dingdan_tab03);

		context = this;
		// dispatchCreate forwards the saved state to the manager that getView uses to start
		// embedded activities.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);

		// 初始化标题图片
		InitImageViewDindan();
		initView();
		// 初始化ViewPager
		initPagerViewerDingDan();
		initTitle();
	}
	/**
	 * Both branches give label i the tag i, so a click moves the pager to page i. They differ only
	 * in which label is white and which cursor image is visible. The first two children of
	 * mLinearLayout_collect must be TextViews.
	 */
	private void initTitle() {
		if(lishihaha==1) {
			tvTitle=new TextView[pageSize];

			for(int i=0;i<pageSize;i++){
				tvTitle[i]=(TextView) mLinearLayout_collect.getChildAt(i);
				tvTitle[i].setBackgroundColor(getResources().getColor(R.color.beise));
				tvTitle[i].setTag(i);
				tvTitle[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pager.setCurrentItem((Integer) v.getTag());  

					}
				});
			}

			// Flag 1: the history label is highlighted, matching the pager opened on page 1.
			tvTitle[0].setTextColor(getResources().getColor(R.color.font_ziti_gray));
			tvTitle[1].setTextColor(getResources().getColor(R.color.white_bom));
			cursor_dingdans.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);

		}else if(lishihaha==0) {

			tvTitle=new TextView[pageSize];

			for(int i=0;i<pageSize;i++){
				tvTitle[i]=(TextView) mLinearLayout_collect.getChildAt(i);
				tvTitle[i].setBackgroundColor(getResources().getColor(R.color.beise));
				tvTitle[i].setTag(i);
				tvTitle[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pager.setCurrentItem((Integer) v.getTag());  

					}
				});
			}
			tvTitle[0].setTextColor(getResources().getColor(R.color.white_bom));
			tvTitle[1].setTextColor(getResources().getColor(R.color.font_ziti_gray));
			// This runs after initPagerViewerDingDan, which left cursor_dingdans visible, so the
			// final state is set here.
			cursor_dingdans.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
		}
		
	}

	private void initView() {
		// 拿到保存信息的user表
		sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
		userid = sharedPreferences.getString("user.tel", MainActivity.androidId);
		// 拿到历史跳转的字段
		lishihaha = sharedPreferences.getInt("lishihaha", 0);

		rl_titlebars = (RelativeLayout) findViewById(R.id.rl_titlebarhaha);
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title.setText(getResources().getString(R.string.DingDans));
		text_title.setTextSize(20);

		iv_title_right = (ImageView) findViewById(R.id.titlebar_iv_right);
		iv_title_right.setImageResource(R.drawable.dingdankefu);

		//获取linearLayout1_dingdan
		mLinearLayout_collect=(LinearLayout) findViewById(R.id.linearLayout1_dingdan);
		
		cursor_dingdans = (ImageView) findViewById(R.id.cursor_dingdans);

		// A no-op listener makes the title bar clickable, so taps on it go no further.
		rl_titlebars.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {


			}
		});
		// 重置跳转字段
		SharedPreferences.Editor editor6 = sharedPreferences.edit();
		editor6.putInt("lishihaha", 0);

		editor6.commit();
	}


	/** 初始化动画 */
	private void InitImageViewDindan() {
		imageView = (ImageView) findViewById(R.id.cursor_dingdan);
		TabcursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_tab_winter_a).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centers the cursor in half the screen. Example: width 1080 and icon 120 give (540 - 120)
		// / 2 = 210.
		TabcursorOffset = (screenW/ 2 - TabcursorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(TabcursorOffset, 0);
		imageView.setImageMatrix(matrix);
	}

	/** 初始化ViewPager */
	private void initPagerViewerDingDan() {
		// The list is static and onRestart calls this again, so clearing it stops it growing past
		// the two entries the adapter indexes.
		list.clear();

		if (lishihaha == 1) {
			// 拿到ViewPager控件
			pager = (ViewPager) findViewById(R.id.viewpage_dingdan);

			// 添加参加数据的Fragment
			list.add(new JiqiFragment());
			list.add(new LishiFragment());
			
			// 加载首页适配器
			pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
			pager.setCurrentItem(1);
			pager.setOnPageChangeListener(new MyOnPageChangeListener());
			cursor_dingdans.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);

		} else if (lishihaha == 0) {
			// 拿到ViewPager控件
			pager = (ViewPager) findViewById(R.id.viewpage_dingdan);

			// 添加参加数据的Fragment
			list.add(new JiqiFragment());
			list.add(new LishiFragment());
			
			// 加载首页适配器
			pager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
			pager.setCurrentItem(0);
			pager.setOnPageChangeListener(new MyOnPageChangeListener());
			imageView.setVisibility(View.VISIBLE);
			cursor_dingdans.setVisibility(View.VISIBLE);
		}
	}

	// ,定义适配器
	class MyViewPagerAdapter extends FragmentPagerAdapter {
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		// 获取数量
		@Override
		public int getCount() {
			return pageSize;
		}
		// 获取数据
		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}

	// ,定义监听器,继承ViewPager换页面监听OnPageChangeListener
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int position) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		/**
		 * Hides the static cursor and slides the animated one. With offset 210 and width 120, one
		 * = 540, so moving from page 0 to page 1 translates from 0 to 540. setFillAfter keeps the
		 * image at the end position after the 300 ms animation.
		 */
		@Override
		public void onPageSelected(int position) {


			cursor_dingdans.setVisibility(View.GONE);
			imageView.setVisibility(View.VISIBLE);
			int one = TabcursorOffset * 2 + TabcursorWidth;

			DingDanActivity.pager.setCurrentItem(position);
			// 图片移动动画
			Animation animation = new TranslateAnimation(currentTabIndex * one,
					one * position, 0, 0);
			currentTabIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);

			// All labels are reset to gray, then only the selected one turns white.
			for (int i = 0; i < tvTitle.length; i++) {
				tvTitle[i].setTextColor(getResources().getColor(R.color.font_ziti_gray));
			}

			tvTitle[position].setTextColor(getResources().getColor(R.color.white_bom));
			
			// 记录fragment跳转
			SharedPreferences sharedPreferences = getSharedPreferences("user",
					MODE_PRIVATE);
			SharedPreferences.Editor editor6 = sharedPreferences.edit();
			editor6.putInt("bv", position);
			editor6.commit();

		}
	}

	// 在LocalActivityManager中启动Activity并返回其视图
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i("Hao", "DingdanActivity===stop");
	}

	/**
	 * Rebuilds the screen on return. The animation is cleared and currentTabIndex is reset to 0 so
	 * the next slide starts from the left edge. initView runs before the pager and title setup
	 * because they read the lishihaha value it loads.
	 */
	@Override
	protected void onRestart() {
		// 初始化标题图片
		InitImageViewDindan();
		imageView.clearAnimation();
		currentTabIndex = 0;
		initView();
		initPagerViewerDingDan();
		initTitle();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("Hao", "DingdanActivity===onDestroy()");

	}

}
