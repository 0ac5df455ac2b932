/*
 * An EditText with only the two standard constructors and no behaviour of its own.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 收货人手机号输入框
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
