/*
 * Keeps a stack of views for an ActivityGroup: replaceContentView shows a view and pushes it, and
 * back pops the top view and shows the new top.
 */
package com.example.miaoshenghuocheng.group;

import android.app.ActivityGroup;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 三个ActivityGroup的基类：子Activity的界面依次压入viewHistory
 */
public abstract class AbstractActivityGroup extends ActivityGroup {
	protected List<View> viewHistory = new ArrayList<View>();

	// 显示新界面并记入历史
	public void replaceContentView(View view) {
		setContentView(view);
		viewHistory.add(view);
	}

	// 回到上一个界面，没有上一个界面时结束
	public void back() {
		// The bottom entry is the first screen, so with one view or none back finishes the group.
		// Example: with history [A, B], back removes B and shows A again.
		if (viewHistory.size() > 1) {
			viewHistory.remove(viewHistory.size() - 1);
			setContentView(viewHistory.get(viewHistory.size() - 1));
		} else {
			finish();
		}
	}
}
