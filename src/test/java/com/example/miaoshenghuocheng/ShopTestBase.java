/*
 * Sets up the screen tests: before each test it starts a freshly seeded stub server, sets the
 * device's ANDROID_ID to GUEST_ID and reports a connected Wi-Fi network, and after each test it
 * stops the server. Tests drive activities with start, click and nextStarted. Network answers come
 * on other threads, so tests poll with waitFor, which runs the main looper between checks. http,
 * get, order and alipayNotifies talk to the same server directly, either to set up state such as
 * orders or to play the part of the payment service.
 */
package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import shopapi.ShopApiServer;

/** Starts a freshly seeded stubs/shop-api for each test and waits for the app's answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostShadows.SdkSandbox.class, HostShadows.Child.class, HostShadows.Group.class, HostShadows.Tabs.class,
		HostShadows.Host.class, HostShadows.Spec.class, HostShadows.LegacyToast.class })
public abstract class ShopTestBase {
	/** Seeded user 10001 (see stubs/shop-api/seed.json). */
	protected static final String PHONE = "13800000001", PASSWORD = "abc123", USERID = "10001";
	/** This device's ANDROID_ID: 16 hex digits, the id a guest goes by. */
	protected static final String GUEST_ID = "9774d56d682e549c";
	protected static final String MSHC = "http://www.shop.example/Mshc/";

	// Set in startServer and stopped in stopServer; tests change its answers with server.misc.
	protected ShopApiServer server;

	@Before
	public void startServer() {
		server = ShopApiServer.start();
		// The app's guest carts are kept under this id, which lets tests query them as GUEST_ID.
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, GUEST_ID);
		// the device is on Wi-Fi
		ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// mTypeName is the field that getTypeName returns; setting it makes the network read as
		// WIFI by name as well as by type.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(cm).setActiveNetworkInfo(wifi);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs(String name) {
		return context().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Runs the main looper until the condition holds (network answers arrive from other threads). */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// Each wait gets 15 seconds of wall time, not looper time, because the answers come from
		// real server threads.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Idling first runs the callbacks that other threads posted, so the condition sees
			// their effect; a condition that holds at the deadline still passes, since the timeout
			// is checked after it.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				// A 20 ms sleep between rounds gives the network threads time without busy
				// spinning.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs in through MainLoginActivity as the app does, and waits until it has stored the userid. */
	protected static void login(String phone, String password) {
		Activity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.login_user_tel)).setText(phone);
		((TextView) login.findViewById(R.id.login_user_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		// user.tel stays empty until the login answer is stored, so its presence marks the end of
		// the login.
		waitFor("login", () -> !prefs("user").getString("user.tel", "").isEmpty());
	}

	/** A call to the stub server through the proxy the app uses, as the shop's side, a payment service or the app makes it; form null = GET. */
	protected static String http(String url, String form) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (form != null) {
				// setDoOutput turns the request into a POST; the form is written before
				// getInputStream sends it and reads the answer.
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			// The exception is wrapped unchecked so lambdas and callers need not declare it; an
			// error status also ends up here and fails the test.
			throw new UncheckedIOException(e);
		}
	}

	protected static String get(String url) {
		return http(url, null);
	}

	/** Does what Alipay's servers do once the order given to PayTask (after `before`) is paid: posts it to its notify_url. */
	protected static void alipayNotifies(String before) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		// lastPayInfo is compared by reference, so any new order string ends the wait; if none
		// comes within 15 seconds, the test fails.
		while (PayTask.lastPayInfo() == before) {
			assertTrue("no Alipay order", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
		StringBuilder form = new StringBuilder("trade_status=TRADE_SUCCESS");
		String url = null;
		// Example: the pay info a="1"&notify_url="u" gives the form
		// trade_status=TRADE_SUCCESS&a=1, posted to u; quotes are stripped and the values are
		// URL-encoded.
		for (String kv : PayTask.lastPayInfo().split("&")) {
			String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1).replace("\"", "");
			if (k.equals("notify_url")) url = v;
			else form.append('&').append(k).append('=').append(URLEncoder.encode(v, "UTF-8"));
		}
		// The notify handler answers success once it accepts the payment.
		assertEquals("success", http(url, form.toString()));
	}

	/** The seeded user orders two dishes of shop 111 (cash on delivery, or balance with pay=3); returns the order number. */
	protected static String order(int pay) {
		// The order call names only the shop, so goods 1111 and 1112 of shop 111 go into the
		// user's server cart first.
		for (String goods : new String[] { "1111", "1112" }) { // the shop's minimum is 21
			get(MSHC + "addcarone.action?userid=" + USERID + "&shequid=1&car.dianpuid=111&shangpinid=" + goods);
		}
		get(MSHC + "dingdansave.action?userid=" + USERID + "&shequid=1&dipuids=111&dindan.shouhuoren=%E5%BC%A0%E4%B8%89&dindan.tel="
				+ PHONE + "&dindan.shouhuodizhi=1-101&dindan.zhifufangshi=" + pay);
		// Balance payment (pay 3) also needs the savezhangdan call.
		if (pay == 3) {
			get(MSHC + "savezhangdan.action?userid=" + USERID);
		}
		// Returns the first danhao in the recent-orders answer, which the tests take as the order
		// just placed.
		Matcher m = Pattern.compile("\"danhao\":\"(\\d+)\"").matcher(get(MSHC + "findjinqidingdan3.action?userid=" + USERID));
		assertTrue(m.find());
		return m.group(1);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup runs the activity through create, start and resume, so its views exist and its
		// first requests are sent.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static Intent nextStarted(Activity from) {
		// Each call takes the intent off the queue, so a second call returns the following one, or
		// null.
		return shadowOf(from).getNextStartedActivity();
	}

	protected static void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		// A hidden or missing view fails the test here instead of taking a click that no user
		// could make.
		assertTrue("view is shown", v != null && v.isShown());
		v.performClick();
	}
}
