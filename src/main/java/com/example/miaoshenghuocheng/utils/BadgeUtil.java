/*
 * Sends a broadcast that sets the badge number on the app's launcher icon. It resolves the app's
 * own launch component, then the chosen Platform constant picks the action name and extras that
 * one launcher family reads, and the intent is broadcast once. Nothing checks which launcher is
 * actually installed, so the caller chooses the constant.
 */
package com.example.miaoshenghuocheng.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 桌面图标角标，按各厂商桌面接收的广播设置
 */
public class BadgeUtil {

	public enum Platform {
		Xiaomi, samsung, htc, lg, sony
	}

	public static void setBadgeCount(Context context, int count, Platform platform) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Without a launch intent there is no component to name, and every branch below needs one,
		// so nothing is sent.
		if (launch == null) {
			return;
		}
		ComponentName component = launch.getComponent();
		Intent intent;
		switch (platform) {
		case Xiaomi:
			intent = new Intent("android.intent.action.APPLICATION_MESSAGE_UPDATE");
			intent.putExtra("android.intent.extra.update_application_component_name", component.flattenToString());
			// A count of 0 or less is sent as an empty text rather than "0"; a positive count is
			// sent as its decimal string, e.g. 5 becomes "5".
			intent.putExtra("android.intent.extra.update_application_message_text", count > 0 ? String.valueOf(count) : "");
			break;
		case htc:
			intent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
			intent.putExtra("com.htc.launcher.extra.COMPONENT", component.flattenToShortString());
			intent.putExtra("com.htc.launcher.extra.COUNT", count);
			break;
		case sony:
			intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", component.getPackageName());
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", component.getClassName());
			// The show flag and the message text travel separately, e.g. count 3 sends true and
			// "3", while count 0 sends false and "0".
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", count > 0);
			intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
			break;
		// Handles every Platform constant that has no case of its own.
		default: // 三星、LG
			intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
			intent.putExtra("badge_count", count);
			intent.putExtra("badge_count_package_name", component.getPackageName());
			intent.putExtra("badge_count_class_name", component.getClassName());
			break;
		}
		context.sendBroadcast(intent);
	}
}
