/*
 * Reads the Settings.Secure ANDROID_ID string through the context's content resolver and returns
 * it as is.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.Context;
import android.provider.Settings;

public class AndroidId {
	public static String initID(Context context){
		 String androidid=Settings.Secure.getString(context.getContentResolver(), 
			        android.provider.Settings.Secure.ANDROID_ID);
		 return androidid;
	}
}
