/*
 * Two-page screen that shows ShanpinCollectFragment and DianpuCollectFragment in a ViewPager, with
 * clickable tab titles and a cursor image that slides under the selected title. onCreate reads the
 * stored "user.tel" value into the static userid before initView builds the fragments.
 * initViewPager, InitImageView and initTitle then set up, in that order, the page-change listener,
 * the cursor offsets and the tab titles. The listener reads the results of all three setup steps.
 */
package com.example.miaoshenghuocheng;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;
import com.example.miaoshenghuocheng.utils.fragment.DianpuCollectFragment;
import com.example.miaoshenghuocheng.utils.fragment.ShanpinCollectFragment;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class CollectionActivity extends BaseActivity implements View.OnClickListener {

	private MyViewPagerAdapter adapter;
	/**
	 * Static, so it holds the value from the most recently created instance; it is "" when nothing
	 * is stored under "user.tel".
	 */
	public static String userid;// 存储了用户的id
	private TextView text_title;
	private ImageView leftImg;
	private ImageView rightImg;
	public static ViewPager mViewPager_collecct;
	private LinearLayout mLinearLayout_collect;
	private TextView[] tvTitle;
	private ImageView imageView; // 游标图片
	/**
	 * Left margin that centres the cursor image within one tab slot; InitImageView computes it.
	 */
	private int TabcursorOffset = 0;
	private int currentTabIndex = 0; // 当前tab索引 0,1
	private List<Fragment> list = new ArrayList<Fragment>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		SharedPreferences localdata = this.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		userid = localdata.getString("user.tel", "");
		initView();

	}

	private ZhuanTaiLianColor ztcColor;

	private void initView() {
		ztcColor = new ZhuanTaiLianColor(this);
		ztcColor.zhuangtai();
		text_title = (TextView) findViewById(R.id.titlebar_tv);
		text_title
				.setText(getResources().getString(R.string.SouCang_myShouChang));
		text_title.setTextSize(20f);
		leftImg = (ImageView) findViewById(R.id.titlebar_iv_left);
		leftImg.setImageResource(R.drawable.left_img_icon);
		rightImg = (ImageView) findViewById(R.id.titlebar_iv_right);
		rightImg.setImageResource(R.drawable.homes_icon);
		leftImg.setOnClickListener(this);
		rightImg.setOnClickListener(this);
		mViewPager_collecct = (ViewPager) findViewById(R.id.viewpager_collectFfragment);
		mLinearLayout_collect = (LinearLayout) findViewById(R.id.ll_collectFragment);
		ll = (LinearLayout) findViewById(R.id.icon_ll);

		list.add(new ShanpinCollectFragment());
		list.add(new DianpuCollectFragment());

		adapter = new MyViewPagerAdapter(getSupportFragmentManager());
		mViewPager_collecct.setAdapter(adapter);
		initViewPager();
		InitImageView();
		initTitle();

	}

	private static final int pageSize = 2;// 总共显示多少个页面
	/**
	 * Pixel width of the icon_tab_winter_a bitmap, used as the cursor's width.
	 */
	private int TabcursorWidth;
	LinearLayout ll;

	private void initViewPager() {
		mViewPager_collecct.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Gives one tab's width in pixels. With a 1080-pixel screen and a 100-pixel
				// cursor, the offset is 220, so this is 100 + 440 = 540, and moving from page 0 to
				// page 1 slides the cursor from 0 to 540.
				int tabOffset = TabcursorWidth + 2 * TabcursorOffset;
				int one2 = 2 * tabOffset;
				mViewPager_collecct.setCurrentItem(position);
				Animation anim = new TranslateAnimation(tabOffset
						* currentTabIndex, tabOffset * position, 0, 0);
				// Updated only after the animation's start point has been taken, so the next move
				// begins where this one ends.
				currentTabIndex = position;
				// Keeps the cursor at its end position; without it the image would jump back after
				// 300 ms.
				anim.setFillAfter(true);
				anim.setDuration(300);
				imageView.startAnimation(anim);
				for (int i = 0; i < tvTitle.length; i++) {
					tvTitle[i]
							.setTextColor(getResources().getColor(R.color.font_ziti_gray));
				}
				tvTitle[position]
						.setTextColor(getResources().getColor(R.color.white_bom));

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initTitle() {
		tvTitle = new TextView[pageSize];
		for (int i = 0; i < pageSize; i++) {
			// Takes the first two children of the tab row as TextViews, so the layout must provide
			// at least two children and both must be TextViews.
			tvTitle[i] = (TextView) mLinearLayout_collect.getChildAt(i);
			tvTitle[i].setBackgroundColor(getResources()
					.getColor(R.color.beise));
			// The tag stores the page index, which the click listener casts back to Integer.
			tvTitle[i].setTag(i);
			tvTitle[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					mViewPager_collecct.setCurrentItem((Integer) v.getTag());
				}
			});
		}
		// Only the first title gets the selected colour here; the other title keeps the layout's
		// colour until the first page change greys it.
		tvTitle[0].setTextColor(getResources().getColor(R.color.white_bom));
	}

	private void InitImageView() {
		imageView = (ImageView) findViewById(R.id.icon1_collectFragment);
		TabcursorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_tab_winter_a).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Uses integer maths: (1080 / 2 - 100) / 2 = 220. A bitmap wider than half the screen
		// gives a negative offset.
		TabcursorOffset = (int) ((screenW / pageSize - TabcursorWidth) / 2);
		Matrix matrix = new Matrix();
		matrix.postTranslate(TabcursorOffset, 0);
		imageView.setImageMatrix(matrix);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.left_in, R.anim.right_out);
			break;

		case R.id.titlebar_iv_right:
			Intent souye = new Intent(CollectionActivity.this,
					MainActivity.class);
			// CLEAR_TOP removes any screens above an existing MainActivity, and the extra "ko" = 0
			// is passed along to it.
			souye.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			souye.putExtra("ko", 0);
			startActivity(souye);
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
			break;
		}
	}

	/** 重写返回按钮的事件 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, R.anim.slide_down_out);
		}
		return false;
	}

	/**
	 * Serves the fragments built in initView from list, so the page count follows list.size() and
	 * each position always returns the same instance.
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
		public Fragment getItem(int position) {
			return list.get(position);
		}
	}

}
