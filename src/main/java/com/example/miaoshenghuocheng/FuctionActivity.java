/*
 * Static feature-introduction screen whose only behaviour is the title bar's back icon, which
 * finishes the activity and replaces the default exit animation with push_left_in/push_left_out.
 */
package com.example.miaoshenghuocheng;

import android.os.Bundle;
import android.view.View;

import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;

/**
 * 功能介绍
 */
public class FuctionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fuction);
		new ZhuanTaiLianColor(this).zhuangtai();
		findViewById(R.id.titlebar_iv_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
}
