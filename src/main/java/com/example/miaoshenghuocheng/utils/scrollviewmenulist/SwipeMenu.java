package com.example.miaoshenghuocheng.utils.scrollviewmenulist;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

/**
 * 一行侧滑出来的菜单，由SwipeMenuCreator添加菜单项
 */
public class SwipeMenu {

	private Context mContext;
	private List<SwipeMenuItem> mItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void addMenuItem(SwipeMenuItem item) {
		mItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return mItems;
	}
}
