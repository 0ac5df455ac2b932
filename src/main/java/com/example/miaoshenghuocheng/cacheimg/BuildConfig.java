package com.example.miaoshenghuocheng.cacheimg;

public class BuildConfig {

	public static boolean DEBUG = true;
	
}
