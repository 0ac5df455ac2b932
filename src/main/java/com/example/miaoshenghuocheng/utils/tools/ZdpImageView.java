package com.example.miaoshenghuocheng.utils.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 评价页显示(gif)图片的ImageView
 */
public class ZdpImageView extends ImageView {

	public ZdpImageView(Context context) {
		super(context);
	}

	public ZdpImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
