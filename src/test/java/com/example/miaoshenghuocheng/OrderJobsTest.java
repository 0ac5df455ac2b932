/*
 * Walks orders through the app's order screens against a stub server. A test places an order, lets
 * the stub play the shop's part, and opens the orders tab. It then acts on that order's row,
 * detail screen or rating screen, and checks toasts, screen text and server state read back over
 * HTTP. Background answers are awaited with waitFor and waitForToast rather than assumed. Payment
 * SDK results are queued on PayTask and WXAPIFactory before the click that uses them.
 */
package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.miaoshenghuocheng.group.DingDanActivityGroup;
import com.example.miaoshenghuocheng.utils.AndroidId;
import com.example.miaoshenghuocheng.utils.BangDingZhiFuBaoUntils;
import com.example.miaoshenghuocheng.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Orders: pay, cancel, detail, free gift, red packet, rating and tip, customer service, feedback. */
public class OrderJobsTest extends ShopTestBase {
	/**
	 * The recent-orders query for the test user; tests read it back to see that an order is gone
	 * or to check its state number.
	 */
	private static final String JINQI = "http://api.shop.example/Mshc/findjinqidingdan3.action?userid=" + USERID;

	/** Statics a new process starts with; the screens of earlier tests are never destroyed here. */
	@Before
	public void newProcess() {
		// Activities from earlier tests are never destroyed and statics live for the whole JVM, so
		// these would otherwise carry old rows and a rating index into the next test.
		DingDanActivity.list.clear();
		MainPingjiaActivity.index = -1;
	}

	/** Logs in and places a cash order of two dishes of shop 111; returns its number. */
	private static String placeOrder() {
		login(PHONE, PASSWORD);
		return order(1);
	}

	/** The shop's side: accepted (2), delivering (3) or delivered (4), with a price difference to pay online (2) or from the balance (3). */
	private static void shop(String danhao, int zhuangtai, String chajia, int zhifuleixing) throws Exception {
		get("http://shop.example/stub/deliver.action?dingdanhao=" + danhao + "&zhuangtai=" + zhuangtai + "&chajia=" + chajia + "&zhifuleixing=" + zhifuleixing);
	}

	/** Opens the orders tab. As on a device, where answers take longer, its list is laid out before the stub's answers are handled. */
	private static DingDanActivityGroup openOrders() {
		MessageQueue q = Looper.getMainLooper().getQueue();
		// A sync barrier holds back the queue's synchronous messages, such as answers handed to
		// the main thread, while the group starts. The token it returns is needed later to lift
		// it.
		int barrier = ReflectionHelpers.callInstanceMethod(q, "postSyncBarrier");
		DingDanActivityGroup group = start(DingDanActivityGroup.class, new Intent());
		// Lifting the barrier with the same token releases the held answers. If it were left in
		// place, no synchronous message would run again in this test.
		ReflectionHelpers.callInstanceMethod(q, "removeSyncBarrier", ClassParameter.from(int.class, barrier));
		return group;
	}

	/** The list row of this order, once the list shows it. */
	private static View row(DingDanActivityGroup group, String danhao) {
		// waitFor only reports that the row appeared, so the row is looked up once more in order
		// to return it.
		waitFor("order " + danhao, () -> findRow(group.getWindow().getDecorView(), danhao) != null);
		return findRow(group.getWindow().getDecorView(), danhao);
	}

	private static View findRow(View v, String danhao) {
		TextView t = v.findViewById(R.id.danhao_jinqis);
		// Only a view whose parent is a ListView counts. A danhao_jinqis view outside a list row,
		// or a row of another order, is passed over.
		if (v.getParent() instanceof ListView && t != null && danhao.equals(t.getText().toString())) {
			return v;
		}
		// Searches depth-first through the children in order. The first matching row wins, and
		// null means the row is not laid out yet.
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			View r = findRow(((ViewGroup) v).getChildAt(k), danhao);
			if (r != null) {
				return r;
			}
		}
		return null;
	}

	/** The row's button: pay, cancel or rate, as the order's state has it. */
	private static void clickButton(View row) {
		View b = row.findViewById(R.id.dingdan_pingJia);
		// Asserting visibility first keeps a click on a hidden button, which performClick would
		// still run, from passing unnoticed.
		assertTrue(b.isShown());
		b.performClick();
	}

	private static Dialog dialogWith(int id) {
		// Waits for a showing dialog that holds this view, so an older or closing dialog is not
		// mistaken for the expected one.
		waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(id) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static void typePayPassword() {
		Dialog d = dialogWith(R.id.one);
		// Six key presses, in this order, enter the pay password the dialog waits for.
		for (int id : new int[] { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six }) {
			d.findViewById(id).performClick();
		}
	}

	private static String balance() throws Exception {
		// Takes the money value that sits just before the closing }] of the answer.
		Matcher m = Pattern.compile("\"money\":([\\d.]+)\\}\\]").matcher(get("http://www.shop.example/Mshc/findbyuseridday.action?userid=" + USERID));
		// On no match it returns an empty string, so the balance assertions fail with a visible
		// mismatch instead of throwing.
		return m.find() ? m.group(1) : "";
	}

	/** A delivered order's rate button, then its rating screen with the options' pictures shown. */
	private ActivityController<MainPingjiaActivity> rateScreen() throws Exception {
		String danhao = placeOrder();
		// The stub marks the order delivered, so the row's button becomes the rate button.
		server.deliver(danhao);
		clickButton(row(openOrders(), danhao));
		ActivityController<MainPingjiaActivity> c = Robolectric.buildActivity(MainPingjiaActivity.class, nextStarted(DingDanActivityGroup.DINGDANDAN_GROUP)).create();
		MainPingjiaActivity a = c.get();
		// The picture before the options load is captured before start, so the wait below can see
		// it change.
		Drawable none = ((ImageView) a.findViewById(R.id.img_05)).getDrawable();
		c.start().postCreate(null).resume().visible();
		waitFor("rating options", () -> ((ImageView) a.findViewById(R.id.img_05)).getDrawable() != none);
		return c;
	}

	private static String history() throws Exception {
		return get("http://api.shop.example/Mshc/findlishidingdan.action?userid=" + USERID);
	}

	private static DingDanXiangQinActivity detail() throws Exception {
		String danhao = placeOrder();
		// Clicking the row's goods area makes the group start the detail screen, whose intent
		// nextStarted then takes.
		row(openOrders(), danhao).findViewById(R.id.ll_sp).performClick();
		DingDanXiangQinActivity d = start(DingDanXiangQinActivity.class, nextStarted(DingDanActivityGroup.DINGDANDAN_GROUP));
		// The detail text arrives from the server, so the screen counts as ready once it shows
		// this order's number.
		waitFor("detail", () -> danhao.equals(((TextView) d.findViewById(R.id.dingdan_id)).getText().toString()));
		return d;
	}

	@Test
	public void payAPriceDifferenceOnline() throws Exception {
		String danhao = placeOrder();
		// State 3 with a 5.0 difference to pay online, so the row offers payment for the
		// difference only.
		shop(danhao, 3, "5.0", 2);
		View row = row(openOrders(), danhao);
		assertEquals("还需支付5.0元", ((TextView) row.findViewById(R.id.zhifunames)).getText().toString());
		clickButton(row);
		Dialog pay = dialogWith(R.id.zhifubaoLines);
		// Waits until a background load has filled the group's static RSA_PRIVATE, so the click
		// below runs with the merchant data set.
		waitFor("merchant data", () -> ReflectionHelpers.getStaticField(DingDanActivityGroup.class, "RSA_PRIVATE") != null);
		// Queues status 9000 as the result of the next Alipay call.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		pay.findViewById(R.id.zhifubaoLines).performClick();
		waitForToast("支付成功");
	}

	@Test
	public void payACashOrderOnlineInFullWithAlipay() throws Exception {
		String danhao = placeOrder();
		shop(danhao, 3, "0", 2);
		DingDanActivityGroup group = openOrders();
		clickButton(row(group, danhao));
		Dialog pay = dialogWith(R.id.zhifubaoLines);
		waitFor("merchant data", () -> ReflectionHelpers.getStaticField(DingDanActivityGroup.class, "RSA_PRIVATE") != null);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		// Kept so that alipayNotifies can tell the pay info this click produces from any earlier
		// one.
		String before = PayTask.lastPayInfo();
		pay.findViewById(R.id.zhifubaoLines).performClick();
		alipayNotifies(before);
		// The full 33.0 total is paid, the same total the detail screen shows.
		assertTrue(PayTask.lastPayInfo().contains("&subject=\"妙生活城+" + danhao + "消费\"&body=\"" + USERID + "\"&total_fee=\"33.0\""));
		waitForToast("支付成功");
		// Once the order is paid, the row's pay button is hidden, so the test polls for that
		// instead of waiting a fixed time.
		waitFor("order paid", () -> !findRow(group.getWindow().getDecorView(), danhao).findViewById(R.id.dingdan_pingJia).isShown());
	}

	@Test
	public void payAPriceDifferenceFromTheBalance() throws Exception {
		String danhao = placeOrder();
		// Payment type 3 takes the difference from the balance after the password dialog.
		shop(danhao, 3, "5.0", 3);
		DingDanActivityGroup group = openOrders();
		clickButton(row(group, danhao));
		typePayPassword();
		waitFor("difference paid", () -> !findRow(group.getWindow().getDecorView(), danhao).findViewById(R.id.zhifunames).isShown());
		// The balance falls by the 5.0 difference, to 95.0.
		assertEquals("95.0", balance());
	}

	@Test
	public void cancelAnOrder() throws Exception {
		String danhao = placeOrder();
		clickButton(row(openOrders(), danhao));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("订单取消成功");
		// The recent-orders query answers {} once no order is left.
		assertEquals("{}", get(JINQI));
	}

	@Test
	public void orderDetailOpensItsShop() throws Exception {
		DingDanXiangQinActivity d = detail();
		assertEquals("订单提交", ((TextView) d.findViewById(R.id.tv_dingdanstate)).getText().toString());
		assertEquals("货到付款", ((TextView) d.findViewById(R.id.pay_type)).getText().toString());
		assertEquals("33.0", ((TextView) d.findViewById(R.id.shifuNum)).getText().toString()); // 34 less 5 off, with 3 delivery and 1 packing
		click(d, R.id.jinru_dianpu);
		Intent shop = nextStarted(d);
		assertEquals(DianPuShouYeActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(111, shop.getIntExtra("id", 0));
		assertEquals("阳光美食1号店", shop.getStringExtra("titleName"));
	}

	@Test
	public void pickAFreeGift() throws Exception {
		detail();
		View slides = dialogWith(R.id.image_switch_view).findViewById(R.id.image_switch_view);
		long t = SystemClock.uptimeMillis();
		// Down at x 400, then move and up at x 100, all at the same instant: a leftwards swipe of
		// 300 pixels at y 50.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 400 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_UP, 100 } }) {
			slides.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], e[1], 50, 0)); // a swipe to the next gift
		}
		ShadowDialog.getLatestDialog().cancel(); // and back out
		DingDanXiangQinActivity d = detail(); // the next order's gift dialog starts at its first gift
		dialogWith(R.id.image_switch_view).findViewById(R.id.lingquFuliOnclick).performClick();
		waitForToast("领取成功");
		// The claimed gift is written into the order's remarks.
		assertEquals("(我选的福利商品:米饭)", ((TextView) d.findViewById(R.id.dingdan_remarks_liping)).getText().toString());
		// The gift dialog closes itself after a claim.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void shareTheOrderRedPacket() throws Exception {
		DingDanXiangQinActivity d = detail();
		// Waits for the detail screen's fahongbao field to be filled by the background load before
		// the packet is clicked.
		waitFor("red packet", () -> ReflectionHelpers.getField(d, "fahongbao") != null);
		click(d, R.id.hongbao_img);
		Dialog share = dialogWith(R.id.share);
		assertEquals("恭喜获得5个红包", ((TextView) share.findViewById(R.id.tv)).getText().toString());
		share.findViewById(R.id.share).performClick();
		waitForToast("分享成功");
		assertFalse(d.findViewById(R.id.hongbao_img).isShown());
		// Polls the order detail until the server marks the coupon shared with youhuiquanstatus 1;
		// a failed request simply counts as not yet.
		waitFor("shared", () -> {
			try {
				return get("http://www.shop.example/Mshc/finddingdanxiangqing3.action?userid=" + USERID + "&dindan.danhao="
						+ ((TextView) d.findViewById(R.id.dingdan_id)).getText()).contains("\"youhuiquanstatus\":1");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void rateAnOrderAndTipTheCourierFromTheBalance() throws Exception {
		MainPingjiaActivity a = rateScreen().get();
		a.findViewById(R.id.img_01).performClick();
		// img_01 opens the tip dialog with a 2-yuan tip.
		Dialog tip = dialogWith(R.id.dashang_yue);
		assertEquals("打赏管家2元", ((TextView) tip.findViewById(R.id.dashangguanjia)).getText().toString());
		tip.findViewById(R.id.dashang_yue).performClick();
		typePayPassword();
		waitForToast("评价成功");
		// Paying the 2-yuan tip from the balance leaves 98.0.
		assertEquals("98.0", balance());
		// The history records the rating name together with state 6 for the rated order.
		assertTrue(history().contains("\"pingjianame\":\"打赏\",\"dindanzhuangtai\":6"));
	}

	@Test
	public void eachRatingStartsAtFiveStarsAndItsScore() throws Exception {
		MainPingjiaActivity a = rateScreen().get();
		RatingBar stars = a.findViewById(R.id.ratingBar1);
		assertEquals(5f, stars.getRating(), 0);
		// Four stars score 80 and the untouched five stars of the second order score 100, the two
		// pingfeng values checked at the end: 20 points a star.
		stars.setRating(4);
		a.findViewById(R.id.img_03).performClick();
		click(a, R.id.btn_tj);
		waitForToast("评价成功");
		// Clears the first success toast, so the next wait sees only the second rating's toast.
		ShadowToast.reset();
		MainPingjiaActivity b = rateScreen().get(); // the next order, its stars left as they are
		assertEquals(5f, ((RatingBar) b.findViewById(R.id.ratingBar1)).getRating(), 0);
		b.findViewById(R.id.img_03).performClick();
		click(b, R.id.btn_tj);
		waitForToast("评价成功");
		String h = history();
		assertTrue(h, h.contains("\"pingfeng\":\"80\"") && h.contains("\"pingfeng\":\"100\""));
	}

	@Test
	public void tipTheCourierWithAlipay() throws Exception {
		MainPingjiaActivity a = rateScreen().get();
		a.findViewById(R.id.img_02).performClick();
		Dialog tip = dialogWith(R.id.dashang_zhifubao);
		waitFor("merchant data", () -> ReflectionHelpers.getStaticField(BangDingZhiFuBaoUntils.class, "RSA_PRIVATE") != null);
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		tip.findViewById(R.id.dashang_zhifubao).performClick();
		waitForToast("评价成功");
		assertTrue(history().contains("\"pingjianame\":\"重赏\",\"dindanzhuangtai\":6"));
	}

	@Test
	public void tipTheCourierWithWeChat() throws Exception {
		ActivityController<MainPingjiaActivity> c = rateScreen();
		c.get().findViewById(R.id.img_01).performClick();
		// Queues error code 0 as the next WeChat pay result.
		WXAPIFactory.setNextPayErrCode(0);
		dialogWith(R.id.dashang_weixings).findViewById(R.id.dashang_weixings).performClick();
		waitFor("WeChat", () -> shadowOf(c.get()).peekNextStartedActivity() != null);
		// Leaves the rating screen the way a device does when WeChat comes to the front.
		c.pause().stop();
		// The entry activity receives the intent the rating screen started and reports the queued
		// payment result.
		start(WXPayEntryActivity.class, nextStarted(c.get()));
		// Brings the rating screen back; its success toast is awaited only after this.
		c.restart().resume();
		waitForToast("评价成功");
		assertTrue(history().contains("\"pingjianame\":\"打赏\",\"dindanzhuangtai\":6"));
	}

	@Test
	public void onlineCustomerServiceLoadsTheUsersChatPage() throws Exception {
		login(PHONE, PASSWORD);
		DingDanActivityGroup group = openOrders();
		DingDanActivity.iv_title_right.performClick();
		KefuActivity k = start(KefuActivity.class, nextStarted(group));
		WebView web = k.findViewById(R.id.webview_kefu);
		// The chat page URL carries the logged-in user's id, and the page runs with JavaScript on.
		assertEquals("http://www.service.example/Mshc/zaixiankefu.jsp?userid=" + USERID, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void sendFeedback() throws Exception {
		login(PHONE, PASSWORD);
		KefuActivity k = start(KefuActivity.class, new Intent());
		click(k, R.id.titlebar_iv_right);
		YiJianActivity y = start(YiJianActivity.class, nextStarted(k));
		((TextView) y.findViewById(R.id.content_yijians)).setText("配送很快");
		click(y, R.id.yiJianObClick);
		waitForToast("反馈成功");
		// A successful send empties the content field.
		assertEquals("", ((TextView) y.findViewById(R.id.content_yijians)).getText().toString());
	}

	// ---- rules

	@Test
	public void cancelRefusedOnceACourierHasIt() throws Exception {
		String danhao = placeOrder();
		clickButton(row(openOrders(), danhao));
		// The courier takes the order after the cancel dialog has opened but before it is
		// confirmed, so the server refuses the cancel.
		shop(danhao, 3, "0", 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("订单不能取消");
		// The order stays in state 3, with the courier.
		assertTrue(get(JINQI).contains("\"dindanzhuangtai\":3"));
	}

	@Test
	public void ratingNeedsAChoiceAndAnUnpaidTipIsNone() throws Exception {
		MainPingjiaActivity a = rateScreen().get();
		click(a, R.id.btn_tj);
		waitForToast("请评价后提交");
		a.findViewById(R.id.img_01).performClick();
		// Cancelling the tip dialog leaves no choice made, so the next submit is still refused.
		dialogWith(R.id.dashang_yue).cancel();
		// Runs the callbacks queued by the cancel before the next submit.
		shadowOf(Looper.getMainLooper()).idle();
		click(a, R.id.btn_tj);
		waitForToast("请评价后提交");
		a.findViewById(R.id.img_02).performClick();
		Dialog tip = dialogWith(R.id.dashang_zhifubao);
		waitFor("merchant data", () -> ReflectionHelpers.getStaticField(BangDingZhiFuBaoUntils.class, "RSA_PRIVATE") != null);
		// No Alipay result was queued for this call, and it ends in failure. The failed tip still
		// counts as no choice.
		tip.findViewById(R.id.dashang_zhifubao).performClick();
		waitForToast("支付失败");
		click(a, R.id.btn_tj);
		waitForToast("请评价后提交");
		// img_03 needs no payment and is accepted on its own.
		a.findViewById(R.id.img_03).performClick();
		click(a, R.id.btn_tj);
		waitForToast("评价成功");
		assertTrue(history().contains("\"pingjianame\":\"非常满意\",\"dindanzhuangtai\":6"));
	}

	@Test
	public void feedbackNeedsContentAndAGuestsPhone() {
		// Sets the device id and recomputes androidId from it, so the feedback screen sees the id
		// MainActivity would give it.
		Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		MainActivity.androidId = AndroidId.initID(context()); // as MainActivity does at start
		YiJianActivity y = start(YiJianActivity.class, new Intent());
		TextView content = y.findViewById(R.id.content_yijians), phone = y.findViewById(R.id.editphone);
		// Empty content with a valid phone is refused.
		phone.setText("13900000002");
		click(y, R.id.yiJianObClick);
		waitForToast("您输入的格式不正确，请重新输入");
		content.setText("配送很快");
		// Content with an empty phone is refused with the same message.
		phone.setText("");
		click(y, R.id.yiJianObClick);
		waitForToast("您输入的格式不正确，请重新输入");
		// Seven digits are rejected as a phone number; the eleven digits below are accepted.
		phone.setText("1390000");
		click(y, R.id.yiJianObClick);
		waitForToast("请输入正确的手机号");
		phone.setText("13900000002");
		click(y, R.id.yiJianObClick);
		waitForToast("反馈成功");
	}
}
