package com.example.miaoshenghuocheng.expandablelistview;

/**
 * A interface to add SwipeMenuItem to SwipeMenuExpendableListView.
 */
public interface SwipeMenuCreator {

	/**
	 * Implementations add their items to the menu passed in.
	 */
	public void create(SwipeMenu menu);
	
}
