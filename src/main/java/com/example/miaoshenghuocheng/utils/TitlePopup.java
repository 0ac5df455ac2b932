/*
 * The same popup as ShouYeTitlePopup under another name; its listener interface only extends the
 * parent's, so it fits setItemOnClickListener.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;

/**
 * 店铺首页标题栏的下拉菜单，同ShouYeTitlePopup
 */
public class TitlePopup extends ShouYeTitlePopup {

	public TitlePopup(Context context, int width, int height) {
		super(context, width, height);
	}

	public interface OnItemOnClickListener extends ShouYeTitlePopup.OnItemOnClickListener {
	}
}
