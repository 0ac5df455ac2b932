/*
 * Base screen that registers each new instance through MyAppalication.getInstance().addActivity
 * after the superclass onCreate; onStop adds nothing.
 */
package com.example.miaoshenghuocheng;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.example.miaoshenghuocheng.app.MyAppalication;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyAppalication.getInstance().addActivity(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
