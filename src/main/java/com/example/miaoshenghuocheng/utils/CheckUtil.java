/*
 * Checks a mobile number: 1, then 3, 5, 7 or 8, then nine digits; null throws.
 */
package com.example.miaoshenghuocheng.utils;

public class CheckUtil {

	// 手机号：与注册、登录相同的规则
	public static boolean isTel(String tel) {
		return tel.matches("^[1][3578][0-9]{9}$");
	}
}
