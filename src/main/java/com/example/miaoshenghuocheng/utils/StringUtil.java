package com.example.miaoshenghuocheng.utils;

public class StringUtil {
	/**
	 * 判断字符串是否为null或空
	 * @param str 判断的字符串
	 * @return 判断结果
	 */
	public static boolean checkNull(String str)
	{
		// equals is called on the literal, so a null str returns true without throwing.
		return "".equals(str) || str==null;
	}
}
