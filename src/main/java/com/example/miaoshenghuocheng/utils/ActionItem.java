/*
 * Holds a popup-menu entry's title and icon; the drawable id is resolved right away, so an unknown
 * id fails in the constructor.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 弹出菜单的一项：图标和文字
 */
public class ActionItem {

	public Drawable mDrawable;
	public CharSequence mTitle;

	public ActionItem(Context context, String title, int drawableId) {
		this.mTitle = title;
		this.mDrawable = context.getResources().getDrawable(drawableId);
	}
}
