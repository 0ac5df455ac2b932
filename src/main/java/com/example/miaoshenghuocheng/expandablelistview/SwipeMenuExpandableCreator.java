/*
 * Callback that fills a SwipeMenu, with separate hooks for group rows and child rows.
 */
package com.example.miaoshenghuocheng.expandablelistview;

import com.example.miaoshenghuocheng.utils.scrollviewmenulist.SwipeMenu;
public interface SwipeMenuExpandableCreator {

    public void createGroup(SwipeMenu menu);

    public void createChild(SwipeMenu menu);
}
