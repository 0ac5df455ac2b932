/*
 * setUrl stores a local apk path in a static field, and install opens that file with the
 * package-installer MIME type in a new task. install must come after setUrl, because new
 * File(null) throws.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 安装下载好的apk
 */
public class AutoInstall {
	private static String mUrl;

	public static void setUrl(String url) {
		mUrl = url;
	}

	public static void install(Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(mUrl)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
