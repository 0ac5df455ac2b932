/*
 * Runs the My tab's account and money flows against the test server: avatar upload, top-up and
 * withdrawal through a scripted Alipay PayTask, coupons, referral rewards, and the More and Help
 * screens. openMyTab stores community 1, logs in, starts MainActivity and switches to the My tab,
 * keeping MainActivity in main for tests that read results or intents from it. Payments follow a
 * fixed order: wait for the screen's merchant data, queue a result with PayTask.setNextResult,
 * note PayTask.lastPayInfo, tap, then hand that earlier info to alipayNotifies. A first paid order
 * then leads to setsThePayPassword. Account 13800000002 shows no balance at first, while PHONE
 * shows 100.0.
 */
package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.miaoshenghuocheng.group.MyActivityGroup;
import com.example.miaoshenghuocheng.httpjiekou.CommonConstants;
import com.example.miaoshenghuocheng.utils.BangDingZhiFuBaoUntils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class MyTabJobsTest extends ShopTestBase {
	/**
	 * The result string queued with PayTask.setNextResult before a tap, so that the next Alipay
	 * call reports this status to the app.
	 */
	private static final String PAID = "resultStatus={9000};memo={};result={}";

	/**
	 * Set by openMyTab. Tests read intents started from it, and forward results to it, because the
	 * avatar picker is started from MainActivity.
	 */
	private MainActivity main;

	/** Logs in, starts the main screen in community 1 and opens the My tab from the tab bar. */
	private MyActivity openMyTab(String phone, String password) {
		prefs("user").edit().putString("shequid", "1").commit();
		login(phone, password);
		main = start(MainActivity.class, new Intent());
		click(main, R.id.main_tab_my);
		// The My tab's activity is looked up in its group under the tab id "four".
		MyActivity my = (MyActivity) MyActivityGroup.MY_GROUP.getLocalActivityManager().getActivity("four");
		// The phone text fills only once the personal-centre data has loaded, so callers can read
		// the balance and other fields right away.
		waitFor("personal centre", () -> MyActivity.telephone.getText().length() > 0);
		return my;
	}

	/** Fills the set-pay-password dialog that a paid Alipay order brings up. */
	private static void setsThePayPassword() {
		// The dialog is recognised by its save button, since other dialogs may be the latest one
		// before it appears.
		waitFor("pay password dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_save02) != null);
		Dialog pin = ShadowDialog.getLatestDialog();
		((TextView) pin.findViewById(R.id.set_zhifu02)).setText("654321");
		((TextView) pin.findViewById(R.id.re_zhifu02)).setText("654321");
		pin.findViewById(R.id.btn_save02).performClick();
		waitForToast("余额支付功能已开启");
	}

	@Test
	public void avatarPickedFromTheGalleryIsUploaded() throws Exception {
		MyActivity my = openMyTab(PHONE, PASSWORD);
		click(my, R.id.tx_icon);
		// Tapping the avatar shows MainActivity's linear panel; its first child starts the picture
		// selection.
		assertTrue(MainActivity.linear.isShown());
		((ViewGroup) MainActivity.linear).getChildAt(0).performClick();
		Intent select = nextStarted(main);
		SelectPicActivity pick = start(SelectPicActivity.class, select);
		Intent gallery = nextStarted(pick);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		File photo = new File(context().getCacheDir(), "gallery.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		}
		// The test plays both sides. The gallery result goes to SelectPicActivity, which finishes;
		// its result code and intent are then handed to MainActivity by hand.
		shadowOf(pick).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		assertTrue(pick.isFinishing());
		shadowOf((Activity) main).receiveResult(select, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		// A picked picture records photos = 1, which the upload then relies on.
		assertEquals(1, prefs("user").getInt("photos", 0));

		click(main, R.id.upload);
		waitForToast("头像上传成功");
		// The server's profile for the user then names an avatar ending in the user id.
		assertTrue(get("http://www.shop.example/Mshc/gerenzhongxin.action?userid=" + USERID).contains("touxiang" + USERID));
	}

	/** The personal centre shows the whole masked phone number beside the avatar. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as on a device
	public void phoneNumberIsShownWhole() {
		openMyTab(PHONE, PASSWORD);
		TextView phone = MyActivity.telephone;
		// The line count is read only after layout has finished and a Layout exists; before that,
		// getLayout can be null.
		waitFor("laid out", () -> !phone.isLayoutRequested() && phone.getLayout() != null);
		assertEquals("138*****001", phone.getText().toString());
		// The masked number must fit on one line, here 11 characters, measured with the native
		// graphics set on the test.
		assertEquals(1, phone.getLayout().getLineCount());
	}

	@Test
	public void topUpWithAlipayThenSetThePayPassword() throws Exception {
		MyActivity my = openMyTab("13800000002", "123456");
		// This account starts without a balance, so the balance field shows the top-up prompt.
		assertEquals("去充值", text(my.getWindow().getDecorView(), R.id.yue_mine));
		click(my, R.id.linear01);
		Dialog topUp = ShadowDialog.getLatestDialog();
		// PARTNER is read by reflection until the screen's merchant data has loaded; paying before
		// that would build the order without it.
		waitFor("merchant data", () -> ReflectionHelpers.getField(my, "PARTNER") != null);
		PayTask.setNextResult(PAID);
		// The pay info from before the tap is kept so alipayNotifies gets it along with the state
		// after the payment.
		String before = PayTask.lastPayInfo();
		topUp.findViewById(R.id.zhifu_01).performClick();
		alipayNotifies(before);
		// The default top-up amount is 50, so the empty balance becomes 50.0.
		waitFor("balance", () -> "50.0".equals(text(my.getWindow().getDecorView(), R.id.yue_mine)));

		// The first paid order brings up the pay-password dialog, which must be filled before the
		// test ends.
		setsThePayPassword();
	}

	@Test
	public void balanceScreenShowsTheBalanceAndATopUpInTheStatement() throws Exception {
		MyActivity my = openMyTab(PHONE, PASSWORD);
		assertEquals("100.0", text(my.getWindow().getDecorView(), R.id.yue_mine));
		click(my, R.id.linear01);
		YuEActivity yue = start(YuEActivity.class, nextStarted(my));
		// The balance screen shows the same 100.0 with a yuan suffix.
		assertEquals("100.0元", text(yue.getWindow().getDecorView(), R.id.yue_stop));

		click(yue, R.id.chongzhi);
		Dialog topUp = ShadowDialog.getLatestDialog();
		waitFor("merchant data", () -> ReflectionHelpers.getField(yue, "PARTNER") != null);
		PayTask.setNextResult(PAID);
		String before = PayTask.lastPayInfo();
		topUp.findViewById(R.id.zhifu_01).performClick();
		alipayNotifies(before);
		ListView statement = (ListView) yue.findViewById(R.id.yue_lv);
		waitFor("statement", () -> statement.getAdapter() != null && statement.getAdapter().getCount() == 1);
		View row = statement.getAdapter().getView(0, null, statement);
		assertEquals("充值", text(row, R.id.title));
		// The statement row shows the balance after the top-up: 100.0 + 50 = 150.0.
		assertEquals("150.0", text(row, R.id.yue_left));
	}

	@Test
	public void withdrawBindsAlipayByAPaidVerificationThenWithdrawsTheBalance() throws Exception {
		// The test server is notified of a paid 50 top-up for 13800000002 before login, so the
		// withdraw screen shows 50.0 to take out.
		http(MSHC + "notify_url.jsp", "trade_status=TRADE_SUCCESS&total_fee=50&body=" + URLEncoder.encode("妙生活城+13800000002充值", "UTF-8"));
		MyActivity my = openMyTab("13800000002", "123456");
		click(my, R.id.linear01);
		YuEActivity yue = start(YuEActivity.class, nextStarted(my));
		click(yue, R.id.yueTixian);
		waitFor("withdraw screen", () -> shadowOf(yue).peekNextStartedActivity() != null);
		BaingDingYueTiXianActivity tixian = start(BaingDingYueTiXianActivity.class, nextStarted(yue));
		assertEquals("50.0", text(tixian.getWindow().getDecorView(), R.id.tixian_tv_bangding));
		waitFor("merchant data", () -> ReflectionHelpers.getStaticField(BangDingZhiFuBaoUntils.class, "PARTNER") != null);

		((TextView) tixian.findViewById(R.id.zuixiaojine)).setText("0.01");
		click(tixian, R.id.btnBangDing);
		PayTask.setNextResult(PAID);
		String before = PayTask.lastPayInfo();
		click(tixian, R.id.bangding_zhifu);
		alipayNotifies(before);
		waitForToast("支付成功");
		// A paid verification closes the withdraw screen and then asks for the pay password.
		assertTrue(tixian.isFinishing());
		setsThePayPassword();

		// With an account bound, a second tap on withdraw opens a confirmation dialog and starts
		// no screen, as the null check below confirms.
		click(yue, R.id.yueTixian);
		waitFor("confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("提现成功");
		assertNull(nextStarted(yue));
		ListView statement = (ListView) yue.findViewById(R.id.yue_lv);
		waitFor("statement", () -> statement.getAdapter() != null && statement.getAdapter().getCount() == 2);
		View row = statement.getAdapter().getView(0, null, statement);
		assertEquals("提现", text(row, R.id.title));
		// The newest statement row is the withdrawal, leaving 50.0 − 50 = 0.0.
		assertEquals("0.0", text(row, R.id.yue_left));
	}

	@Test
	public void couponsAreListedWithHowToUseThem() {
		MyActivity my = openMyTab(PHONE, PASSWORD);
		// The tab's coupon count, 2, matches the rows listed on the coupon screen.
		assertEquals("2", text(my.getWindow().getDecorView(), R.id.youhui_mine));
		click(my, R.id.linear02);
		YouHuiActivity youhui = start(YouHuiActivity.class, nextStarted(my));
		ListView list = (ListView) youhui.findViewById(R.id.myyouhui_lv);
		waitFor("coupons", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("10", text(row, R.id.tv_money));
		assertEquals("新人红包", text(row, R.id.shiyongyu));

		click(youhui, R.id.shiyong_juan_shuoming);
		YusyjsmActivity help = start(YusyjsmActivity.class, nextStarted(youhui));
		assertEquals("使用说明", text(help.getWindow().getDecorView(), R.id.titlebar_tv));
	}

	/** Ticks reward rows of the open reward dialog as a finger does (the app counts only pressed ticks). */
	private static void tick(ListView rows, int... positions) {
		for (int p : positions) {
			// Each getView call builds a fresh row, yet its checkbox still updates the dialog's
			// total, as the ¥ sums in the reward tests show.
			CheckBox box = (CheckBox) rows.getAdapter().getView(p, null, rows).findViewById(R.id.check);
			box.setPressed(true);
			box.performClick();
		}
	}

	@Test
	public void referralRewardIsClaimedIntoTheBalance() {
		MyActivity my = openMyTab(PHONE, PASSWORD);
		// PHONE starts with one invited friend worth 5.
		assertEquals("好友1奖励5元", text(my.getWindow().getDecorView(), R.id.jiangli_mine));
		click(my, R.id.linear06);
		Dialog rewards = ShadowDialog.getLatestDialog();
		tick((ListView) rewards.findViewById(R.id.listView1), 0);
		assertEquals("¥5", text(rewards.getWindow().getDecorView(), R.id.addmony));
		rewards.findViewById(R.id.ra_lingqu).performClick();
		// Claiming adds the ticked 5 to the balance, 100.0 + 5 = 105.0; the dialog closes and the
		// reward line reads empty.
		waitFor("balance", () -> "105.0".equals(text(my.getWindow().getDecorView(), R.id.yue_mine)));
		assertFalse(rewards.isShowing());
		assertEquals("暂无好友奖励", text(my.getWindow().getDecorView(), R.id.jiangli_mine));
	}

	@Test
	public void moreScreenAndHelp() {
		MyActivity my = openMyTab(PHONE, PASSWORD);
		click(my, R.id.linear08);
		MoreActivity more = start(MoreActivity.class, nextStarted(my));
		// The QR dialog needs erweimaurl, and the share entry needs url, so each is awaited by
		// reflection before its tap.
		waitFor("QR code", () -> ReflectionHelpers.getField(more, "erweimaurl") != null);
		click(more, R.id.ll_xin_01);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.iv_erweima).isShown());
		click(more, R.id.ll_xin_02);
		assertEquals(FuctionActivity.class.getName(), nextStarted(more).getComponent().getClassName());
		waitFor("share text", () -> ReflectionHelpers.getField(more, "url") != null);
		// This entry shares and starts no screen, so nothing is taken from more before the next
		// tap.
		click(more, R.id.ll_xin_03);
		click(more, R.id.ll_xin_04);
		PingFengActivity rate = start(PingFengActivity.class, nextStarted(more));
		click(rate, R.id.pingfeng_btn);
		// Rating opens the store address from CommonConstants as the intent data.
		assertEquals(Uri.parse(CommonConstants.HTTP_ANDROID_SHICHANG), nextStarted(rate).getData());

		click(my, R.id.linear07);
		HelpActivity help = start(HelpActivity.class, nextStarted(my));
		assertEquals(CommonConstants.HTTP_HELP, shadowOf((WebView) help.findViewById(R.id.webview_help)).getLastLoadedUrl());
	}

	@Test
	public void topUpBelowTheMinimumIsRefused() {
		MyActivity my = openMyTab("13800000002", "123456");
		click(my, R.id.linear01);
		Dialog topUp = ShadowDialog.getLatestDialog();
		((TextView) topUp.findViewById(R.id.chongzhimoney_ed)).setText("49.99");
		// 49.99 is below the 50 minimum. Both payment buttons refuse it with the same toast, the
		// dialog stays open and nothing is started.
		topUp.findViewById(R.id.zhifu_01).performClick();
		waitForToast("输入充值金额不能低于50");
		topUp.findViewById(R.id.zhifu_02).performClick();
		waitForToast("输入充值金额不能低于50");
		assertTrue(topUp.isShowing());
		assertNull(nextStarted(main));
	}

	@Test
	public void withdrawWithoutABoundAccountNeedsAPaidVerification() {
		MyActivity my = openMyTab(PHONE, PASSWORD);
		click(my, R.id.linear01);
		YuEActivity yue = start(YuEActivity.class, nextStarted(my));
		click(yue, R.id.yueTixian);
		waitFor("withdraw screen", () -> shadowOf(yue).peekNextStartedActivity() != null);
		BaingDingYueTiXianActivity tixian = start(BaingDingYueTiXianActivity.class, nextStarted(yue));
		waitFor("merchant data", () -> ReflectionHelpers.getStaticField(BangDingZhiFuBaoUntils.class, "PARTNER") != null);
		click(tixian, R.id.btnBangDing);
		// The first try has no amount at all and gets the enter-amount toast.
		click(tixian, R.id.bangding_zhifu);
		waitForToast("请输入金额");
		((TextView) tixian.findViewById(R.id.zuixiaojine)).setText("1.234");
		click(tixian, R.id.btnBangDing);
		click(tixian, R.id.bangding_zhifu);
		waitForToast("输入的金额有误");
		((TextView) tixian.findViewById(R.id.zuixiaojine)).setText("0.01");
		// No result is queued with PayTask.setNextResult here, and with a valid 0.01 the test
		// expects the payment to fail and the screen to stay open.
		click(tixian, R.id.btnBangDing);
		click(tixian, R.id.bangding_zhifu);
		waitForToast("支付失败");
		assertFalse(tixian.isFinishing());
	}

	@Test
	public void rewardsAboveTheDailyMaximumAreRefused() throws Exception {
		// Registers four more friends with the invite code "Y" plus USERID: for k = 3..6 the
		// numbers run 13800000003 to 13800000006. With the existing friend that makes 5 friends ×
		// 5 = 25.
		for (int k = 3; k <= 6; k++) {
			get("http://www.shop.example/Mshc/yaoqingmazuce.action?user.tel=1380000000" + k + "&code=Y" + USERID);
		}
		MyActivity my = openMyTab(PHONE, PASSWORD);
		assertEquals("好友5奖励25元", text(my.getWindow().getDecorView(), R.id.jiangli_mine));
		click(my, R.id.linear06);
		Dialog rewards = ShadowDialog.getLatestDialog();
		tick((ListView) rewards.findViewById(R.id.listView1), 0, 1, 2, 3, 4);
		assertEquals("¥25", text(rewards.getWindow().getDecorView(), R.id.addmony));
		rewards.findViewById(R.id.ra_lingqu).performClick();
		// Ticking all five asks for 25, over the daily cap of 20, so the claim is refused and the
		// dialog stays open.
		waitForToast("当天领取的最大金额是20元");
		assertTrue(rewards.isShowing());
	}
}
