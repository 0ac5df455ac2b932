package com.example.miaoshenghuocheng;

import android.content.Intent;
import android.os.Bundle;

/**
 * 启动页：打开主界面并检查版本（flag=true）
 */
public class FristActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("flag", true);
		startActivity(intent);
		finish();
	}
}
