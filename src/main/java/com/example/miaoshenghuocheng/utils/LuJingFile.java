/*
 * Builds fixed storage paths under the external storage DCIM folder, with databases and images
 * subfolders, plus two short mode flags.
 */
package com.example.miaoshenghuocheng.utils;

import android.os.Environment;

import java.io.File;

/**
 * 文件路径
 * 用static修饰表示不需要实例化即可调用,用final表示不允许修改
 */
public class LuJingFile 
{
	/**
	 * Evaluated once at class load; the two paths below build on it, so it must stay declared
	 * first.
	 */
	public static final String CACHEPATH=Environment.getExternalStorageDirectory()//外部存储器
			.getAbsolutePath()+File.separator
			+"DCIM";	// 缓存路径	File.separator--分隔符
	public static final String DB_PATH=CACHEPATH+File.separator+"databases";  //数据库存储路径
	public static final String IMAGE_PATH=CACHEPATH+File.separator+"images";  //图片存储路径
	public static final short MODE_ZUIRE=3; // 最热标志		
	public static final short MODE_ZUIXIN=4; // 最新标志
}
