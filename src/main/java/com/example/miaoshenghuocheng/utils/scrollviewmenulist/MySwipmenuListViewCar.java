package com.example.miaoshenghuocheng.utils.scrollviewmenulist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 购物车的侧滑删除列表，显示全部条目
 */
public class MySwipmenuListViewCar extends SwipeMenuListView {

	public MySwipmenuListViewCar(Context context) {
		super(context);
	}

	public MySwipmenuListViewCar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
