/*
 * A ScrollView with only the two standard constructors and nothing else added.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 详情页和余额页的滚动布局
 */
public class MyScrollViewTwo extends ScrollView {

	public MyScrollViewTwo(Context context) {
		super(context);
	}

	public MyScrollViewTwo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
