// Stand-in for ShareSDK's entry point: no share service here; hands out stand-in Platforms (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		// Ignores the name and builds a new Platform, where ShareSDK returns the one registered
		// under that name.
		return new Platform();
	}
}
