/*
 * Single-line TextView set to marquee ellipsizing.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 一直滚动的跑马灯文字(公告)
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context) {
		super(context);
		init();
	}

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without limit; with isFocused always true, the text keeps
		// scrolling even while another view has focus.
		setMarqueeRepeatLimit(-1);
	}

	/** 始终当作有焦点，跑马灯才会一直滚动 */
	@Override
	public boolean isFocused() {
		return true;
	}
}
