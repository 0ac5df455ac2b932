/*
 * A small white-text bubble drawn over another view, hidden until show() is called. The
 * constructor that takes a target puts a new FrameLayout at the target's index in its parent, with
 * the target's old layout params, then adds the target to fill it and the bubble on top in the
 * top-right corner. setBadgePosition later moves the bubble to another corner or to the centre of
 * that container.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 购物车图标上的数量气泡：把目标View换成一个FrameLayout，目标和气泡都放在里面
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		super(context);
		init();
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BadgeView(Context context, View target) {
		super(context);
		init();
		ViewGroup parent = (ViewGroup) target.getParent();
		// If the target has no parent yet, nothing is wrapped and the badge stays detached, so the
		// target must already be in a layout.
		if (parent != null) {
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams lp = target.getLayoutParams();
			// The target is removed before the container is inserted so the container can take the
			// same index and the same layout params.
			parent.removeView(target);
			FrameLayout container = new FrameLayout(context);
			parent.addView(container, index, lp);
			container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		}
	}

	private void init() {
		// 4dp of horizontal padding in pixels, e.g. 8 pixels at density 2.0; there is no vertical
		// padding.
		int pad = (int) (4 * getResources().getDisplayMetrics().density);
		setPadding(pad, 0, pad, 0);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		// Starts GONE, so text set by the caller stays invisible until show().
		setVisibility(View.GONE);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	/** 1左上 2右上 3左下 4右下 5居中 */
	public void setBadgePosition(int position) {
		// Works only while the badge sits in a FrameLayout, as the wrapping constructor arranges;
		// otherwise it returns without change.
		if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		switch (position) {
		case 1:
			lp.gravity = Gravity.TOP | Gravity.LEFT;
			break;
		case 2:
			lp.gravity = Gravity.TOP | Gravity.RIGHT;
			break;
		case 3:
			lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			break;
		case 4:
			lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			break;
		case 5:
			lp.gravity = Gravity.CENTER;
			break;
		}
		// A position outside 1 to 5 keeps the old gravity but still reapplies the params.
		setLayoutParams(lp);
	}
}
