/*
 * Launch screen with no layout: it starts MyService, opens MainActivity with the boolean extra
 * "flag" set to true, then finishes itself so Back from MainActivity does not return here.
 */
package com.example.miaoshenghuocheng;

import android.content.Intent;
import android.os.Bundle;

import com.example.miaoshenghuocheng.service.MyService;

/**
 * 启动页：开启后台通知服务，打开主界面并检查版本（flag=true）
 */
public class FristActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startService(new Intent(this, MyService.class));
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("flag", true);
		startActivity(intent);
		finish();
	}
}
