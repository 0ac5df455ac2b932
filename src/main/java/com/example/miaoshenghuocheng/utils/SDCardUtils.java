/*
 * Returns the external storage root path, and the part of a URL after its last slash.
 */
package com.example.miaoshenghuocheng.utils;

import android.os.Environment;

public class SDCardUtils {

	// SD卡根目录
	public static String getRootDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	// 地址最后一段的文件名
	public static String getFileName(String url) {
		// Without a slash, lastIndexOf gives -1 and the whole string is returned; a trailing slash
		// gives an empty name.
		return url.substring(url.lastIndexOf("/") + 1);
	}
}
