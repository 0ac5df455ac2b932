/*
 * Runs a background service that, when created, resets the login state and device-ID preferences
 * and then adds a non-focusable overlay window built from a layout. The overlay's views are kept
 * in static fields so other classes can fill them in and show them. The static
 * getDialogShebeiKuang writes a login-elsewhere time into one of those views, so it only has an
 * effect after createFloatView has run. Each start command schedules a single alarm broadcast one
 * minute later. On destroy the service removes the overlay, broadcasts to PhoneReceiver and starts
 * MyTwoService, whose own onDestroy starts this service again.
 */
package com.example.miaoshenghuocheng.service;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.miaoshenghuocheng.MainActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.receiver.PhoneReceiver;
import com.example.miaoshenghuocheng.receiver.WangYeNotificationReceiver;
import com.example.miaoshenghuocheng.utils.AndroidId;
import com.example.miaoshenghuocheng.utils.RoundImageView;

@SuppressLint("SimpleDateFormat")
public class MyService extends  Service{

/**
 * These static views all belong to the single overlay window. They stay null until createFloatView
 * runs, and other classes reach them directly through these fields.
 */
public static LinearLayout mFloatLayout,mFloatView,dingshiLinear_xitong,xitongBtnssd;
private WindowManager.LayoutParams wmParams;
private static WindowManager mWindowManager;
public static RoundImageView rimvs;
public static ImageView xitongtupiand;
private static Button btn_zhidaol;
/**
 * pres holds the "user" preferences that the button handlers edit, while share holds the "dingshi"
 * preferences written once in onCreate.
 */
private static SharedPreferences pres;
private SharedPreferences share;
private String androidId;
public static TextView nametouxiang,xiaoxitouxiang;
	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("Ning", "第一次管家MyService创建字段");
		share=getSharedPreferences("dingshi", Context.MODE_PRIVATE);
		pres=getSharedPreferences("user", Context.MODE_PRIVATE);
		
		// The Settings.Secure ANDROID_ID string is stored under "sjsb" in the "dingshi"
		// preferences a few lines below.
		androidId=AndroidId.initID(MyService.this);
		// 设置未登录状态,用户登录页面
		SharedPreferences.Editor edit = pres.edit();
		// This runs on every creation, so a service that is restarted after being killed also
		// resets logstate to 0.
		edit.putInt("logstate", 0);// 默认设置是登录页
		edit.commit();
		
		//设置设备ID信息和其他
		SharedPreferences.Editor editor1=share.edit();
		// xtid and sqid go back to 0 on every creation, just like logstate.
		editor1.putInt("xtid", 0);
		editor1.putInt("sqid", 0);
		editor1.putString("sjsb", androidId);
		editor1.commit();
		
		// The overlay is built last, after both preference objects exist, because its click
		// handlers write to pres.
		createFloatView(); 
		
	}
	/**
	 * 窗口
	 */
	private void createFloatView() {
		  
	       wmParams = new WindowManager.LayoutParams();  
	       // mWindowManager is static and is needed again in onDestroy to remove the same overlay.
	       mWindowManager = (WindowManager)getApplication().getSystemService(getApplication().WINDOW_SERVICE);  
	       //设置LayoutParams(全局变量）相关参数  
	       wmParams.type = LayoutParams.TYPE_PHONE; //设置window type  
	       wmParams.format = PixelFormat.RGBA_8888; //设置图片格式，效果为背景透明  
	         
	       // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so input goes on reaching
	       // the window beneath it.
	       wmParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE; //设置Window flag  

	       // With LEFT|TOP gravity, x and y are pixel offsets from the screen's top-left corner,
	       // and the drag handler rewrites them.
	       wmParams.gravity = Gravity.LEFT | Gravity.TOP;  
	                                 //以屏幕左上角为原点，设置x、y初始值，相对于gravity  
	       wmParams.x = 0;  
	       wmParams.y = 0;  

	       //设置悬浮窗口长宽数据    
	       wmParams.width = LayoutParams.WRAP_CONTENT;  
	       wmParams.height = LayoutParams.WRAP_CONTENT;  
	         
	       LayoutInflater inflater = LayoutInflater.from(getApplication());  
	       //获取浮动窗口视图所在布局  
	       mFloatLayout = (LinearLayout) inflater.inflate(R.layout.xitong_tishi_kuang, null);  
	       //添加mFloatLayout  
	       mWindowManager.addView(mFloatLayout, wmParams);
	       
	       mFloatView = (LinearLayout)mFloatLayout.findViewById(R.id.xitongBtns); 
	       xitongBtnssd=(LinearLayout) mFloatLayout.findViewById(R.id.xitongBtnss);//系统消息任务图片
	       
	       rimvs= (RoundImageView) mFloatLayout.findViewById(R.id.xitong_tx_icon);
	       xitongtupiand= (ImageView) mFloatLayout.findViewById(R.id.xitongtupian);
	       nametouxiang= (TextView) mFloatLayout.findViewById(R.id.tixingXiTong_name);
	       xiaoxitouxiang= (TextView) mFloatLayout.findViewById(R.id.xingdanTiXing);
	       // The window is added straight away, but this panel, the login panel and the task-image
	       // panel all start GONE, so nothing is visible until other code shows one of them.
	       mFloatView.setVisibility(View.GONE);
	       btn_zhidaol=(Button) mFloatLayout.findViewById(R.id.btnswozhidao_xitong);
		
		   Button btn_cxdlu=(Button) mFloatLayout.findViewById(R.id.btnsdingshidenglu_xitong);
		   //标题设备到时间
		   shebeishijian= (TextView) mFloatLayout.findViewById(R.id.shebeishijian_xitong);
		   dingshiLinear_xitong= (LinearLayout) mFloatLayout.findViewById(R.id.dingshiLinear_xitong);
		   dingshiLinear_xitong.setVisibility(View.GONE);
		   xitongBtnssd.setVisibility(View.GONE);
	       // Measuring with UNSPECIFIED specs fills in measured sizes before the first layout
	       // pass, and the drag handler reads mFloatView's measured width and height.
	       mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,   
	         View.MeasureSpec.UNSPECIFIED), View.MeasureSpec  
	         .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  

	       //设置监听浮动窗口的触摸移动  
	       mFloatView.setOnTouchListener(new OnTouchListener()    
	       {  
	            
	       // This centres the view under the finger. For example, a touch at raw (300, 500) on a
	       // 200x100 view gives x = 300 - 100 = 200 and y = 500 - 50 - 25 = 425. Returning false
	       // leaves the event unconsumed, so the click listener still fires.
	       public boolean onTouch(View v, MotionEvent event) {  
	        //getRawX是触摸位置相对于屏幕的坐标，getX是相对于按钮的坐标  
	        wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth()/2;  
	        //25是系统状态栏的高度  
	        wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight()/2 - 25;  
	        //刷新  
	        mWindowManager.updateViewLayout(mFloatLayout, wmParams);  
	           return false;  
	       }  
	});  
	       mFloatView.setOnClickListener(new View.OnClickListener() {  
				@Override  
				public void onClick(View v) {  
					// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
					// Service context rather than an Activity.
					Intent its = new Intent(MyService.this,MainActivity.class); 
					its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(its);
					mFloatView.setVisibility(View.GONE);   
				}  
	       }); 
	       
	      //重新登录窗口
	       btn_cxdlu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent its = new Intent(MyService.this,MainActivity.class); 
				its.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(its);
				
				// After opening MainActivity, this clears the stored phone and password, sets
				// logstate to 1 and tiaozhuang to 1, and then hides the login-elsewhere panel.
				SharedPreferences.Editor editor = pres.edit();
				editor.remove("user.tel");
				editor.remove("mobile");
				editor.remove("user.password");
				editor.putInt("logstate", 1);// 登录状态的值
				editor.putInt("tiaozhuang", 1);// 默认设置是登录页
				editor.commit();
				
				dingshiLinear_xitong.setVisibility(View.GONE);
				Log.e("Ning", "跳转登录页面，跳转到登录页面保存默认跳转值");
			}
	       });
	      //知道了按钮：清除登录信息并关闭提示
	       btn_zhidaol.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This writes "0" under sjsb in the "user" preferences. The device ID saved in
				// onCreate lives under the same key in the separate "dingshi" preferences.
				SharedPreferences.Editor editor3 = pres.edit();
				editor3.remove("user.tel");
				editor3.remove("mobile");
				editor3.remove("user.password");
				editor3.putString("sjsb", "0");
				editor3.commit();
				editor3.putInt("logstate", 0);// 用户登录页
				
				dingshiLinear_xitong.setVisibility(View.GONE);
			}
	       });
	       
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind, so the service is only ever started.
		return null;
	}

	//开启定时任务广播，1分钟后执行
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")	
	@Override
	public int onStartCommand(Intent mintent, int flags, int startId) {		
		GetTimeFenzhong(MyService.this);
		// START_STICKY asks the system to recreate the service after it is killed. onStartCommand
		// then runs again and schedules a new alarm.
		return START_STICKY;  
	}
	public void GetTimeFenzhong(Context context){
		AlarmManager am=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// 1*60*1000 = 60000 ms.
		int Minutes = 1*60*1000;// //这是1分钟的毫秒数
		// elapsedRealtime counts from boot, including deep sleep, which matches the
		// ELAPSED_REALTIME_WAKEUP type that wakes the device when the alarm fires.
		long triggerAtTime=SystemClock.elapsedRealtime()+Minutes;
		Intent i = new Intent(context, WangYeNotificationReceiver.class);
		i.setAction("sendbroadcast.action");
		// The same context class, action and request code 0 match the existing PendingIntent each
		// time, so set replaces any earlier pending alarm instead of adding another.
		PendingIntent pi=PendingIntent.getBroadcast(context, 0, i, 0);
		// set fires only once. A further alarm is scheduled only when onStartCommand runs again.
		am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
		Log.e("Ning", "设置每1分钟启动发送一个广播！");
	}
	//设备登录提示中的时间文本
	private static TextView shebeishijian;
	/**
	 * date must hold the hours, minutes and seconds at characters 8 to 13. For a 14-character
	 * timestamp whose characters 8..13 are "093015", the text shows 09:30:15. A shorter string, or
	 * a call made before the overlay exists, throws, and the catch only prints the stack trace.
	 */
	public static void getDialogShebeiKuang(String date,Context context){
		try {
			String  jiequshijian=date.substring(8, 14);//时分秒
			String  nu1=jiequshijian.substring(0, 2);
			String  nu2=jiequshijian.substring(2, 4);
			String  nu3=jiequshijian.substring(4, 6);
			//更新小时信息
			shebeishijian.setText("您的账号于("+nu1+":"+nu2+":"+nu3+")在其他地方登录,请重新登录");
			Log.e("Ning", "网页截取时间==="+nu1+":"+nu2+":"+nu3);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		stopForeground(true); 
		// The overlay is removed before the restart is triggered, so the next onCreate adds one
		// fresh overlay.
		mWindowManager.removeView(mFloatLayout);
		Intent intent = new Intent(this, PhoneReceiver.class);
        intent.setAction("android.intent.relodingservice");
        sendBroadcast(intent);
        //自定义服务间调用两个服务呼起
		Intent protectintent = new Intent(this, MyTwoService.class);
		startService(protectintent);
		super.onDestroy();
		
	}
	//监听service是否被kill，如果被干了发送广播
	 @Override  
	    public boolean stopService(Intent name) {
	        // 发送service被杀掉的信号
	        Intent intent = new Intent(this,PhoneReceiver.class);  
	        // This runs only when stopService is called on this service's own context, and it
	        // broadcasts the restart action before delegating.
	        intent.setAction("android.intent.restartservice");  
	        sendBroadcast(intent);  
	          
	        return super.stopService(name);  
	    } 
}
