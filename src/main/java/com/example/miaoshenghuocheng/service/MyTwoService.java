/*
 * Keeps MyService alive: when this service is destroyed, it starts both itself and MyService, and
 * MyService's onDestroy starts this one in turn.
 */
package com.example.miaoshenghuocheng.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class MyTwoService extends  Service{
	private static final String TAG="Ning";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		
		Intent protectintent = new Intent(this, MyTwoService.class);
		startService(protectintent);
		
		//呼起另一个服务
		Intent service = new Intent(MyTwoService.this, MyService.class);
		startService(service);
		
		Log.e(TAG, "保护服务启动服务！!");
		
		super.onDestroy();
		
	}
}
