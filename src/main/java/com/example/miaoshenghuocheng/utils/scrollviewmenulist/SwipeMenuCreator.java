package com.example.miaoshenghuocheng.utils.scrollviewmenulist;

/**
 * 给SwipeMenuListView每一行添加菜单项，即expandablelistview包里已有的同名接口
 */
public interface SwipeMenuCreator extends com.example.miaoshenghuocheng.expandablelistview.SwipeMenuCreator {
}
