package com.example.miaoshenghuocheng.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.example.miaoshenghuocheng.R;

/**
 * 状态栏颜色：5.0 起染成标题栏的颜色，4.4 上设为透明
 */
public class ZhuanTaiLianColor {
	private Activity activity;

	public ZhuanTaiLianColor(Activity activity) {
		this.activity = activity;
	}

	public void zhuangtai() {
		Window window = activity.getWindow();
		if (Build.VERSION.SDK_INT >= 21) {
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(R.color.honse_yanse));
		} else if (Build.VERSION.SDK_INT >= 19) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
