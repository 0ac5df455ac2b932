/*
 * Application subclass that stores itself in a static field in onCreate, so getInstance returns
 * null until then. It also keeps a list that addActivity only ever appends to.
 */
package com.example.miaoshenghuocheng.app;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyAppalication extends Application {
	private static MyAppalication instance;
	// 打开过的Activity
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyAppalication getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
