/*
 * Checks a non-null string is one or more digits; empty gives false, and input and result are
 * logged.
 */
package com.example.miaoshenghuocheng.utils;

import android.util.Log;

public class RegularTest {
	//判断字符串是否为纯数字
	public static boolean maches(String vipnumber) {
		boolean b = vipnumber.matches("[0-9]+");
		Log.e("Ning", "获取的设备号=="+vipnumber);
		Log.e("Ning", "获取设备号是否为纯数字"+b);
		return b;
	}
}
