/*
 * Adds nothing of its own: rows, clicks and list handling all come from SearchAdapter through its
 * constructor.
 */
package com.example.miaoshenghuocheng.adapter;

import android.content.Context;

import com.example.miaoshenghuo.Bean.SerachBean;

import java.util.List;

/**
 * 店内搜索适配器: the same rows and row click as SearchAdapter.
 */
public class DianNeiSearchAdapter extends SearchAdapter {

	public DianNeiSearchAdapter(Context context, List<SerachBean> list) {
		super(context, list);
	}
}
