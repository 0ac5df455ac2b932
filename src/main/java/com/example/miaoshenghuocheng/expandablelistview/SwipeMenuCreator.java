package com.example.miaoshenghuocheng.expandablelistview;

import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenu;
/**
 * A interface to add SwipeMenuItem to SwipeMenuExpendableListView.
 */
public interface SwipeMenuCreator {

	/**
	 * Implementations add their items to the menu passed in.
	 */
	public void create(SwipeMenu menu);
	
}
