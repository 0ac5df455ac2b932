/*
 * Static user-agreement screen. The listener ignores which view was clicked because only the title
 * bar's back icon is registered, and any click finishes the screen with the default transition.
 */
package com.example.miaoshenghuocheng;

import android.os.Bundle;
import android.view.View;

import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;

/**
 * 用户协议
 */
public class XieyiActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xieyi);
		new ZhuanTaiLianColor(this).zhuangtai();
		findViewById(R.id.titlebar_iv_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
