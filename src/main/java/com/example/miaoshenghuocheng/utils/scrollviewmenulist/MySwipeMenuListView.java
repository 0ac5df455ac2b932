package com.example.miaoshenghuocheng.utils.scrollviewmenulist;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在ViewPager里的侧滑列表：手指按在列表上时不让ViewPager抢走左右滑动
 */
public class MySwipeMenuListView extends SwipeMenuListView {

	private ViewPager mNestedParent;

	public MySwipeMenuListView(Context context) {
		super(context);
	}

	public MySwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNestedpParent(ViewPager parent) {
		mNestedParent = parent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mNestedParent != null) {
			int action = ev.getActionMasked();
			if (action == MotionEvent.ACTION_DOWN) {
				mNestedParent.requestDisallowInterceptTouchEvent(true);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				mNestedParent.requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
