/*
 * Ignores the intent, so every broadcast delivered here starts MyService, whatever its action.
 */
package com.example.miaoshenghuocheng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.miaoshenghuocheng.service.MyService;

/**
 * 服务被销毁或停止时收到广播，重新启动 MyService（保活）
 */
public class PhoneReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		context.startService(new Intent(context, MyService.class));
	}
}
