package com.widget.time.WheelView;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，时间选择器按屏幕高度定文字大小
 */
public class ScreenInfo {

	private int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
