/*
 * Tests the app's start under Robolectric against the test server. The launcher starts
 * MainActivity, whose tabs show the home shop list, the recent-orders and history lists, and the
 * update dialog with its download. Setup goes through server.misc, login, order and the deliver
 * stub. Results are read from static fields of activities and fragments, shown dialogs and the
 * application's started-activity queue. started and started(Class) pop that queue, so each test
 * reads the starts it checks right after the action that caused them. launch and started are also
 * used by NoticeLoopTest.
 */
package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.miaoshenghuocheng.group.DingDanActivityGroup;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.service.MyService;
import com.example.miaoshenghuocheng.utils.SDCardUtils;
import com.example.miaoshenghuocheng.utils.fragment.JiqiFragment;
import com.example.miaoshenghuocheng.utils.fragment.LishiFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.http.HttpHandler;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The start (launcher, MainActivity's tabs and their first screens) and the update check. */
public class StartJobsTest extends ShopTestBase {
	/** Opens the app from the launcher: FristActivity starts the notice service and MainActivity with flag=true. */
	static MainActivity launch() {
		FristActivity launcher = start(FristActivity.class, new Intent());
		// Pops the service intent, so callers that need it must take it from the launcher
		// themselves before calling this.
		assertEquals(MyService.class.getName(), shadowOf(launcher).getNextStartedService().getComponent().getClassName());
		// The launcher's next started activity is expected to be MainActivity; its intent is
		// replayed to create it.
		Intent main = nextStarted(launcher);
		assertTrue(main.getBooleanExtra("flag", false));
		return start(MainActivity.class, main);
	}

	/**
	 * Sets an order's status through the stub server. Tests pass 3 to give the order a courier and
	 * 7 for an order the shop did not take.
	 */
	static void deliver(String danhao, int zhuangtai) throws Exception {
		get("http://shop.example/stub/deliver.action?dingdanhao=" + danhao + "&zhuangtai=" + zhuangtai);
	}

	/** The next activity any screen started. */
	static Intent started() {
		// Pops one intent; null once the queue is empty.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The last started activity of this class (null if none). */
	static Intent started(Class<?> type) {
		Intent found = null;
		// Drains the whole queue and keeps the last match, so other queued starts are lost.
		// Intents without a component, such as ACTION_CALL, are skipped.
		for (Intent i = started(); i != null; i = started()) {
			if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
				found = i;
			}
		}
		return found;
	}

	/** MainActivity opened on the orders tab (extra ko=1, as the app's order screens return to it). */
	static void ordersTab() {
		start(MainActivity.class, new Intent().putExtra("ko", 1));
		// ko=1 must land on the tab tagged "third".
		assertEquals("third", MainActivity.tabHost.getCurrentTabTag());
	}

	/** The dialog on screen that holds this view. */
	static Dialog dialog(int id) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// Dismissed dialogs stay in the shown list, so isShowing filters them out. The first
			// match wins, and null is returned when no dialog matches.
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	/** The screen a tab group shows under this id. */
	static Activity screen(ActivityGroup group, String id) {
		// Looks the screen up by the id the group started it under.
		return group.getLocalActivityManager().getActivity(id);
	}

	static TextView text(Dialog d, int id) {
		return (TextView) d.findViewById(id);
	}

	@Test
	public void appStartsOnTheHomeTabWithTheCommunitysShops() {
		prefs("user").edit().putString("shequid", "1").commit();
		MainActivity main = launch();
		// totallist is static and filled asynchronously, so the test polls for all 6 shops.
		waitFor("shops", () -> ShengHuoChengActivityGroup.totallist.size() == 6);
		assertEquals("first", MainActivity.tabHost.getCurrentTabTag());
		assertEquals("阳光美食1号店", ShengHuoChengActivityGroup.totallist.get(0).getDianpuname());
		assertTrue(main.findViewById(R.id.main_tab_addExam).isShown());
	}

	@Test
	public void optionalUpdateAsksThenDownloadsAndRefusesAPackageNotSignedLikeTheApp() {
		// A newer version number on the server triggers the optional-update dialog with its change
		// list.
		server.misc("banben", "1.1");
		launch();
		waitFor("update dialog", () -> dialog(R.id.btn_gengxin) != null);
		Dialog ask = dialog(R.id.btn_gengxin);
		assertEquals("1.新增特价专区\n2.修复已知问题", text(ask, R.id.message).getText().toString());
		ask.findViewById(R.id.btn_gengxin).performClick();
		// The downloaded package fails the signature check: a toast is shown, the file is deleted
		// and no installer is started.
		waitForToast("安装包校验失败");
		assertFalse(new File(SDCardUtils.getRootDirectory(), "miao.apk").exists());
		assertNull(started());
	}

	@Test
	public void anOptionalUpdatesDownloadIsCancelledByItsCancelButton() {
		server.misc("banben", "1.1");
		MainActivity main = launch();
		waitFor("update dialog", () -> dialog(R.id.btn_gengxin) != null);
		dialog(R.id.btn_gengxin).findViewById(R.id.btn_gengxin).performClick();
		// Waits until the download has left WAITING, so the cancel is pressed on a running
		// download.
		waitFor("download started", () -> MainActivity.getHandler().getState() != HttpHandler.State.WAITING);
		// The private progress dialog shown during the download.
		ProgressDialog progress = ReflectionHelpers.getField(main, "dialog2");
		progress.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(HttpHandler.State.CANCELLED, MainActivity.getHandler().getState());
	}

	@Test
	public void forcedUpdateDownloadsWithoutAsking() {
		server.misc("banben", "1.1");
		// With jibie set to 1 the update is forced: it downloads at once and no dialog is shown.
		server.misc("jibie", "1");
		launch();
		waitForToast("安装包校验失败");
		assertNull(dialog(R.id.btn_gengxin));
	}

	@Test
	public void homeSortsTheShopsBySalesPagesToTheEndAndOpensAShop() {
		prefs("user").edit().putString("shequid", "1").commit();
		launch();
		waitFor("shops", () -> ShengHuoChengActivityGroup.totallist.size() == 6);
		// Sorts by sales; the list is refilled, so the test polls its size again.
		ShengHuoChengActivity.hao_xiaoliangzuigao.performClick();
		waitFor("sorted", () -> ShengHuoChengActivityGroup.totallist.size() == 6);
		assertEquals("阳光超市2号店", ShengHuoChengActivityGroup.totallist.get(0).getDianpuname());
		assertEquals("阳光美食1号店", ShengHuoChengActivityGroup.totallist.get(5).getDianpuname());

		// The listener is taken by reflection to simulate the pull gesture. This listener accepts
		// a null view.
		PullToRefreshBase.OnRefreshListener2<?> pull = ReflectionHelpers.getField(ShengHuoChengActivity.listView_frag, "mOnRefreshListener2");
		pull.onPullUpToRefresh(null);
		// The footer appears when no further page exists, and the list keeps 6 shops without
		// duplicates.
		waitFor("end of the list", () -> ShengHuoChengActivity.ll_footView.getVisibility() == View.VISIBLE);
		assertEquals(6, ShengHuoChengActivityGroup.totallist.size());

		ListView list = ShengHuoChengActivity.listView_frag.getRefreshableView();
		// Position 2 opens the shop listed first after sorting, and its id is also saved as
		// dianpuid.
		list.performItemClick(null, 2, 0);
		Intent shop = started();
		assertEquals(DianPuShouYeActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("132", shop.getStringExtra("id"));
		assertEquals("阳光超市2号店", shop.getStringExtra("titleName"));
		assertEquals("132", prefs("user").getString("dianpuid", ""));
		assertEquals(0, prefs("user").getInt("dianpuStatet", -1));
	}

	@Test
	public void recentOrdersShowTheirStatusAndCallTheCourier() throws Exception {
		login(PHONE, PASSWORD);
		String danhao = order(1);
		deliver(danhao, 3);
		// The newer order is listed first, so the delivered one is at index 1.
		order(1); // no courier yet, listed first
		ordersTab();
		waitFor("recent orders", () -> JiqiFragment.adapter != null && JiqiFragment.adapter.getCount() == 2
				&& danhao.equals(JiqiFragment.list_dingdangroup.get(1).getDanhao()));
		// Row 0's view is passed back as convertView, which checks that a recycled row shows row
		// 1's courier views again.
		View row = JiqiFragment.adapter.getView(1, JiqiFragment.adapter.getView(0, null, null), null); // the row reused
		assertTrue(row.findViewById(R.id.ll_guanjia_jinqi).getVisibility() == View.VISIBLE && row.findViewById(R.id.xia_xian).getVisibility() == View.VISIBLE);
		assertEquals("管家正在火速奔跑中--", ((TextView) row.findViewById(R.id.xianshi_wenan)).getText().toString());
		assertEquals(R.drawable.chulizhong_icon, shadowOf(((ImageView) row.findViewById(R.id.img_tab02)).getDrawable()).getCreatedFromResId());
		assertEquals("李师傅", ((TextView) row.findViewById(R.id.guanjia_name)).getText().toString());
		// Tapping the courier area asks for confirmation; the positive button starts an
		// ACTION_CALL to the courier's number.
		row.findViewById(R.id.ll_guanjia_jinqi).performClick();
		AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("13900000009", shadowOf(call).getMessage().toString());
		call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dial = started();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:13900000009", dial.getDataString());
	}

	@Test
	public void recentOrdersPullUpForTheNextPageBelowAndPullDownReturnsToPageOne() throws Exception {
		login(PHONE, PASSWORD);
		// 11 orders make a first page of 10 and a second page of 1.
		for (int k = 0; k < 11; k++) {
			order(1);
		}
		ordersTab();
		waitFor("first page", () -> JiqiFragment.adapter != null && JiqiFragment.adapter.getCount() == 10);
		PullToRefreshBase<?> lists = ReflectionHelpers.getStaticField(JiqiFragment.class, "lists");
		assertEquals(PullToRefreshBase.Mode.BOTH, lists.getMode());
		PullToRefreshBase.OnRefreshListener2 pull = ReflectionHelpers.getField(lists, "mOnRefreshListener2");
		pull.onPullUpToRefresh(lists);
		// The next page is appended below the first.
		waitFor("second page below the first", () -> JiqiFragment.adapter.getCount() == 11);
		pull.onPullUpToRefresh(lists);
		// A further pull finds no third page: pageNum stays 2 and the count stays 11.
		waitFor("no third page", () -> JiqiFragment.pageNum == 2);
		assertTrue(lists.isShown());
		assertEquals(11, JiqiFragment.adapter.getCount());
		pull.onPullDownToRefresh(lists);
		// Runs the delayed main-thread work of the pull-down before polling for page one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor("first page again", () -> JiqiFragment.adapter.getCount() == 10);
		assertEquals(1, JiqiFragment.pageNum);
	}

	@Test
	public void orderHistoryListsFinishedOrdersAndOpensOne() throws Exception {
		login(PHONE, PASSWORD);
		String danhao = order(1);
		get("http://www.shop.example/api/updageyonhuquxiao.action?userid=" + USERID + "&dindan.danhao=" + danhao);
		ordersTab();
		waitFor("history", () -> LishiFragment.adapter != null && LishiFragment.adapter.getCount() == 1);
		// The history list lives in the orders group's screen registered as "third".
		ListView history = (ListView) screen(DingDanActivityGroup.DINGDANDAN_GROUP, "third").findViewById(R.id.list_lishi);
		history.performItemClick(null, 0, 0);
		// Uses started(Class) because other starts may be queued ahead of the detail screen.
		Intent detail = started(DingDanXiangQinActivity.class);
		assertEquals(danhao, detail.getStringExtra("danhao"));
		assertEquals(6, detail.getIntExtra("flate", 0));
	}

	@Test
	public void ordersTabTellsOfAnOrderTheShopDidNotTakeAndItsRefund() throws Exception {
		login(PHONE, PASSWORD);
		String danhao = order(3);
		// Status 7 makes the orders tab show the refund dialog for this order.
		deliver(danhao, 7);
		ordersTab();
		waitFor("refund notice", () -> dialog(R.id.yichang_msg) != null);
		assertEquals("该订单(" + danhao + ")由于网络异常,未能形成,订单金额(¥33.0)已返回您的账户余额,注意查收。",
				text(dialog(R.id.yichang_msg), R.id.yichang_msg).getText().toString());
	}
}
