/*
 * Static coupon usage-notes screen titled "使用说明" at text size 20. Its only click target, the title
 * bar's back icon, finishes it with the push_left_in/push_left_out transition instead of the
 * default one.
 */
package com.example.miaoshenghuocheng;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;

/**
 * 优惠券使用说明
 */
public class YusyjsmActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yusyjsm);
		new ZhuanTaiLianColor(this).zhuangtai();
		TextView tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("使用说明");
		tv_title.setTextSize(20);
		findViewById(R.id.titlebar_iv_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
