/*
 * Tests MyService and WangYeNotificationReceiver under Robolectric. Each test starts the service
 * the way the system would, then fires the broadcast, either through the alarm's PendingIntent or
 * by calling onReceive directly. Results are read from the shadow NotificationManager, the
 * application's started-service queue, shared preferences and the static overlay views on
 * MyService. The JVM-wide default time zone is shifted so the receiver's clock reads a chosen
 * hour, and it is reset after every test. startedServices drains the queue, so a test calls it
 * once to discard earlier starts before the step it checks.
 */
package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.example.miaoshenghuocheng.receiver.WangYeNotificationReceiver;
import com.example.miaoshenghuocheng.service.MyService;
import com.example.miaoshenghuocheng.utils.MD5Utils;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** The background notices: MyService arms a one-minute alarm whose broadcast WangYeNotificationReceiver handles. */
public class NoticeLoopTest extends ShopTestBase {
	/**
	 * Captured when JUnit creates the instance for each test, before any test has shifted the
	 * zone.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restoreZone() {
		// Without this, a shifted default zone would leak into every later test in the same JVM.
		TimeZone.setDefault(zone);
	}

	/** Makes the device's clock (the receiver reads Calendar) show about hour:00, by choosing its time zone. */
	static void timeOfDay(int hour) {
		// The target hour in milliseconds minus the current UTC milliseconds into the day, wrapped
		// into [0, 86400000). For example, hour 10 at 07:30 UTC gives 36000000 - 27000000 =
		// 9000000, a +2:30 zone, so local time reads 10:00 at this moment.
		long offset = Math.floorMod(hour * 3600000L - new Date().getTime() % 86400000L, 86400000L);
		// Offsets over 12 hours become the equivalent negative one, which keeps the int cast in
		// range. For example, hour 3 at 10:00 UTC wraps to 61200000, which becomes -25200000
		// (UTC-7).
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > 43200000L ? offset - 86400000L : offset), "test"));
	}

	/** The service created and started as the system does with this intent; its overlay is then in place. */
	static MyService service(Intent intent) {
		// onCreate runs first, then onStartCommand with flags 0 and start id 1.
		return Robolectric.buildService(MyService.class, intent).create().startCommand(0, 1).get();
	}

	/**
	 * Runs onReceive synchronously on the test thread. The receiver is returned so a test can read
	 * its private fields.
	 */
	static WangYeNotificationReceiver broadcast() {
		WangYeNotificationReceiver receiver = new WangYeNotificationReceiver();
		receiver.onReceive(context(), new Intent("sendbroadcast.action"));
		return receiver;
	}

	static Notification notice(int id) {
		// Null while no notification with that id is posted, which lets tests assert absence.
		return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/** The services started since the last call, by class name. */
	static String startedServices() {
		StringBuilder b = new StringBuilder();
		// Each call pops one intent, so the loop empties the queue and a second call right after
		// returns "".
		for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null;) {
			b.append(i.getComponent().getShortClassName()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void theLauncherStartsTheLoopAndAMinuteLaterTheCommunitysPushIsShown() throws Exception {
		// Gives the user a community so that the community push can be fetched.
		prefs("user").edit().putString("shequid", "1").commit();
		FristActivity launcher = start(FristActivity.class, new Intent());
		// Replays the launcher's service intent so the service runs and arms its alarm.
		service(shadowOf(launcher).getNextStartedService());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) context().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm minute = alarms.getNextScheduledAlarm();
		// Robolectric's clock does not move by itself, so the trigger time equals now plus exactly
		// 60000 ms.
		assertEquals(SystemClock.elapsedRealtime() + 60000, minute.triggerAtTime);
		// Drops the launcher's start so that the check below sees only the starts caused by the
		// alarm.
		startedServices();

		timeOfDay(10);
		minute.operation.send();
		// The PendingIntent's broadcast is only delivered once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(".service.MyService .service.MyTwoService", startedServices());
		// The page is read off the main thread, so the test polls instead of asserting at once.
		waitFor("community push", () -> notice(3) != null);
		assertEquals("阳光花园社区通知", notice(3).extras.getString(Notification.EXTRA_TITLE));
		assertEquals(View.VISIBLE, MyService.mFloatView.getVisibility());
		assertEquals("本周六上午小区停水，请提前储水。", MyService.xiaoxitouxiang.getText().toString());
		assertEquals(1, prefs("dingshi").getInt("sqid", 0));
	}

	@Test
	public void aDestroyedServiceIsStartedAgainByItsKeeperAndPhoneReceiver() {
		// A service destroyed with no start intent must still cause both restarts, in keeper-first
		// order.
		Robolectric.buildService(MyService.class).create().destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(".service.MyTwoService .service.MyService", startedServices());
	}

	@Test
	public void outsideEightToMidnightNothingIsReadButTheServicesAndTheBadgeAreKept() {
		// This manufacturer makes the receiver send the badge-count broadcast checked below.
		ShadowBuild.setManufacturer("samsung");
		// The badge count is taken from this stored value, 2.
		prefs("dingshi").edit().putString("myyouhui", "2").commit();
		service(new Intent());
		startedServices();
		timeOfDay(3);
		broadcast();
		// wytime is written only when the page is read, so its absence shows that no read happened
		// at 03:00.
		assertFalse(prefs("dingshi").contains("wytime"));
		assertNull(notice(3));
		assertEquals(".service.MyService .service.MyTwoService", startedServices());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The badge intent is expected to be the last broadcast sent.
		Intent badge = sent.get(sent.size() - 1);
		assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
		assertEquals(2, badge.getIntExtra("badge_count", 0));
		assertEquals(FristActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
	}

	@Test
	public void aLoginOnAnotherPhoneShowsANoticeToLogInAgain() throws Exception {
		StartJobsTest.launch();
		login(PHONE, PASSWORD);
		service(new Intent());
		// Logs the same account in from a different device id. The password is sent as md5 of the
		// phone's characters 8 to 10 followed by md5 of the password.
		StartJobsTest.get("http://www.shop.example/Mshc/login4.action?user.tel=" + PHONE + "&user.shebeiId=another-phone&user.password="
				+ MD5Utils.md5(PHONE.substring(8, 11) + MD5Utils.md5(PASSWORD)));
		timeOfDay(10);
		WangYeNotificationReceiver receiver = broadcast();
		waitFor("notice", () -> notice(1) != null);
		// The lock is held during the check and released only after 10 seconds of looper time.
		WifiManager.WifiLock wifi = ReflectionHelpers.getField(receiver, "wifiLock");
		assertTrue(wifi.isHeld());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(wifi.isHeld());
		String text = notice(1).extras.getString(Notification.EXTRA_TEXT);
		assertTrue(text, text.matches("您的账号于\\(\\d\\d:\\d\\d:\\d\\d\\)在其他地方登录,请重新登录"));
		assertEquals(View.VISIBLE, MyService.dingshiLinear_xitong.getVisibility());
		waitFor("the server told", () -> {
			try {
				// Polls the server's user page until the input with id 2 holds "-", which the test
				// takes as the server having been told.
				return StartJobsTest.get("http://www.shop.example/MshcWeb/UserInfo.jsp?userid=" + USERID).contains("id=\"2\" value=\"-\"");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		// The overlay's button opens MainActivity, forgets the stored phone, sets tiaozhuang to 1
		// and hides the overlay.
		MyService.dingshiLinear_xitong.findViewById(R.id.btnsdingshidenglu_xitong).performClick();
		assertNotNull(StartJobsTest.started(MainActivity.class));
		assertFalse(prefs("user").contains("user.tel"));
		assertEquals(1, prefs("user").getInt("tiaozhuang", 0));
		assertEquals(View.GONE, MyService.dingshiLinear_xitong.getVisibility());
	}

	@Test
	public void aNewSystemNoticeIsShownOnce() throws Exception {
		service(new Intent());
		server.misc("tongzhi", "7");
		timeOfDay(10);
		broadcast();
		waitFor("system notice", () -> notice(2) != null);
		assertEquals(View.VISIBLE, MyService.xitongBtnssd.getVisibility());
		// The notice number is stored so that the same notice is not shown again.
		assertEquals(7, prefs("dingshi").getInt("xtid", 0));

		((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
		broadcast();
		waitFor("the page read", () -> prefs("dingshi").contains("sqid"));
		assertNull(notice(2));

		server.misc("tongzhi", ""); // a page without a notice number is passed over
		// Removed so that its reappearance marks the next read.
		prefs("dingshi").edit().remove("wytime").commit();
		broadcast();
		waitFor("the page read", () -> prefs("dingshi").contains("wytime"));
		// Lets background work finish and then runs what it posted to the main looper, so the pass
		// over the empty number completes inside this test.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
