/*
 * Robolectric tests run the shop's checkout flows: the cart screen with its per-community
 * sections, the delivery address dialog, the order confirmation screen and payment by cash,
 * balance, Alipay or WeChat. They seed the stub server directly through addToCart, saveAddress and
 * raw posts, then read results back from it. Totals are read from static TextViews on
 * MianShopActivity. The helpers form a chain: readyToOrder seeds the data, confirm goes from the
 * cart to a ready order screen, and placed waits for the new order's detail intent and returns its
 * number. Dialogs are found by a view id among all dialogs still showing.
 */
package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.example.miaoshenghuocheng.utils.WheelView;
import com.example.miaoshenghuocheng.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Checkout: the cart, delivery addresses, placing an order and paying for it, ordering again. */
public class CheckoutJobsTest extends ShopTestBase {

	@Test
	public void cartChangesQuantitiesDeletesBySwipingAndTotalsPerShop() throws Exception {
		login(PHONE, PASSWORD);
		// Each id maps to its shop and community by integer division, so 2111 goes to shop 211 in
		// community 2.
		addToCart(USERID, 1111, 1114, 2111); // 宫保鸡丁 18 and 米饭 2 of shop 111 (30 gets 5 off), 宫保鸡丁 of community 2
		MianShopActivity cart = start(MianShopActivity.class, new Intent().putExtra("gouwucheshequ", "1"));
		// Only community 1's goods count, and only selected goods: 18 + 2 = 20, which is below the
		// 30 needed for the discount.
		waitFor("cart", () -> total().equals("￥20.0"));
		ViewGroup communities = (ViewGroup) cart.findViewById(R.id.ll_head_car);
		assertEquals(2, communities.getChildCount());
		ListView rows = (ListView) communities.getChildAt(0).findViewById(R.id.car_list);
		View row = rows.getChildAt(0);
		row.findViewById(R.id.btn_cart_add).performClick();
		// One more 18 gives 36 + 2 = 38, and crossing 30 takes 5 off, giving 33.
		waitFor("one more", () -> total().equals("￥33.0"));
		assertEquals("优惠￥5.0", MianShopActivity.tv_shopyouhui.getText().toString());
		row.findViewById(R.id.btn_cart_reduce).performClick();
		waitFor("one less", () -> total().equals("￥20.0"));
		row.findViewById(R.id.btn_check).performClick();
		// Unselecting the first row leaves only the rice at 2.0.
		waitFor("unselected", () -> total().equals("￥2.0"));

		// swiping the row to the left shows its delete button
		View rice = rows.getChildAt(1);
		// The swipe starts 10 px from the list's right edge, halfway down the rice row, and all
		// four events share one timestamp.
		float x = rows.getWidth() - 10, y = rice.getTop() + rice.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, x }, { MotionEvent.ACTION_MOVE, x - 60 },
				{ MotionEvent.ACTION_MOVE, x - 200 }, { MotionEvent.ACTION_UP, x - 200 } }) {
			rows.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], e[1], y, 0));
		}
		ViewGroup menu = (ViewGroup) ((ViewGroup) rice).getChildAt(0);
		// After the swipe, the row's first child, which holds the delete button, is expected to
		// sit at translation 0.
		assertEquals(0f, menu.getTranslationX(), 0);
		menu.getChildAt(0).performClick();
		// The first row is still unselected, so after the rice is deleted locally and on the
		// server the total is 0.0.
		waitFor("deleted", () -> total().equals("￥0.0"));
		assertEquals(1, rows.getAdapter().getCount());
		assertFalse(get(MSHC + "carshow1.action?userid=" + USERID).contains("米饭"));

		communities.getChildAt(1).findViewById(R.id.btn_shequ_is).performClick();
		// Switches the cart to the second community, where only the 18 item is.
		waitFor("community 2", () -> total().equals("￥18.0"));
	}

	@Test
	public void deliveryAddressIsAddedWithGeocodingPickedAndDeleted() throws Exception {
		login(PHONE, PASSWORD);
		addToCart(USERID, 1211, 1211);
		MianShopActivity cart = start(MianShopActivity.class, new Intent().putExtra("gouwucheshequ", "1"));
		// Two bags at 9.9 each give 19.8.
		waitFor("cart", () -> total().equals("￥19.8"));
		click(cart, R.id.tv_shop_quxiadan); // no address yet
		// radio_btn_01 adds the suffix stored in namesYonghus; after the save, the cart goes on to
		// the order screen.
		fillAddress("李四", R.id.radio_btn_01, "北京市朝阳区望京", "3号楼201");
		Intent next = started(cart, XinDingdanQueRenActivity.class);
		assertEquals("李四(先生)", prefs("user").getString("namesYonghus", ""));
		XinDingdanQueRenActivity order = start(XinDingdanQueRenActivity.class, next);
		ready(order);
		// The shown address is the place followed by the door number with no separator.
		assertEquals("北京市朝阳区望京3号楼201", text(order, R.id.tv_yonghu_addressNumber1));

		click(order, R.id.ll_add_addressNumber1);
		fillAddress("王五", R.id.radio_btn_02, "北京市朝阳区望京", "9号楼909");
		waitFor("new address", () -> text(order, R.id.tv_yonghu_nameNumber1).equals("王五"));
		assertEquals("北京市朝阳区望京9号楼909", text(order, R.id.tv_yonghu_addressNumber1)); // with its door number
		ListView list = addresses(order);
		assertEquals(2, list.getAdapter().getCount());
		// Picking the older address makes it current again; in the reopened list the newer address
		// comes first.
		list.getChildAt(1).findViewById(R.id.btn_check).performClick();
		assertEquals("李四", text(order, R.id.tv_yonghu_nameNumber1));
		list = addresses(order);
		list.getChildAt(0).findViewById(R.id.image_dalete).performClick(); // 王五, not the one in use
		// Copied to an effectively final variable so the lambda can read it.
		ListView shown = list;
		waitFor("deleted", () -> shown.getAdapter().getCount() == 1);
		assertFalse(get(MSHC + "showAddress.action?address.shequid=1&address.tel=" + USERID).contains("王五"));
	}

	@Test
	public void orderIsPlacedWithTimeRemarkAndInvoiceAndItsDetailOpens() throws Exception {
		login(PHONE, PASSWORD);
		saveAddress(USERID, "李四(先生)", PHONE);
		// Shop 111: 18 + 12 = 30, less 5, is 25; with shop 131's 29.9 the goods total 54.9, and
		// delivery 3 and packing 1 bring the order to 58.9.
		addToCart(USERID, 1111, 1113, 1315); // shop 111: 18 + 12 - 5, delivery 3, packing 1; shop 131: 29.9
		XinDingdanQueRenActivity order = confirm().get();
		assertEquals("￥54.9", total()); // the goods; the order adds delivery and packing
		assertEquals("¥58.9", text(order, R.id.tv_totalPricesNumber1));
		View shop = shops(order).get(1);
		shop.findViewById(R.id.songda_time).performClick();
		// The wheels are set by index: month index 2 and day index 14 show as 3月15日, while hour 14
		// and minute 30 show as 14:30.
		AlertDialog wheel = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		int[][] time = { { R.id.timepicker_month, 2 }, { R.id.timepicker_day, 14 }, { R.id.timepicker_hour, 14 },
				{ R.id.timepicker_minute, 30 } };
		for (int[] w : time) {
			((WheelView) wheel.findViewById(w[0])).setCurrentItem(w[1]);
		}
		wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shop.findViewById(R.id.dingdan_beizhu).performClick();
		Dialog remark = dialogWith(R.id.ed_beizhu);
		((TextView) remark.findViewById(R.id.ed_beizhu)).setText("放门口");
		remark.findViewById(R.id.save).performClick();
		shop.findViewById(R.id.xuyao_fapiao).performClick();
		Dialog invoice = dialogWith(R.id.ed_fapiao);
		((TextView) invoice.findViewById(R.id.ed_fapiao)).setText("某某公司");
		invoice.findViewById(R.id.save_fapiao).performClick();
		click(order, R.id.querenBtnsNumber1); // cash on delivery

		String danhao = placed(order);
		String detail = get(MSHC + "finddingdanxiangqing3.action?userid=" + USERID + "&dindan.danhao=" + danhao);
		// The saved order keeps the time, remark and invoice title, and the cart is empty
		// afterwards.
		assertTrue(detail, detail.contains("\"yuyuesongda\":\"3月15日14:30\"") && detail.contains("\"dindanbeizhu\":\"放门口\"")
				&& detail.contains("\"fapiaotaitou\":\"某某公司\""));
		assertEquals(danhao, newest());
		assertEquals("{\"carxinxi\":[]}", get(MSHC + "carshow1.action?userid=" + USERID));
	}

	@Test
	public void balancePaymentSetsASixDigitPinFirstThenPays() throws Exception {
		// 13800000002 has no pay password; Alipay's server reports a top-up of 50
		http(MSHC + "notify_url.jsp", "trade_status=TRADE_SUCCESS&total_fee=50&body=" + enc("妙生活城+13800000002充值"));
		login("13800000002", "123456");
		saveAddress("10002", "王五(女士)", "13800000002");
		addToCart("10002", 1211, 1211);
		XinDingdanQueRenActivity order = confirm().get();
		// Choosing balance for an account without a PIN asks for the login password first, then
		// opens the dialog that sets a PIN.
		click(order, R.id.yueStyleNumber1);
		Dialog login = dialogWith(R.id.ed_password);
		((TextView) login.findViewById(R.id.ed_password)).setText("123456");
		login.findViewById(R.id.duanxinNext).performClick();
		Dialog pin = dialogWith(R.id.set_zhifu02);
		((TextView) pin.findViewById(R.id.set_zhifu02)).setText("654321");
		((TextView) pin.findViewById(R.id.re_zhifu02)).setText("654321");
		pin.findViewById(R.id.btn_save02).performClick();
		waitFor("balance chosen", () -> order.findViewById(R.id.imgDingDan8Number1).isShown());
		ready(order);
		click(order, R.id.querenBtnsNumber1);
		keypad("654321");
		placed(order);
		// Two bags cost 21.8 in all, and 50 - 21.8 leaves 28.2.
		assertTrue(get(MSHC + "findbyuseridday.action?userid=10002").contains("\"cost\":21.8,\"money\":28.2"));
	}

	@Test
	public void reorderPlacesTheSameGoodsAgain() throws Exception {
		readyToOrder();
		// Places an order straight on the server for shop 121, so there is an old order to repeat.
		http(MSHC + "dingdansave.action", "userid=" + USERID + "&shequid=1&dindan.shouhuoren=" + enc("李四") + "&dindan.tel=" + PHONE
				+ "&dindan.shouhuodizhi=" + enc("北京市朝阳区望京") + "&dindan.zhifufangshi=1&dipuids=121,");
		String old = newest();
		DingDanXiangQinActivity detail = start(DingDanXiangQinActivity.class,
				new Intent().putExtra("danhao", old).putExtra("flag", true));
		waitFor("detail", () -> text(detail, R.id.dingdan_id).equals(old));
		click(detail, R.id.diangdan_begin);
		Dingdan02 again = start(Dingdan02.class, started(detail, Dingdan02.class));
		ViewGroup shops = (ViewGroup) again.findViewById(R.id.ll_dianpu_showTwo);
		// The new screen is ready only when it shows the total, a name and a shop with its
		// subtotal of 21.8.
		waitFor("prices", () -> text(again, R.id.tv_totalPricesTwo).equals("￥21.8") && !text(again, R.id.tv_yonghu_nameTwo).isEmpty()
				&& shops.getChildCount() > 0 && text(shops.getChildAt(0), R.id.tv_dingdan_xiaoji).equals("小计：21.8"));
		click(again, R.id.ll_add_addressTwo); // to a new address, with its door number
		fillAddress("王五", R.id.radio_btn_02, "北京市朝阳区望京", "9号楼909");
		waitFor("new address", () -> text(again, R.id.tv_yonghu_nameTwo).equals("王五"));
		click(again, R.id.querenBtnsNumber2); // cash on delivery

		String danhao = placed(again);
		assertNotEquals(old, danhao);
		assertEquals(danhao, newest());
		// The repeated order has the same two bags and the same amount due, but the new address.
		assertTrue(get(MSHC + "findjinqidingdan3.action?userid=" + USERID).contains("\"shuliang\":\"2\",\"yingfujine\":21.8"));
		assertTrue(get(MSHC + "finddingdanxiangqing3.action?userid=" + USERID + "&dindan.danhao=" + danhao)
				.contains("\"shouhuodizhi\":\"北京市朝阳区望京9号楼909\""));
	}

	// ---- the rules these jobs rest on

	@Test
	public void noOrderWithNothingSelectedOrBelowTheShopsMinimum() throws Exception {
		login(PHONE, PASSWORD);
		saveAddress(USERID, "李四(先生)", PHONE);
		addToCart(USERID, 1111); // 18, shop 111 takes orders from 21
		MianShopActivity cart = start(MianShopActivity.class, new Intent().putExtra("gouwucheshequ", "1"));
		waitFor("cart", () -> total().equals("￥18.0"));
		// The cart's single row, for the 18 item.
		View check = ((ListView) cart.findViewById(R.id.car_list)).getChildAt(0).findViewById(R.id.btn_check);
		check.performClick();
		waitFor("unselected", () -> total().equals("￥0.0"));
		click(cart, R.id.tv_shop_quxiadan);
		waitForToast("未选中任何商品，不能下单");

		check.performClick();
		waitFor("selected", () -> total().equals("￥18.0"));
		click(cart, R.id.tv_shop_quxiadan);
		XinDingdanQueRenActivity order = start(XinDingdanQueRenActivity.class, started(cart, XinDingdanQueRenActivity.class));
		ready(order);
		click(order, R.id.querenBtnsNumber1);
		// A total under the shop's minimum gives no toast; the refusal shows only as a log line
		// under tag Hao.
		waitFor("refused", () -> ShadowLog.getLogsForTag("Hao").stream().anyMatch(l -> l.msg.equals("订单保存失败")));
		assertNull(nextStarted(order));
		assertEquals("{}", get(MSHC + "findjinqidingdan3.action?userid=" + USERID));
		// A refused order leaves the cart unchanged.
		assertTrue(get(MSHC + "carshow1.action?userid=" + USERID).contains("宫保鸡丁"));
	}

	@Test
	public void addressNeedsNamePlaceAndPhoneAndMustBeInRange() throws Exception {
		login(PHONE, PASSWORD);
		addToCart(USERID, 1211, 1211);
		MianShopActivity cart = start(MianShopActivity.class, new Intent().putExtra("gouwucheshequ", "1"));
		waitFor("cart", () -> total().equals("￥19.8"));
		click(cart, R.id.tv_shop_quxiadan);
		Dialog d = dialogWith(R.id.btn_save_dizhi);
		assertEquals(PHONE, ((TextView) d.findViewById(R.id.ed_shouhuoren_mob)).getText().toString());
		// Each case holds name, place, phone and the expected toast; each case fills in one more
		// valid field than the one before, up to a failed geocode and an address out of range.
		String[][] cases = { { "", "", PHONE, "收货人姓名不能为空" }, { "李四", "", PHONE, "收货地址不能为空" },
				{ "李四", "北京市朝阳区望京", "", "手机号不能为空" }, { "李四", "北京市朝阳区望京", "1380000", "请填写有效的收货信息" },
				{ "李四", "北京市火星路", PHONE, "抱歉,未能找到结果" }, { "李四", "北京市天安门", PHONE, "收货地址超出社区配送范围,请填写有效的收获地址" } };
		// The title is chosen once and kept for every case.
		d.findViewById(R.id.radio_btn_01).performClick();
		for (String[] c : cases) {
			((TextView) d.findViewById(R.id.ed_shouhuoren_name)).setText(c[0]);
			((TextView) d.findViewById(R.id.ed_shouhuoren_add_city)).setText(c[1]);
			((TextView) d.findViewById(R.id.ed_shouhuoren_mob)).setText(c[2]);
			((TextView) d.findViewById(R.id.ed_shouhuoren_add)).setText("1号楼");
			d.findViewById(R.id.btn_save_dizhi).performClick();
			waitForToast(c[3]);
		}
		// Each refused save clears the door field, the dialog stays open, and no address reaches
		// the server.
		assertEquals("", ((TextView) d.findViewById(R.id.ed_shouhuoren_add)).getText().toString());
		assertTrue(d.isShowing());
		assertEquals("{\"address\":[]}", get(MSHC + "showAddress.action?address.shequid=1&address.tel=" + USERID));
	}

	@Test
	public void wrongPinPaysNothing() throws Exception {
		readyToOrder();
		XinDingdanQueRenActivity order = confirm().get();
		click(order, R.id.yueStyleNumber1);
		click(order, R.id.querenBtnsNumber1);
		keypad("111111");
		waitForToast("余额支付失败,请核对密码");
		// A wrong PIN starts no screen and leaves no order and no balance record.
		assertNull(nextStarted(order));
		assertEquals("{}", get(MSHC + "findjinqidingdan3.action?userid=" + USERID));
		assertEquals("{}", get(MSHC + "findbyuseridday.action?userid=" + USERID));
	}

	@Test
	public void unpaidOnlinePaymentPlacesNoOrder() throws Exception {
		readyToOrder();
		XinDingdanQueRenActivity alipay = confirm().get();
		click(alipay, R.id.zaixianStyleNumber1); // 支付宝 is the one shown
		click(alipay, R.id.querenBtnsNumber1); // the order is signed with the merchant key from zhifu.action
		// No PayTask result is set here, and the Alipay attempt ends in 支付失败.
		waitForToast("支付失败");
		ActivityController<XinDingdanQueRenActivity> wechat = confirm();
		payByWeChat(wechat);
		assertNull(nextStarted(alipay));
		assertNull(nextStarted(wechat.get()));
		assertEquals("{}", get(MSHC + "findjinqidingdan3.action?userid=" + USERID));
		// Neither unpaid attempt takes the two bags out of the cart.
		assertTrue(get(MSHC + "carshow1.action?userid=" + USERID).contains("\"shuliang\":2"));
	}

	@Test
	public void paidOnlinePaymentPlacesTheOrder() throws Exception {
		readyToOrder();
		XinDingdanQueRenActivity alipay = confirm().get();
		click(alipay, R.id.zaixianStyleNumber1);
		// Sets the result PayTask gives next, with resultStatus 9000.
		PayTask.setNextResult("resultStatus={9000};memo={};result={}");
		click(alipay, R.id.querenBtnsNumber1);
		String first = placed(alipay);
		// The first order emptied the cart, so the goods are added again for the WeChat order.
		addToCart(USERID, 1211, 1211);
		ActivityController<XinDingdanQueRenActivity> wechat = confirm();
		WXAPIFactory.setNextPayErrCode(0);
		payByWeChat(wechat);
		String second = placed(wechat.get());
		for (String danhao : new String[] { first, second }) {
			// Both the Alipay and the WeChat order are saved with zhifufangshi 2.
			assertTrue(get(MSHC + "finddingdanxiangqing3.action?userid=" + USERID + "&dindan.danhao=" + danhao).contains("\"zhifufangshi\":2"));
		}
	}

	@Test
	public void couponTakesItsValueOffAndIsUsedUp() throws Exception {
		readyToOrder();
		XinDingdanQueRenActivity order = confirm().get();
		waitFor("coupons", () -> text(order, R.id.tv_keyong_youhuiquanNumber1).equals("有2张优惠券可用"));
		click(order, R.id.youhuis_styleNumber1);
		shadowOf((ListView) dialogWith(R.id.listView1).findViewById(R.id.listView1)).performItemClick(0); // 新人红包 10
		// 21.8 less the coupon's 10 gives 11.8.
		waitFor("coupon total", () -> text(order, R.id.tv_totalPricesNumber1).equals("¥11.8"));
		assertEquals("已优惠:¥10.0", text(order, R.id.tv_dingdan_yiyouhuiNumber1));
		click(order, R.id.querenBtnsNumber1);
		placed(order);
		assertTrue(get(MSHC + "findjinqidingdan3.action?userid=" + USERID).contains("\"yingfujine\":11.8"));
		String left = get(MSHC + "useYouhui.action?userid=" + PHONE + "&shequid=1");
		// The coupon query takes the phone, not the user id, and it now counts one coupon left,
		// without the one used.
		assertTrue(left, left.contains("\"totalcount\":1") && !left.contains("新人红包"));
	}

	// ---- helpers

	private static String total() {
		// Reads a static view of MianShopActivity, so it reflects the last cart screen created.
		return MianShopActivity.tv_shopcarPrice.getText().toString();
	}

	/** The seeded user, with a saved address, has two bags of 苹果 of shop 121 (9.9 each) in the cart. */
	private static void readyToOrder() throws Exception {
		login(PHONE, PASSWORD);
		saveAddress(USERID, "李四(先生)", PHONE);
		addToCart(USERID, 1211, 1211);
	}

	/** Puts goods in the cart as the shop screen's add button does (the shop is goods / 10, its community goods / 1000). */
	private static void addToCart(String userid, int... goods) throws Exception {
		// A repeated id adds one more of that item, so passing 1211 twice gives a quantity of 2.
		for (int g : goods) {
			get(MSHC + "addcarone.action?userid=" + userid + "&shequid=" + g / 1000 + "&car.dianpuid=" + g / 10 + "&shangpinid=" + g);
		}
	}

	/** An address in community 1 as the address dialog saves it after geocoding 望京. */
	private static void saveAddress(String userid, String name, String phone) throws Exception {
		// Posts the same fields that the address dialog sends, with fixed coordinates and menpai
		// 0.
		http(MSHC + "saveAddress.action", "address.shequid=1&address.tel=" + userid + "&address.x=116.470000&address.y=39.996600&address.name="
				+ enc(name) + "&address.haoma=" + phone + "&address.address=" + enc("北京市朝阳区望京") + "&address.menpai=0");
	}

	/** From the cart of community 1 ("去下单", the user has an address) to the order screen, ready to order. */
	private static ActivityController<XinDingdanQueRenActivity> confirm() {
		MianShopActivity cart = start(MianShopActivity.class, new Intent().putExtra("gouwucheshequ", "1"));
		waitFor("cart", () -> !total().equals("￥0.00"));
		click(cart, R.id.tv_shop_quxiadan);
		// Built through a controller, not through start, so that payByWeChat can pause and resume
		// the screen.
		ActivityController<XinDingdanQueRenActivity> c = Robolectric
				.buildActivity(XinDingdanQueRenActivity.class, started(cart, XinDingdanQueRenActivity.class)).setup();
		ready(c.get());
		return c;
	}

	/**
	 * Only visible shop rows count, so index 1 is the second shop actually shown.
	 */
	private static List<View> shops(XinDingdanQueRenActivity order) {
		ViewGroup all = (ViewGroup) order.findViewById(R.id.ll_dianpu_showNumber1);
		List<View> shown = new ArrayList<View>();
		for (int i = 0; i < all.getChildCount(); i++) {
			if (all.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(all.getChildAt(i));
			}
		}
		return shown;
	}

	/** Waits until the order screen shows its shops, each with its subtotal, and the total. */
	private static void ready(XinDingdanQueRenActivity order) {
		// A shop without its subtotal, or a missing total, means the screen is still loading.
		waitFor("order screen", () -> !shops(order).isEmpty() && !text(order, R.id.tv_totalPricesNumber1).isEmpty()
				&& shops(order).stream().allMatch(s -> ((TextView) s.findViewById(R.id.tv_dingdan_xiaoji)).getText().length() > 0));
	}

	private static void fillAddress(String name, int sex, String place, String door) {
		Dialog d = dialogWith(R.id.btn_save_dizhi);
		((TextView) d.findViewById(R.id.ed_shouhuoren_name)).setText(name);
		d.findViewById(sex).performClick();
		((TextView) d.findViewById(R.id.ed_shouhuoren_add_city)).setText(place);
		((TextView) d.findViewById(R.id.ed_shouhuoren_add)).setText(door);
		d.findViewById(R.id.btn_save_dizhi).performClick();
	}

	/** Opens "更换地址" once the screen has the address list, and returns the list shown. */
	private static ListView addresses(XinDingdanQueRenActivity order) {
		// The click is repeated on each poll, because it opens the list only once the screen has
		// loaded the addresses.
		waitFor("address list", () -> {
			click(order, R.id.ll_set_addNumber1);
			return shownDialog(R.id.listView1) != null;
		});
		// Idles the main looper so the list lays out its rows before the caller reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return (ListView) shownDialog(R.id.listView1).findViewById(R.id.listView1);
	}

	private static void keypad(String pin) {
		Dialog pad = dialogWith(R.id.removequeren);
		int[] keys = { R.id.ling, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine };
		for (char c : pin.toCharArray()) {
			// Each character picks its key by its digit value, so the PIN must contain digits
			// only.
			pad.findViewById(keys[c - '0']).performClick();
		}
	}

	/** Chooses WeChat pay and orders; WeChat answers through WXPayEntryActivity and the order screen shows again. */
	private static void payByWeChat(ActivityController<XinDingdanQueRenActivity> c) {
		XinDingdanQueRenActivity order = c.get();
		click(order, R.id.zaixianStyleNumber1);
		// xianshi_zfb opens the chooser, and zhifu_02 in it picks WeChat.
		click(order, R.id.xianshi_zfbNumber1);
		dialogWith(R.id.zhifu_02).findViewById(R.id.zhifu_02).performClick();
		click(order, R.id.querenBtnsNumber1);
		Intent answer = started(order, WXPayEntryActivity.class);
		// Stops the order screen while WXPayEntryActivity handles the answer, then brings it back
		// to the foreground so it can act on the result.
		c.pause().stop();
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		c.restart().start().resume();
	}

	private static Dialog shownDialog(int id) {
		// Looks through every dialog shown so far, not just the latest, and returns the first one
		// still showing the view.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	private static Dialog dialogWith(int id) {
		waitFor("dialog", () -> shownDialog(id) != null);
		return shownDialog(id);
	}

	private static Intent started(Activity from, Class<?> type) {
		// The one-element array lets the lambda keep the first intent found, which is then checked
		// against the expected class.
		Intent[] next = new Intent[1];
		waitFor(type.getSimpleName(), () -> (next[0] = nextStarted(from)) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		return next[0];
	}

	/** Waits for the new order's detail screen (flate 5) and returns the order's number. */
	private static String placed(Activity from) {
		Intent detail = started(from, DingDanXiangQinActivity.class);
		// Only a detail screen opened with flate 5 counts as a placed order.
		assertEquals(5, detail.getIntExtra("flate", 0));
		return detail.getStringExtra("danhao");
	}

	private static String newest() throws Exception {
		// Takes the first entry of diangdanlist, which the tests expect to be the newest order.
		return new JSONObject(get(MSHC + "findjinqidingdan3.action?userid=" + USERID)).getJSONArray("diangdanlist").getJSONObject(0)
				.getString("danhao");
	}

	private static String enc(String s) throws Exception {
		// Chinese names and addresses must be URL-encoded as UTF-8 before they go into queries and
		// post bodies.
		return URLEncoder.encode(s, "UTF-8");
	}
}
