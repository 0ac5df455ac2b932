/*
 * Screen helpers read the context's display metrics, and dip2px builds on the density getter.
 * getDiskCacheDir picks the external or internal cache root and appends a subfolder name, while
 * the badge method routes a count to BadgeUtil by device manufacturer.
 */
package com.example.miaoshenghuocheng.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;

@SuppressLint("NewApi")
public class Util {
	/**
	 * 获取屏幕宽度
	 * @param context 上下文
	 */
	public static int getScreenWidth(Context context){
		return context.getResources().getDisplayMetrics().widthPixels;
	}
	
	/**
	 * 获取屏幕高度
	 * @param context 上下文
	 */
	public static int getScreenHeight(Context context){
		return context.getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * 获取屏幕像素密度
	 * @param context
	 */
	public static float getScreenDensity(Context context){
		return context.getResources().getDisplayMetrics().density;
	}
	
	/** 
	     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	     */  
	    public static int dip2px(Context context, float dpValue) {  
	        float scale = getScreenDensity(context); //像素密度
	        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 1.5 gives 15.5,
	        // then 16.0, then 16; 3 dp at density 1.5 gives 4.5, then 5.0, then 5.
	        return (int) (dpValue * scale + 0.5);  
	}
	
	/**
	 * 获取硬盘缓存目录
	 * @param context 上下文
	 * @param uniqueName 缓存子目录名
	 */
	public static String getDiskCacheDir(Context context,String uniqueName){
		String cachePath;
		// External cache is chosen when storage is mounted or is built in (not removable);
		// otherwise the app's internal cache directory is used.
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				||!Environment.isExternalStorageRemovable()){
			cachePath=context.getExternalCacheDir().getPath();
		}else{
			cachePath=context.getCacheDir().getPath();
		}
		// Result is the cache root, a separator, then uniqueName; an empty name leaves a trailing
		// separator.
		return cachePath+File.separator+uniqueName;	
	}
	
	
	/**
	 * 根据手机厂商设置桌面图标角标数量
	 * @param context
	 */
	public static void getShoujiXinhaoDuibi(Context context, int size) {
		//获取手机厂商名字
			if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
				// Manufacturer names match ignoring case, and each branch passes the same count
				// with its platform tag; a maker not listed falls through and no badge is set.
				BadgeUtil.setBadgeCount(context, size, BadgeUtil.Platform.Xiaomi);
				Log.d("Ning", "红米");
			} else if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
				BadgeUtil.setBadgeCount(context, size, BadgeUtil.Platform.samsung);
				Log.d("Ning", "三星");
			} else if (Build.MANUFACTURER.equalsIgnoreCase("htc")) {
				BadgeUtil.setBadgeCount(context, size, BadgeUtil.Platform.htc);
				Log.d("Ning", "HTC");
			} else if (Build.MANUFACTURER.equalsIgnoreCase("lg")) {
				BadgeUtil.setBadgeCount(context, size, BadgeUtil.Platform.lg);
				Log.d("Ning", "LG");
			} else if (Build.MANUFACTURER.equalsIgnoreCase("sony")) {
				BadgeUtil.setBadgeCount(context, size, BadgeUtil.Platform.sony);
				Log.d("Ning", "SONY");
			}
	}
}
