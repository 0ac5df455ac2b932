/*
 * Returns the active network's type name from ConnectivityManager.
 */
package com.example.miaoshenghuocheng.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WangLuos {

	// 当前网络类型，如 WIFI、MOBILE；没有网络时返回 ""
	public static String GetNetworkType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network and a network that is not connected both give "", so callers only need
		// to test for the empty string.
		if (info == null || !info.isConnected()) {
			return "";
		}
		return info.getTypeName();
	}
}
