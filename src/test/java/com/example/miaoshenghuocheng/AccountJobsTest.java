/*
 * Robolectric tests drive the account screens by typing into views, clicking them and waiting,
 * then check the "user" shared preferences, the intents each screen started, the dialogs shown and
 * the stub server's answers. Most tests first store a community id or log in through the base
 * class, then walk one flow from screen to screen, passing each started intent into the next start
 * call. State carries over between steps through the "user" preferences, the latest dialog and a
 * few static fields on the activities. The helpers at the end reach the security screen, fill
 * dialogs and find views by their text. openSecurity needs a logged-in user, because a guest's My
 * tab opens the login screen instead.
 */
package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import com.example.miaoshenghuocheng.group.MyActivityGroup;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.example.miaoshenghuocheng.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs: register, invite, log in, recover, log out, community, security. */
public class AccountJobsTest extends ShopTestBase {
	/**
	 * A number the stub server does not know yet: registering with it succeeds, and password
	 * recovery reports it as unregistered.
	 */
	private static final String NEW_PHONE = "13900000009";

	@Test
	public void registersWithPhoneAndSmsCode() {
		prefs("user").edit().putString("shequid", "1").commit();
		MainLoginActivity login = start(MainLoginActivity.class, new Intent());
		click(login, R.id.regis_btn);
		ResginActivity reg = start(ResginActivity.class, nextStarted(login));
		click(reg, R.id.tv_rights);
		assertEquals(XieyiActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
		type(reg, R.id.user_tel_et, NEW_PHONE);
		click(reg, R.id.send_code);
		// mq1 becomes visible once the code is sent, so the server's code for the phone is read
		// only after that.
		waitFor("code sent", () -> reg.findViewById(R.id.mq1).isShown());
		type(reg, R.id.code, server.lastSmsCode(NEW_PHONE));
		click(reg, R.id.resgin_btn_user);
		waitFor("registered", () -> prefs("user").contains("zhuceid"));
		// After registration, user.tel holds a numeric id, separate from mobile, which holds the
		// phone. New accounts carry the password 123456, which the recovery test also relies on.
		assertTrue(prefs("user").getString("user.tel", "").matches("[0-9]+"));
		assertEquals(NEW_PHONE, prefs("user").getString("mobile", ""));
		assertEquals("123456", prefs("user").getString("user.password", ""));
		assertTrue(api("findbyhaoma.action?user.tel=" + NEW_PHONE).contains("\"massage\":0"));
		// The dialog after registration must be dismissed through its 算了 choice before
		// MainActivity starts. ko is 0, the same extra the logout test checks.
		dialogClick("算了");
		Intent main = nextStarted(reg);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(0, main.getIntExtra("ko", -1));
	}

	@Test
	public void registersWithAFriendsInviteCode() {
		prefs("user").edit().putString("shequid", "1").commit();
		// Read before registering, so the rise of jianglicount from 1 to 2 shows that USERID was
		// credited for the invite.
		String rewards = api("gerenzhongxin.action?userid=" + USERID);
		ResginActivity reg = start(ResginActivity.class, new Intent());
		click(reg, R.id.send_code); // no phone yet: switches to the invite code
		assertEquals("使用邀请码", ((TextView) reg.findViewById(R.id.send_code)).getText().toString());
		type(reg, R.id.user_tel_et, NEW_PHONE);
		click(reg, R.id.send_code);
		waitFor("phone free", () -> reg.findViewById(R.id.mq1).isShown());
		// An invite code is "Y" followed by the inviting user's id.
		type(reg, R.id.code, "Y" + USERID);
		click(reg, R.id.resgin_btn_user);
		waitFor("registered", () -> prefs("user").contains("zhuceid"));
		assertEquals(0, prefs("user").getInt("xinrenli", -1));
		assertEquals(NEW_PHONE, prefs("user").getString("mobile", ""));
		assertTrue(rewards.contains("\"jianglicount\":1"));
		assertTrue(api("gerenzhongxin.action?userid=" + USERID).contains("\"jianglicount\":2"));
		dialogClick("算了");
		assertEquals(MainActivity.class.getName(), nextStarted(reg).getComponent().getClassName());
	}

	@Test
	public void logsInAndLogsInByItselfWhenRemembered() {
		MainLoginActivity login = start(MainLoginActivity.class, new Intent());
		type(login, R.id.login_user_tel, PHONE);
		type(login, R.id.login_user_password, PASSWORD);
		click(login, R.id.iv_zidong_02); // 自动登录
		click(login, R.id.login_btn);
		// A successful login finishes the screen; user.tel then holds USERID, not the typed phone.
		waitFor("logged in", () -> login.isFinishing());
		assertEquals(USERID, prefs("user").getString("user.tel", ""));
		assertEquals(1, prefs("user").getInt("logstate", 0));
		assertTrue(prefs("user").getBoolean("flag", false));
		// remembered: the next login screen fills itself in and logs in after 5 seconds
		prefs("user").edit().remove("user.tel").commit();
		MainLoginActivity again = start(MainLoginActivity.class, new Intent());
		assertEquals(PHONE, ((TextView) again.findViewById(R.id.login_user_tel)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.iv_zidong_02)).isChecked());
		// Advances the main looper by the 5 second delay so that the automatic login runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		waitFor("logged in again", () -> USERID.equals(prefs("user").getString("user.tel", "")));
	}

	@Test
	public void recoversAForgottenPasswordWithAnSmsCode() {
		MainLoginActivity login = start(MainLoginActivity.class, new Intent());
		click(login, R.id.dialog_right_btn);
		// The forgotten-password screen is started from the login screen's dialog_right_btn.
		WangjipwdActivity wangji = start(WangjipwdActivity.class, nextStarted(login));
		type(wangji, R.id.ed_wangji_tel, PHONE);
		click(wangji, R.id.btn_wangji_next);
		// The screen finishes only once the server finds the phone, and it passes the phone on as
		// usertel.
		waitFor("phone found", () -> wangji.isFinishing());
		Intent next = nextStarted(wangji);
		assertEquals(PHONE, next.getStringExtra("usertel"));
		DuanxinMActivity duanxin = start(DuanxinMActivity.class, next);
		click(duanxin, R.id.btn_duanxin_email); // or by mail to the bound address
		// The mail route is checked only by its toast; the flow then continues by SMS code.
		waitForToast("发送成功");
		click(duanxin, R.id.btn_duanxin_yzm);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.yzmMsgBtns).performClick();
		waitFor("code sent", () -> server.lastSmsCode(PHONE) != null);
		((TextView) d.findViewById(R.id.yzmMsg)).setText(server.lastSmsCode(PHONE));
		d.findViewById(R.id.sendBtnsYzm).performClick();
		// The stub server drops a code once it is used, so null here means the reset went through.
		// The login that follows proves the password is 123456 again.
		waitFor("code used", () -> server.lastSmsCode(PHONE) == null);
		login(PHONE, "123456"); // the password is the initial one again
	}

	@Test
	public void logsOutFromAccountSecurity() {
		login(PHONE, PASSWORD);
		AnQuanSettingActivity anquan = openSecurity();
		// ll_shiming shows once the screen has loaded a real name for the seeded user.
		waitFor("real name", () -> anquan.findViewById(R.id.ll_shiming).isShown());
		click(anquan, R.id.tuiChuDengLuState_setting);
		waitFor("logged out", () -> anquan.isFinishing());
		// Logging out removes user.tel and sets logstate to 0 before MainActivity is started.
		assertFalse(prefs("user").contains("user.tel"));
		assertEquals(0, prefs("user").getInt("logstate", 1));
		Intent main = nextStarted(anquan);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(0, main.getIntExtra("ko", -1));
		// the next user on this device, without a real name, may give one
		login("13800000002", "123456");
		AnQuanSettingActivity next = openSecurity();
		// tv_login reads 设置 for this account and 重置 for the seeded one; other tests wait on it to
		// know that the screen's state has loaded.
		waitFor("state", () -> "设置".equals(text(next, R.id.tv_login)));
		click(next, R.id.setting05);
		// For a user without a real name, setting05 opens the dialog that contains the rzs field.
		assertTrue(ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.rzs) != null);
	}

	@Test
	public void locatesTheNearestCommunityFromTheHomeTitle() {
		prefs("user").edit().putString("shequid", "1").commit();
		MainActivity main = start(MainActivity.class, new Intent());
		// Waits for the home tab to load its shops before clicking the static leftImg.
		waitFor("shops", () -> ShengHuoChengActivityGroup.totallist.size() > 0);
		ShengHuoChengActivity.leftImg.performClick();
		DingWeiShouHuoAddressActivity dingwei = start(DingWeiShouHuoAddressActivity.class, nextStarted(main));
		type(dingwei, R.id.ed_dingwei_city, "北京");
		type(dingwei, R.id.ed_dingwei_address, "海淀区中关村");
		click(dingwei, R.id.btn_dingwei);
		// Geocoding the city and address picks community 2. The stored address is the city and the
		// address joined with no separator, and zuobiaox must match to within 0.001.
		waitFor("located", () -> "2".equals(prefs("user").getString("shequid", "")));
		assertEquals("翠湖社区", prefs("user").getString("shequname", ""));
		assertEquals("北京海淀区中关村", prefs("user").getString("dingweimorendizhi", ""));
		assertEquals(116.3164, Double.parseDouble(prefs("user").getString("zuobiaox", "")), 0.001);
		assertEquals(1, prefs("user").getInt("qumoren", 0));
		Intent home = nextStarted(dingwei);
		assertEquals("2", home.getStringExtra("shequid"));
	}

	@Test
	public void choosesACommunityFromTheList() {
		login(PHONE, PASSWORD);
		DingWeiShouHuoAddressActivity dingwei = start(DingWeiShouHuoAddressActivity.class, new Intent());
		click(dingwei, R.id.btn_xuanze_shequ);
		DingWeiActivity list = start(DingWeiActivity.class, nextStarted(dingwei));
		ListView lv = (ListView) list.findViewById(R.id.lv_dingwei);
		// Row 2 is the third of the three communities; choosing it stores shequid 3 and its city,
		// and updates the static dingwei_fault label.
		waitFor("communities", () -> lv.getChildCount() == 3);
		View row = lv.getChildAt(2);
		assertEquals("滨江社区", ((TextView) row.findViewById(R.id.shequ)).getText().toString());
		row.findViewById(R.id.radio).performClick();
		waitFor("chosen", () -> "3".equals(prefs("user").getString("shequid", "")));
		assertEquals("上海市", prefs("user").getString("city", ""));
		assertEquals("默认社区：滨江社区", DingWeiActivity.dingwei_fault.getText().toString());
		assertEquals("3", nextStarted(list).getStringExtra("shequid"));
	}

	@Test
	public void securitySetsAFirstLoginPasswordEmailAndRealName() {
		// Static fields outlive a single test in the same JVM, so the flag is reset here.
		AnQuanSettingActivity.flag = false; // a static: as in a new process
		login("13800000002", "123456");
		AnQuanSettingActivity anquan = openSecurity();
		click(anquan, R.id.setting02); // 设置: the initial password needs no check
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, R.id.xinPsd, "lisi88");
		type(d, R.id.querenPsd, "lisi88");
		d.findViewById(R.id.baocun_psd).performClick();
		waitForToast("修改成功");
		// The new password replaces user.password in the preferences at once.
		assertEquals("lisi88", prefs("user").getString("user.password", ""));
		click(anquan, R.id.setting04);
		d = ShadowDialog.getLatestDialog();
		type(d, R.id.ed_email, "lisi@example.com");
		d.findViewById(R.id.bangind_youxiang_btns).performClick();
		waitForToast("向绑定邮箱发送邮件成功");
		assertFalse(d.isShowing());
		waitFor("email shown", () -> "修改".equals(text(anquan, R.id.tv_email)));
		// The mask keeps up to three leading characters of the local part and always adds six
		// stars: "lisi" shows as "lis******", while the shorter "li" in the next test shows as
		// "li******".
		assertEquals("lis******@example.com", text(anquan, R.id.tv_emailnum));
		// Binding must close every dialog it opened, not only the latest one.
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse("no dialog left up", shown.isShowing());
		}
		click(anquan, R.id.setting05);
		d = ShadowDialog.getLatestDialog();
		type(d, R.id.rzs, "李四");
		type(d, R.id.rzsShegf, "110101199202021234");
		d.findViewById(R.id.renZhengs).performClick();
		waitForToast("认证成功");
		waitFor("real name shown", () -> anquan.findViewById(R.id.ll_shiming).isShown());
		// The name is shown as its first character followed by stars: a two-character name becomes
		// "李**".
		assertEquals("姓名：李**", text(anquan, R.id.tv_xingming));
	}

	@Test
	public void aShortBoundEmailIsShownMasked() {
		login("13800000002", "123456");
		get(MSHC + "boundEmail.action?tel=10002&email=li%40example.com");
		AnQuanSettingActivity anquan = openSecurity();
		waitFor("email shown", () -> "修改".equals(text(anquan, R.id.tv_email)));
		assertEquals("li******@example.com", text(anquan, R.id.tv_emailnum));
	}

	@Test
	public void securityResetsTheLoginPasswordAndThePaymentPin() {
		login(PHONE, PASSWORD);
		AnQuanSettingActivity anquan = openSecurity();
		waitFor("state", () -> "重置".equals(text(anquan, R.id.tv_login)));
		click(anquan, R.id.setting02);
		// The first dialog checks the current password, and the dialog it opens asks for the new
		// one.
		Dialog d = nextDialog(R.id.ed_password, PASSWORD, R.id.duanxinNext);
		type(d, R.id.xinPsd, "abc456");
		type(d, R.id.querenPsd, "abc456");
		d.findViewById(R.id.baocun_psd).performClick();
		waitForToast("修改成功");
		click(anquan, R.id.setting03); // a real-name user also gives the last 6 digits of the ID card
		nextDialog(R.id.ed_password, "abc456", R.id.duanxinNext);
		// The second dialog asks for the ID-card digits before the payment PIN fields appear.
		d = nextDialog(R.id.ed_check_hao, "011234", R.id.duanxinNext);
		type(d, R.id.set_zhifu, "654321");
		type(d, R.id.re_zhifu, "654321");
		d.findViewById(R.id.btn_save).performClick();
		waitForToast("修改支付密码成功");
		// The server stores the PIN as md5 of the user id followed by md5 of the PIN; querying
		// with that hash answers massages 1 only if the new PIN was saved.
		String pin = MD5Utils.md5(USERID + MD5Utils.md5("654321"));
		assertTrue(api("findbyuserid1.action?userid=" + USERID + "&zhifuMima=" + pin).contains("\"massages\":1"));
	}

	@Test
	public void securityBindsThisDeviceAndChangesThePhone() {
		login(PHONE, PASSWORD);
		AnQuanSettingActivity anquan = openSecurity();
		waitFor("state", () -> "重置".equals(text(anquan, R.id.tv_login)));
		click(anquan, R.id.settingShebei);
		// Binding the device needs the login password, and the settingShebei row hides once
		// binding is done.
		type(ShadowDialog.getLatestDialog(), R.id.ed_password, PASSWORD);
		ShadowDialog.getLatestDialog().findViewById(R.id.mimaYanzheng).performClick();
		waitForToast("设备绑定成功");
		waitFor("bound", () -> !anquan.findViewById(R.id.settingShebei).isShown());
		click(anquan, R.id.setting01);
		Dialog d = nextDialog(R.id.ed_password, PASSWORD, R.id.duanxinNext);
		type(d, R.id.ed_xin_tel, NEW_PHONE);
		d.findViewById(R.id.btn_code).performClick();
		waitForToast("获取验证码成功");
		type(d, R.id.ed_code, server.lastSmsCode(NEW_PHONE));
		d.findViewById(R.id.btn_bangding).performClick();
		waitForToast("更改成功");
		assertEquals(NEW_PHONE, prefs("user").getString("mobile", ""));
		// A phone is masked to its first three and last two digits: 13900000009 becomes
		// 139******09.
		assertEquals("139******09", text(anquan, R.id.bangding_tel_setting));
	}

	// ---- the rules these jobs rest on

	@Test
	public void wrongPasswordsAreRefused() {
		MainLoginActivity login = start(MainLoginActivity.class, new Intent());
		type(login, R.id.login_user_tel, PHONE);
		type(login, R.id.login_user_password, "abc124");
		click(login, R.id.login_btn);
		waitForToast("登陆失败");
		// A refused login stores nothing and keeps the login screen open.
		assertFalse(prefs("user").contains("user.tel"));
		assertFalse(login.isFinishing());
		login(PHONE, PASSWORD);
		AnQuanSettingActivity anquan = openSecurity();
		waitFor("state", () -> "重置".equals(text(anquan, R.id.tv_login)));
		click(anquan, R.id.setting02);
		// The security screen's password check refuses the same wrong password with its own
		// message.
		type(ShadowDialog.getLatestDialog(), R.id.ed_password, "abc124");
		ShadowDialog.getLatestDialog().findViewById(R.id.duanxinNext).performClick();
		waitForToast("登录密码验证失败");
	}

	@Test
	public void emptyMalformedAndUnknownPhonesAreRefused() {
		prefs("user").edit().putString("shequid", "1").commit();
		ResginActivity reg = start(ResginActivity.class, new Intent());
		type(reg, R.id.user_tel_et, "1380000");
		click(reg, R.id.send_code);
		// A seven-digit phone is refused by a toast that repeats the typed number.
		waitForToast("手机号输入有误。。。。。1380000");
		WangjipwdActivity wangji = start(WangjipwdActivity.class, new Intent());
		click(wangji, R.id.btn_wangji_next);
		// An empty phone on the recovery screen is refused by a dialog title, and an unknown one
		// by a different title.
		waitFor("empty phone", () -> "手机号格式不正确".equals(dialogTitle()));
		type(wangji, R.id.ed_wangji_tel, NEW_PHONE);
		click(wangji, R.id.btn_wangji_next);
		waitFor("unknown phone", () -> "未注册".equals(dialogTitle()));
		assertFalse(wangji.isFinishing());
	}

	@Test
	public void wrongSmsCodesAreRefused() {
		prefs("user").edit().putString("shequid", "1").commit();
		ResginActivity reg = start(ResginActivity.class, new Intent());
		type(reg, R.id.user_tel_et, NEW_PHONE);
		click(reg, R.id.send_code);
		waitFor("code sent", () -> reg.findViewById(R.id.mq1).isShown());
		type(reg, R.id.code, "12");
		click(reg, R.id.resgin_btn_user);
		// A code that is too short and a full-length wrong code get different messages.
		waitForToast("验证码有误");
		type(reg, R.id.code, wrong(server.lastSmsCode(NEW_PHONE)));
		click(reg, R.id.resgin_btn_user);
		waitForToast("验证码输入有误");
		assertFalse(prefs("user").contains("user.tel"));
		// password recovery
		DuanxinMActivity duanxin = start(DuanxinMActivity.class, new Intent().putExtra("usertel", PHONE));
		click(duanxin, R.id.btn_duanxin_yzm);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id.yzmMsgBtns).performClick();
		waitFor("code sent", () -> server.lastSmsCode(PHONE) != null);
		type(d, R.id.yzmMsg, wrong(server.lastSmsCode(PHONE)));
		d.findViewById(R.id.sendBtnsYzm).performClick();
		waitFor("refused", () -> "验证码有误".equals(dialogTitle()));
		// A refused code stays on the server, unlike an accepted one.
		assertTrue(server.lastSmsCode(PHONE) != null);
	}

	@Test
	public void guestIdsAreSentToLoginAndUserIdsToTheirTab() {
		prefs("user").edit().putString("shequid", "1").commit();
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.main_tab_my);
		assertEquals(MainLoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
		// A guest's tap on My opens the login screen and leaves the current tab as "first".
		assertEquals("first", main.getTabHost().getCurrentTabTag());
		prefs("user").edit().putString("user.tel", USERID).commit(); // as a login writes it
		click(main, R.id.main_tab_my);
		assertEquals("four", main.getTabHost().getCurrentTabTag());
	}

	// ---- helpers

	/** My tab → 安全设置. */
	private static AnQuanSettingActivity openSecurity() {
		// The caller must be logged in; otherwise the My tab starts the login screen and the
		// "four" activity lookup below finds nothing.
		prefs("user").edit().putString("shequid", "1").commit();
		MainActivity main = start(MainActivity.class, new Intent());
		click(main, R.id.main_tab_my);
		// MyActivity is not started through an intent: it lives in MyActivityGroup under the tab
		// tag "four" and is fetched through the group's LocalActivityManager.
		MyActivity my = (MyActivity) MyActivityGroup.MY_GROUP.getLocalActivityManager().getActivity("four");
		click(my, R.id.linear05);
		// The security screen's intent is recorded against main, not against the tab's activity.
		return start(AnQuanSettingActivity.class, nextStarted(main));
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	/** Fills in the latest dialog, clicks its button and waits for the next dialog. */
	private static Dialog nextDialog(int field, String text, int button) {
		Dialog d = ShadowDialog.getLatestDialog();
		type(d, field, text);
		d.findViewById(button).performClick();
		waitFor("next dialog", () -> ShadowDialog.getLatestDialog() != d);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Returns null when no dialog was shown; a dialog without a title yields the text "null".
	 */
	private static String dialogTitle() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null ? null : String.valueOf(shadowOf(d).getTitle());
	}

	/**
	 * Always returns a six-digit code other than the given one: "000000" gives "111111", and
	 * anything else, null included, gives "000000".
	 */
	private static String wrong(String code) {
		return "000000".equals(code) ? "111111" : "000000";
	}

	/** Clicks the view showing this text in the latest dialog. */
	private static void dialogClick(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue("dialog shown", d != null && d.isShowing());
		View v = find(d.getWindow().getDecorView(), text);
		assertTrue("no " + text, v != null);
		v.performClick();
	}

	/**
	 * Searches depth-first and checks a view before its children, so the first match in child
	 * order wins.
	 */
	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
				View f = find(((ViewGroup) v).getChildAt(k), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** The stub server's answer to one request (its state, as the app would see it). */
	private static String api(String pathAndQuery) {
		try (InputStream in = new URL("http://www.shop.example/Mshc/" + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
