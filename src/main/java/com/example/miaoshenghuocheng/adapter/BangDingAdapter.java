/*
 * A single public static list shared by any code that reads or clears it.
 */
package com.example.miaoshenghuocheng.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定的提现账号（余额提现前清空）
 */
public class BangDingAdapter {

	public static List<String> list = new ArrayList<String>();
}
