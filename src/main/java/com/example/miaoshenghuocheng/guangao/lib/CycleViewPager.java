/*
 * Fragment that builds its layout in code: a full-size ViewPager with a row of dot indicators laid
 * over its bottom edge. setData hands in the ImageViews and matching Information objects. bindData
 * then wires the clicks, makes one dot per real page and installs an adapter that shows the given
 * views directly. A runnable posted on the handler turns one page every time milliseconds while
 * wheel mode is on, and a drag restarts that countdown. In cycle mode, realPosition maps the copy
 * pages to real ones, which keeps clicks, dots and auto-turning in step.
 */
package com.example.miaoshenghuocheng.guangao.lib;

import java.util.ArrayList;
import java.util.List;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.miaoshenghuocheng.guangao.Information;

/**
 * 首页广告轮播：ViewPager加底部圆点，定时自动翻页。
 * 循环时传入的图片为[最后一张, 第1张..第n张, 第1张]，翻到两头的副本后无动画地跳回对应的真实页。
 */
public class CycleViewPager extends Fragment {

	/**
	 * Starts empty so that bindData, called from onCreateView, also works before setData; setData
	 * replaces the list with the caller's own.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<Information> infos;
	private ImageCycleViewListener mImageCycleViewListener;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private View[] indicators;
	private CycleViewPagerHandler handler;
	private int time = 5000;
	/**
	 * Must be set before setData or before the view is created, because bindData reads it to count
	 * the dots and choose the first page; setCycle on its own rebinds nothing.
	 */
	private boolean isCycle = false;
	private boolean isWheel = false;
	private boolean indicatorCenter = false;

	/**
	 * Each run reschedules itself only while the activity is alive and not finishing, wheel mode
	 * is on and there are at least two pages, so the loop stops once any of these fails. Example
	 * with cycle on and five views: at item 3, next is 4 and 4 % 5 = 4, the trailing copy, after
	 * which the idle handler jumps to 1. Without cycle and three views, item 2 wraps to 0.
	 */
	private final Runnable runnable = new Runnable() {
		public void run() {
			if (getActivity() != null && !getActivity().isFinishing() && isWheel && imageViews.size() > 1) {
				int next = realPosition(viewPager.getCurrentItem()) + 1;
				viewPager.setCurrentItem(next % imageViews.size(), true);
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The handler is created here, so setWheel or setTime called before the view exists only
		// store their values; startWheel waits for the handler.
		handler = new CycleViewPagerHandler(getActivity());
		FrameLayout layout = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		layout.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		indicatorLayout = new LinearLayout(getActivity());
		int pad = dp(8);
		indicatorLayout.setPadding(pad, pad, pad, pad);
		layout.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setIndicator(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// A drag restarts the countdown, so auto-turning waits a full interval after the
				// user touches the pager.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					startWheel();
				} else if (state == ViewPager.SCROLL_STATE_IDLE && isCycle) {
					int last = imageViews.size() - 1;
					int current = viewPager.getCurrentItem();
					if (current == 0 || current == last) {
						viewPager.setCurrentItem(realPosition(current), false);
					}
				}
			}
		});
		setIndicatorCenter(indicatorCenter);
		// bindData runs here as well as in setData, so data given before the view existed is bound
		// once the pager exists.
		bindData();
		return layout;
	}

	@Override
	public void onDestroy() {
		// Removing the callback stops the self-rescheduling runnable from touching the pager after
		// the fragment is gone.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setData(List<ImageView> views, List<Information> list, ImageCycleViewListener listener) {
		imageViews = views;
		infos = list;
		mImageCycleViewListener = listener;
		bindData();
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// setWheel(false) still cancels a pending turn, because startWheel always removes the
		// callback first.
		startWheel();
	}

	/** 图片停留时间(毫秒) */
	public void setTime(int time) {
		this.time = time;
		startWheel();
	}

	/**
	 * The dots are right-aligned by default; only this no-argument form is public, so callers can
	 * center them but not move them back.
	 */
	public void setIndicatorCenter() {
		setIndicatorCenter(true);
	}

	private void setIndicatorCenter(boolean center) {
		indicatorCenter = center;
		// The value is stored first and applied now only if the layout exists; onCreateView
		// applies it otherwise.
		if (indicatorLayout != null) {
			indicatorLayout.setGravity(center ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT);
		}
	}

	private void startWheel() {
		if (handler != null) {
			handler.removeCallbacks(runnable);
			if (isWheel) {
				handler.postDelayed(runnable, time);
			}
		}
	}

	/** 循环时两头的副本换成它所对应的真实页 */
	private int realPosition(int position) {
		// Example with cycle on and five views: 0 maps to 3 and 4 maps to 1, while 1 to 3 map to
		// themselves. With cycle off, every position is returned unchanged.
		if (isCycle && position == 0) {
			return imageViews.size() - 2;
		}
		if (isCycle && position == imageViews.size() - 1) {
			return 1;
		}
		return position;
	}

	private void bindData() {
		if (viewPager == null) {
			return;
		}
		// Each listener captures its page index. The callback gets the real page number, and in
		// cycle mode it gets the Information at that number minus one, because infos holds no
		// entries for the copies. With five views, tapping index 4 reports position 1 and
		// infos.get(0).
		for (int i = 0; i < imageViews.size(); i++) {
			final int index = i;
			imageViews.get(i).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						int position = realPosition(index);
						mImageCycleViewListener.onImageClick(infos.get(isCycle ? position - 1 : position), position, v);
					}
				}
			});
		}
		indicatorLayout.removeAllViews();
		// The two copies get no dot; the max guard keeps the count at zero when cycle mode has
		// fewer than two views.
		int count = isCycle ? Math.max(0, imageViews.size() - 2) : imageViews.size();
		indicators = new View[count];
		for (int i = 0; i < count; i++) {
			indicators[i] = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.setMargins(dp(4), 0, dp(4), 0);
			indicatorLayout.addView(indicators[i], lp);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView v = imageViews.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Cycle mode starts on index 1, the first real page, only when there are more than two
		// views; otherwise the pager starts on 0.
		int first = isCycle && imageViews.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		setIndicator(first);
		startWheel();
	}

	private void setIndicator(int position) {
		// In cycle mode the dot is the real position minus one, so page 1 and the trailing copy
		// both light dot 0; in plain mode the page index is the dot index.
		int selected = isCycle ? realPosition(position) - 1 : position;
		for (int i = 0; i < indicators.length; i++) {
			// A new oval is built for every dot on each page change; the selected dot is white and
			// the rest get the other colour value.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
			indicators[i].setBackgroundDrawable(dot);
		}
	}

	private int dp(int dp) {
		// Scales by the screen density and adds 0.5 to round to the nearest pixel: 8 dp at density
		// 2.0 gives 16.5, truncated to 16 px.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Implemented by the host to receive taps; position is the real page number that realPosition
	 * computes.
	 */
	public interface ImageCycleViewListener {
		void onImageClick(Information info, int position, View imageView);
	}
}
