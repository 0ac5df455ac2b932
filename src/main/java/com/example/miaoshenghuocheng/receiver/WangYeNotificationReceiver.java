/*
 * Handles a "sendbroadcast.action" broadcast. It starts MyService and MyTwoService, passes a saved
 * count to Util, and between 08:00 and midnight fetches a web page on a worker thread with Jsoup,
 * reading input values by id. On the main thread, the parsed device, system and community numbers
 * are compared with numbers saved in the "dingshi" preferences. A matching device number raises a
 * "signed in elsewhere" alert. Otherwise a changed system number shows an image notification, and
 * a changed community number fetches JSON and shows a text notification. Each alert vibrates,
 * changes static views on MyService, saves the new number so it is not shown again, and wakes the
 * screen with 10-second locks.
 */
package com.example.miaoshenghuocheng.receiver;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.example.miaoshenghuocheng.MainActivity;
import com.example.miaoshenghuocheng.R;
import com.example.miaoshenghuocheng.service.MyService;
import com.example.miaoshenghuocheng.service.MyTwoService;
import com.example.miaoshenghuocheng.utils.Util;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

@SuppressWarnings("deprecation")
@SuppressLint({ "Wakelock", "SimpleDateFormat" })
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class WangYeNotificationReceiver extends BroadcastReceiver {
	// Notification 系统通知栏显示和取消
	public static NotificationManager manager;
	// Assigned during initialization in onReceive; getShebTongzhi and getSheQuNotifications
	// declare local builders with the same name, so they build their own instead.
	public static NotificationCompat.Builder mBuilder;
	public static PendingIntent pendingIntent;
	public static Intent broadcastIntent;

	// Points to the "user" preferences file; read for logstate, shequid, user.tel and imgPng.
	private SharedPreferences preferences;
	// Points to the "dingshi" preferences file, which holds sjsb, xtid, sqid, wytime and myyouhui;
	// inside onReceive a local variable of the same name shadows it and reads the "user" file
	// instead.
	private SharedPreferences share;

	// 声明 网页后台线程通知
	private PowerManager powerManager;// 网页刷新后台请求
	// Also acts as the initialization flag: onReceive does its work only while this is null, and
	// PingMuSuo assigns it, so after the first alert on this instance later broadcasts do nothing.
	private WakeLock wakelock;// 网页刷新后台请求
	private WifiManager wifiManager;// 网页刷新后台请求
	private WifiLock wifiLock;// 网页刷新后台请求

	/*****************
	 * 初始化
	 *******************/
	private HttpUtils httpUtils; // HTTP访问连接
	// Shared ImageLoader singleton, initialized on each pass through onReceive;
	// getXiTongNotifications clears its caches after use.
	private ImageLoader imageLoader;

	// These three keep their "0" default, or the value from the previous fetch on this instance,
	// when the page lacks the matching input.
	String shebeiNumber = "0";
	String xitongNumber = "0";
	String sheQuNumber = "0";

	@SuppressLint("WorldReadableFiles")
	@Override
	public void onReceive(final Context context, Intent intent) {
		// Any other action only shows a toast.
		if (intent.getAction().equals("sendbroadcast.action")) {
			if (wakelock == null) {
				share = context.getSharedPreferences("dingshi", Context.MODE_PRIVATE);
				preferences = context.getSharedPreferences("user",
						Context.MODE_PRIVATE);
				/*****************
				 * 初始化
				 *******************/
				httpUtils = new HttpUtils(); // HTTP访问连接
				// Every dependency used later by the worker thread and by the main-thread
				// callbacks is created here, before the thread starts.
				imageLoader = ImageLoader.getInstance();
				imageLoader.init(ImageLoaderConfiguration.createDefault(context));
				mBuilder = new NotificationCompat.Builder(context);
				manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// MyService owns the static views (dialog rows, buttons, floating view) that the
				// alert methods later show and hide.
				Intent i = new Intent(context, MyService.class);
				context.startService(i);

				Intent is = new Intent(context, MyTwoService.class);
				context.startService(is);

				// Defaults to "0" when unset. A non-numeric value makes the parse below fail and
				// return, which skips the page refresh for this broadcast.
				String myYouhui = share.getString("myyouhui", "0");// 获得保存的收获箱消息值，

				if (myYouhui.equals("0")) {
					Log.e("Ning", "不显示Icon");
					int myYouhuinumbers = 0;
					Util.getShoujiXinhaoDuibi(context, myYouhuinumbers);
				} else {
					Log.e("Ning", "显示Icon");
					int myYouhuinumbers = 0;
					try {
						// For example, "5" becomes 5 and is passed to Util.getShoujiXinhaoDuibi;
						// the "0" branch passes 0.
						myYouhuinumbers = Integer.valueOf(myYouhui);
					} catch (NumberFormatException e1) {
						e1.printStackTrace();
						return;
					}
					Util.getShoujiXinhaoDuibi(context, myYouhuinumbers);
					Log.e("Ning", "我的优惠========" + myYouhui);
				}

				// The thread policy only logs disk and network access. The VM policy ends the
				// process when a leaked SQLite or closable object is detected.
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
						.detectDiskReads().detectDiskWrites().detectNetwork()
						.penaltyLog().build());
				StrictMode
						.setVmPolicy(new StrictMode.VmPolicy.Builder()
								.detectLeakedSqlLiteObjects()
								.detectLeakedClosableObjects().penaltyLog()
								.penaltyDeath().build());

				// Android一分钟刷新网页
				SharedPreferences share = context.getSharedPreferences("user",
						Context.MODE_PRIVATE);
				// May be null, in which case string concatenation puts the text "null" into the
				// request URL.
				final String shequid = share.getString("shequid", null);
				// Stored in a field because getShebs and getSheQuNotifications read it later from
				// callbacks; "0" means no phone number was saved.
				userids = share.getString("user.tel", "0");

				Calendar cal = Calendar.getInstance();
				int hour = cal.get(Calendar.HOUR_OF_DAY);
				int minute = cal.get(Calendar.MINUTE);
				// Example: 14:35 gives 14*60+35 = 875, inside the window. The value tops out at
				// 1439, so only the 480 lower bound excludes anything, namely 00:00 to 07:59.
				int minuteOfDay = hour * 60 + minute;
				Log.d("Hao", "从0:00分开是到目前为止的分钟数==============="+ minuteOfDay);
				Log.d("Hao", "起始时间8:00 的分钟数===============480");// 8点
				Log.d("Hao", " 结束时间24:00 的分钟数===============1440");// 24点

				// Only logged; the window check uses minuteOfDay.
				String dates = transferLongToDate("HH:mm",
						System.currentTimeMillis());
				Log.d("Hao", "当前时间===============" + dates);

				if (minuteOfDay >= 480 && minuteOfDay <= 1440) {
					Log.d("Hao", "每天8点到24点执行刷新网页");
					// Jsoup's get blocks on the network, so the fetch runs off the broadcast
					// thread.
					new Thread() {
						public void run() {
							getWebHttpJsoup(userids, shequid, context);
						}
					}.start();
					Log.e("Ning", "一分钟执行一次网页刷新=设备id=" + userids + "社区id="
							+ shequid);
				} else {
					Log.d("Hao", "凌晨暂停刷新==不做任何事情");
				}

			}

		} else {
			Toast.makeText(context, "repeating alarm", Toast.LENGTH_LONG).show();
		}
	}

	// 时间转化
	public static String transferLongToDate(String dateFormat, Long millSec) {
		// Uses the default locale and time zone; a new formatter per call avoids sharing a
		// SimpleDateFormat across threads.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		return sdf.format(date);
	}

	// Phone number read in onReceive; sent to the login feedback endpoint and used to choose the
	// avatar image.
	private String userids;

	// Runs on the worker thread. The shared fields are written before the Handler post, so
	// getShebeis on the main thread sees the finished values.
	public void getWebHttpJsoup(String userid, String shequid, final Context context) {
		String threadUrl = "http://www.shop.example/MshcWeb/UserInfo.jsp?userid="
				+ userid + "&shequid=" + shequid;
		Log.e("Ning", "------------------=" + threadUrl);

		Document doc = null;
		try {
			// Waits up to 30 seconds. On IOException nothing is posted, so no comparison or alert
			// happens this round.
			doc = Jsoup.connect(threadUrl).timeout(30000).get();
			Elements links = doc.select("input");

			// Only inputs whose id is 1 to 4 matter. For example, an input with id 2 and value 7
			// sets shebeiNumber to "7".
			for (Element link : links) {
				String inputId = link.attr("id");
				if (inputId.equals("1")) { // 判断网页登录时间更改
					String wyTime = link.attr("value");

					// commit writes synchronously, so wytime is saved before getShebeis reads it
					// on the main thread.
					Editor editor = share.edit();// 获取Editor
					// 得到Editor后，写入需要保存的数据
					editor.putString("wytime", wyTime);
					editor.commit();// 提交修改

					Log.e("Ning", "网页登录时间=" + share.getString("wytime", ""));
				}
				if (inputId.equals("2")) { // 判断设备编号
					shebeiNumber = link.attr("value");
				}
				if (inputId.equals("3")) { // 判断系统编号
					xitongNumber = link.attr("value");
				}
				if (inputId.equals("4")) { // 判断社区推送编号
					sheQuNumber = link.attr("value");
				}
			}

			// 获取设备信息
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				// Posted to the main looper because getShebeis changes MyService views and creates
				// Handlers, which need a looper thread.
				public void run() {
					getShebeis(context, shebeiNumber);
				}
			});

		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	// 检查设备登录状态
	public void getShebeis(Context context, String shebeiNum) {
		// Only logged; the decision below depends on sjsb alone.
		int logstate = preferences.getInt("logstate", 0);// 检测设备状态
		String sjsb = share.getString("sjsb", "");// 本机设备
		Log.e("Ning", "登录状态=" + logstate + "本机设备=" + sjsb);

		// sjsb defaults to "" while shebeiNumber defaults to "0", so a page without an id 2 input
		// does not match unless "0" was saved.
		if (sjsb.equals(shebeiNum)) {
			getShebTongzhi(context, share.getString("wytime", ""));// 弹出对话框
																	// 修改检测设备状态
			MyService.dingshiLinear_xitong.setVisibility(View.VISIBLE);
			MyService.xitongBtnssd.setVisibility(View.GONE);
			MyService.getDialogShebeiKuang(share.getString("wytime",
					""), context);// 提示设备下线框

			Editor editord = share.edit();// 获取Editor
			// 得到Editor后，写入需要保存的数据
			editord.putInt("logstate", 0);
			editord.commit();// 提交修改

			/***** 报告在线回复消息 ****/
			getXianXianTongzhiFanKui(context, userids);// 在线通知反馈

			// 点亮屏幕
			PingMuSuo(context);

			Log.e("Ning", "弹出对话框,修改检测设备状态W=" + shebeiNum);
			Log.e("Ning", "弹出对话框,修改检测设备状态B=" + sjsb);
		} else {
			Log.e("Ning", "设备不等于跑了");
			// 获取系统编号信息
			int xitongId = share.getInt("xtid", 0);// 本地系统id
			int sheQuId = share.getInt("sqid", 0);

			int xitongNum, sheQuNum;
			// If either page value is not an integer, for example "abc", both the system and
			// community checks are skipped.
			try {
				xitongNum = Integer.parseInt(xitongNumber);
				sheQuNum = Integer.parseInt(sheQuNumber);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				return;
			}

			// 判断系统通知编号
			if (xitongNum == 0) {
				Editor editor = share.edit();// 获取Editor
				editor.putInt("xtid", 0);
				editor.commit();// 提交修改
				// 判断社区编号
				if (sheQuNum == 0) {
					Editor editor2 = share.edit();// 获取Editor
					editor2.putInt("sqid", 0);
					editor2.commit();// 提交修改

					Log.e("Ning", "社区推送编号为0了，跑了=");
				} else if (sheQuNum != sheQuId) {
					getSheQuTuiSong(context, sheQuNum);
					Log.e("Ning", "社区推送编号对比=" + sheQuNum);
				} else if (sheQuNum == sheQuId) {
					Log.e("Ning", "社区推送编号对上了，跑了=" + sheQuNum);
				}

				Log.e("Ning", "系统编号为0了，跑了");
			} else if (xitongNum != xitongId) {
				// 弹出系统通知
				getXiTongNotifications(context, xitongNum,
						"http://www.shop.example/MshcWeb/images/tuisong/1.png");
			} else if (xitongNum == xitongId) {
				Log.e("Ning", "系统编号对上了，跑了=" + xitongNum);
				// 判断社区编号
				if (sheQuNum == 0) {
					Editor editor = share.edit();// 获取Editor
					editor.putInt("sqid", 0);
					editor.commit();// 提交修改

					Log.e("Ning", "社区推送编号为0了，跑了=");
				} else if (sheQuNum != sheQuId) {
					getSheQuTuiSong(context, sheQuNum);
					Log.e("Ning", "社区推送编号对比=" + sheQuNum);
				} else if (sheQuNum == sheQuId) {
					Log.e("Ning", "社区推送编号对上了，跑了=" + sheQuNum);
				}
			}

		}
	}

	// 上线回复反馈
	public void getXianXianTongzhiFanKui(final Context context, String userid) {
		// The response is only parsed and logged; a network failure shows a centered toast.
		String URL = "http://www.shop.example/Mshc/findbyuseriddenglulinshi.action?userid="
				+ userid;

		httpUtils.send(HttpRequest.HttpMethod.GET, URL, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infoString = arg0.result;
				JSONObject jo;
				try {
					jo = new JSONObject(infoString);
					Log.e("Ning", "下线通知反馈===========" + jo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast toast = Toast
						.makeText(context, "网络异常", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		});
	}

	/******* 提示设备下线 **********/
	public void getShebTongzhi(Context context, String date) {
		// 截取网页登录
		String hourText = null, minuteText = null, secondText = null;
		try {
			// Expects at least 14 characters, with the time at positions 8 to 13; characters
			// "123045" there give 12:30:45. Shorter input throws, is caught, and the message shows
			// null:null:null.
			String jiequshijian = date.substring(8, 14);// 时分秒
			hourText = jiequshijian.substring(0, 2);
			minuteText = jiequshijian.substring(2, 4);
			secondText = jiequshijian.substring(4, 6);
			Log.e("Ning", "网页截取时间===" + hourText + ":" + minuteText + ":"
					+ secondText);
		} catch (Exception e) {
			e.printStackTrace();
		}

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.miao_icon)// 最基本
				.setContentTitle("妙生活城")//
				.setContentText("您的账号于(" + hourText + ":" + minuteText + ":"
						+ secondText + ")在其他地方登录,请重新登录")//
				.setTicker("您的账号于(" + hourText + ":" + minuteText + ":" + secondText
						+ ")在其他地方登录,请重新登录")// 第一次提示消息的时候显示在通知栏上
				.setLights(R.color.honse_yanse, 0, 0)
				// LED控制
				.setAutoCancel(false);// 点击通知后不自动清除

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 1, so a repeated alert replaces the earlier one instead of stacking.
		manager.notify(1, mBuilder.build());

		// 自己设定震动效果
		Vibrator mVibrator01 = (Vibrator) context
				.getSystemService(Service.VIBRATOR_SERVICE);
		// Waits 100 ms, vibrates 10 ms, waits 100 ms, then vibrates 1000 ms; -1 plays the pattern
		// once.
		mVibrator01.vibrate(new long[] { 100, 10, 100, 1000 }, -1); // 等待和震动时长交替，-1为不重复
	}

	// 系统通知信息
	public void getXiTongNotifications(Context context, int xitongNum,
			String xitongIcon) {
		Vibrator mVibrator01 = (Vibrator) context
				.getSystemService(Service.VIBRATOR_SERVICE);
		mVibrator01.vibrate(new long[] { 100, 10, 100, 1000 }, -1); // 等待和震动时长交替，-1为不重复

		RemoteViews views = new RemoteViews(context.getPackageName(),
				R.layout.remote_item);
		Intent intents = new Intent(context, MainActivity.class);
		// Request code 0 and flags 0, so the system notice and the community notice resolve to the
		// same PendingIntent for MainActivity.
		PendingIntent pi = PendingIntent.getActivity(context, 0, intents, 0);
		try {
			// If the download fails, getURLBitmap returns null and scaling throws. The catch then
			// skips the notification and the xtid save, so the next run tries again.
			Bitmap mBitmap = Bitmap.createScaledBitmap(
					getURLBitmap(context, xitongIcon), 1100, 180, true);
			views.setImageViewBitmap(R.id.remotes, mBitmap);

			Notification.Builder mBuilders = new Notification.Builder(context);
			mBuilders.setSmallIcon(R.drawable.miao_icon)// 最基本
					.setContent(views).setAutoCancel(false)
					.setContentIntent(pi);

			// Uses the static manager set in onReceive, not a local one.
			manager.notify(2, mBuilders.build());

			// 显示
			imageLoader.displayImage(xitongIcon,
					MyService.xitongtupiand);

			MyService.xitongBtnssd.setVisibility(View.VISIBLE);
			// Bound to the calling thread's looper, which is the main thread when reached through
			// getShebeis.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				public void run() {
					MyService.xitongBtnssd.setVisibility(View.GONE);
				}
			}, 5000);

			// Saved only after the notification is posted, so an equal number on the next fetch is
			// skipped.
			Editor editor = share.edit();
			editor.putInt("xtid", xitongNum);
			editor.commit();// 提交修改
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 点亮屏幕
		PingMuSuo(context);
		// Runs on success and on failure, so each system notice downloads its image again.
		imageLoader.clearDiscCache();
		imageLoader.clearMemoryCache();
	};

	// Blocking download; any exception, including a bad URL, makes it return null.
	public Bitmap getURLBitmap(Context context, String xitongIcon) {
		Bitmap bitmap = null;
		try {
			URL imageUrl = new URL(xitongIcon);
			HttpURLConnection conn = (HttpURLConnection) imageUrl
					.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	// 社区推送
	public void getSheQuTuiSong(final Context context, final int shequbianhao) {
		// The reply must have "content" and "biaoti" keys. If either is missing, a JSONException
		// is caught, nothing is shown and sqid is not updated, so a later run retries.
		String url = "http://www.shop.example/Guanjia/tuiSongSheQu.action?shequbianhao="
				+ shequbianhao;// 推送编号;
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				String infoString = arg0.result;
				JSONObject jo;
				try {
					jo = new JSONObject(infoString);
					String content = jo.getString("content");// 小区公共信息内容；
					String biaoti=jo.getString("biaoti");
					WangYeNotificationReceiver.this.getSheQuNotifications(context, content, biaoti,shequbianhao);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		});
	}

	public void getSheQuNotifications(Context context, String content,
			String biaoti, int shequbianhao) {
		// 自己设定震动效果

		Vibrator mVibrator01 = (Vibrator) context
				.getSystemService(Service.VIBRATOR_SERVICE);
		mVibrator01.vibrate(new long[] { 100, 10, 100, 1000 }, -1); // 等待和震动时长交替，-1为不重复

		Intent intents = new Intent(context, MainActivity.class);
		PendingIntent pi = PendingIntent.getActivity(context, 0, intents, 0);

		// Avatar URL from the "user" file; may be null.
		String imgPng = preferences.getString("imgPng", null);
		Log.e("Ning", "社区图片用户=======" + imgPng);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.miao_icon)// 最基本
				.setContentTitle(biaoti)//
				.setContentText(content)//
				.setTicker(content)// 第一次提示消息的时候显示在通知栏上
				.setLights(R.color.honse_yanse, 0, 0)// LED控制
				.setAutoCancel(false)// 点击通知后不自动清除
				.setContentIntent(pi);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 3, separate from the device (1) and system (2) notifications, so all three can
		// show at once.
		manager.notify(3, mBuilder.build());

		// The floating view shows for 10 seconds, then the delayed runnable hides it.
		MyService.mFloatView.setVisibility(View.VISIBLE);// 显示
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				MyService.mFloatView.setVisibility(View.GONE);
			}
		}, 10000);

		// "0" is the default when no phone number is saved; that case uses a fixed image instead
		// of imgPng.
		if (userids.equals("0")) {
			imageLoader
					.displayImage(
							"http://images.china.cn/attachement/jpg/site1000/20080701/0019b91ec6f709d4081121.jpg",
							MyService.rimvs);
		} else {
			imageLoader.displayImage(imgPng, MyService.rimvs);
		}

		MyService.nametouxiang.setText(biaoti);// 标题
		MyService.xiaoxitouxiang.setText(content);// 内容

		Editor editor = share.edit();
		// Recording the number stops the same community notice from showing on the next fetch.
		editor.putInt("sqid", shequbianhao);
		editor.commit();// 提交修改

		// 点亮屏幕
		PingMuSuo(context);
	}

	// 点亮屏幕并锁定wifi
	public void PingMuSuo(Context context) {
		// Every alert path calls this method last, and assigning wakelock here is what ends
		// initialization in onReceive.
		powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakelock = powerManager.newWakeLock(
				PowerManager.SCREEN_DIM_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP, "Me tag");
		// The 10000 ms timeout releases the wake lock on its own, so no explicit release is
		// needed.
		wakelock.acquire(10000);
		Log.e("Ning", "屏幕点亮了！!");

		wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL,
				"mywifilock");
		wifiLock.acquire();
		// The field may be replaced by a later call before the delay ends, so the runnable keeps
		// this specific lock in order to release the one it acquired.
		final WifiLock heldLock = wifiLock;
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				heldLock.release();
			}
		}, 10000);

		Log.e("Ning", "wifi已经加锁");
	}
}
