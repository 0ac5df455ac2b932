/*
 * Rating screen: pingfeng_btn opens CommonConstants.HTTP_ANDROID_SHICHANG with an ACTION_VIEW
 * intent, so the system picks the app that handles the link. The title bar's back icon closes the
 * screen with the push_left animations.
 */
package com.example.miaoshenghuocheng;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.miaoshenghuocheng.httpjiekou.CommonConstants;
import com.example.miaoshenghuocheng.utils.ZhuanTaiLianColor;

/**
 * 评分：打开应用市场的本应用页面
 */
public class PingFengActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingfeng);
		new ZhuanTaiLianColor(this).zhuangtai();
		TextView tv_title = (TextView) findViewById(R.id.titlebar_tv);
		tv_title.setText("评分");
		tv_title.setTextSize(20);
		findViewById(R.id.titlebar_iv_left).setOnClickListener(this);
		findViewById(R.id.pingfeng_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingfeng_btn:
			// This screen stays open behind the app that is launched, so returning from it lands
			// here again.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CommonConstants.HTTP_ANDROID_SHICHANG)));
			break;
		case R.id.titlebar_iv_left:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
}
