/*
 * Handler that keeps a Context; its no-argument super() binds it to the constructing thread's
 * Looper.
 */
package com.example.miaoshenghuocheng.guangao.lib;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {

    Context c;
	public CycleViewPagerHandler(Context context) {
		super();
		this.c = context;
	}
}
