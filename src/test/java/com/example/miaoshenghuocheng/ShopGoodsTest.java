/*
 * Drives the shop screens under Robolectric the way a user would, against the stub server that
 * ShopTestBase starts fresh for each test. Every test begins with openShop, which picks a
 * community, runs the launcher into MainActivity and taps one shop row. Most tests then go through
 * the detail, menu or grid helpers, and each step waits with waitFor for the network answer
 * instead of assuming it has arrived. Cart totals are read back from the price lines of the shop
 * and detail screens, and api reads the server's own state to prove that a change reached it. Shop
 * 0 of community 1 is shop 111, the one most tests use.
 */
package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Shop and goods: a shop's goods, in-shop search, shop info, share, collections, cart, goods detail. */
public class ShopGoodsTest extends ShopTestBase {

	/** Opens the home tab of a community and taps the shop at list position n, as a user does. */
	private static DianPuShouYeActivity openShop(String shequid, int n) {
		// The community id goes into the user prefs before the launcher starts, so the home tab
		// loads that community's shops.
		prefs("user").edit().putString("shequid", shequid).commit();
		// totallist is static and can still hold the shops of an earlier test; clearing it makes
		// the wait below count only shops loaded now.
		ShengHuoChengActivityGroup.totallist.clear();
		// FristActivity queues MainActivity instead of showing it; starting that queued intent
		// builds the tabs and the home screen.
		start(MainActivity.class, nextStarted(start(FristActivity.class, new Intent())));
		waitFor("shops", () -> ShengHuoChengActivityGroup.totallist.size() > n);
		// Shop row n sits at list position n + 2, so two positions come before the shops;
		// StartJobsTest opens totallist entry 0 with position 2 the same way.
		ShengHuoChengActivity.listView_frag.getRefreshableView().performItemClick(null, n + 2, 0);
		// The shop screen is started from the tab group rather than from the home screen, so its
		// intent is taken from the group's queue.
		DianPuShouYeActivity shop = start(DianPuShouYeActivity.class, nextStarted(ShengHuoChengActivityGroup.SHENGHUOCHENG_GROUP));
		waitFor("goods", () -> grid(shop).getCount() > 0);
		// Waiting for the cart image as well as the goods means the cart answer is in before any
		// test adds to it, so the totals start from the server's cart.
		waitFor("empty cart shown", () -> shop.findViewById(R.id.hao_rmb_name_gos_iv).getVisibility() == View.VISIBLE);
		return shop;
	}

	/**
	 * The shop grid is a pull-to-refresh wrapper; its inner GridView holds the adapter and takes
	 * the item clicks.
	 */
	private static GridView grid(DianPuShouYeActivity shop) {
		return ((PullToRefreshGridView) shop.findViewById(R.id.dianpushouye_gridview)).getRefreshableView();
	}

	/** Taps goods item k of the shop grid and opens its detail. */
	private static ShangPingXiangQiActivity detail(DianPuShouYeActivity shop, int k) {
		// The adapter's item id is passed along with the position, so a listener that reads the id
		// gets the same goods.
		grid(shop).performItemClick(null, k, grid(shop).getItemIdAtPosition(k));
		ShangPingXiangQiActivity d = start(ShangPingXiangQiActivity.class, nextStarted(shop));
		// The goods name stays empty until the detail answer arrives, so a non-empty name means
		// the detail is loaded.
		waitFor("detail", () -> !text(d, R.id.shangpin_name_xp).isEmpty());
		return d;
	}

	/** Taps the detail's cart icon, once the screen takes taps again (one second after the last add). */
	private static void addFromDetail(ShangPingXiangQiActivity d) {
		waitFor("add allowed", () -> ShangPingXiangQiActivity.processFlag);
		click(d, R.id.shop_onclick_img_xiangqing);
	}

	/** Taps the cart icon of goods item k in the shop grid. */
	private static void addFromGrid(DianPuShouYeActivity shop, int k) {
		// A fresh row is built from the adapter with no recycled view, so item k need not be laid
		// out on screen; the tests use k up to 5.
		grid(shop).getAdapter().getView(k, null, grid(shop)).findViewById(R.id.shop_onclick_img).performClick();
	}

	/** Taps the view until the toast shows: the screen sets what the tap does when the cart state arrives. */
	private static void tapUntilToast(Activity a, int id, String toast) {
		// The tap sits inside the condition, so every retry taps again until the screen has the
		// cart state and shows this toast; a matching toast left over from before also ends the
		// wait, which is why ShadowToast.reset comes between two uses.
		waitFor("toast " + toast, () -> {
			a.findViewById(id).performClick();
			return toast.equals(ShadowToast.getTextOfLatestToast());
		});
	}

	/** Taps tab t of the collections (0 goods, 1 shops) and waits for its one row. */
	private static ListView collected(CollectionActivity mine, int t) {
		((ViewGroup) mine.findViewById(R.id.ll_collectFragment)).getChildAt(t).performClick();
		// Fragment t of the activity is taken as the one behind tab t; its list gets an adapter
		// only once the collection answer arrives.
		ListView list = (ListView) mine.getSupportFragmentManager().getFragments().get(t).getView().findViewById(R.id.list_shangpin);
		waitFor("collection " + t, () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return list;
	}

	/** Taps item k of the title-bar menu (0 search, 1 shop info, 2 share, 3 collect). */
	private static void menu(Activity a, int k) {
		click(a, R.id.titlebar_iv_right);
		// The latest popup is the menu that the title-bar tap just opened, and its child k is the
		// menu row.
		PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) p.getContentView()).getChildAt(k).performClick();
	}

	/** The dialog now showing that holds the view id, or null. */
	private static Dialog shown(int id) {
		// ShadowDialog keeps every dialog shown during the test, dismissed ones too, so only a
		// dialog that is still showing counts.
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d.isShowing() && d.findViewById(id) != null) return d;
		return null;
	}

	/** Asks the stub server directly (through the same proxy as the app), to see its state. */
	private static String api(String action) throws Exception {
		// Same base path as MSHC; the answer is read whole as UTF-8 text so tests can compare it
		// or search the JSON.
		try (InputStream in = new URL("http://www.shop.example/Mshc/" + action).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void browseAShopsGoodsByCategory() {
		DianPuShouYeActivity shop = openShop("1", 0);
		assertEquals("阳光美食1号店", text(shop, R.id.titlebar_tv));
		// first visit: the guide picture, tapped away for good
		Dialog guide = shown(R.id.yindaodianpu);
		// Tapping the guide picture both closes it and stores dianPuYinDaoSate 1 in the user
		// prefs, and the two assertions check each part.
		guide.findViewById(R.id.yindaodianpu).performClick();
		assertFalse(guide.isShowing());
		assertEquals(1, prefs("user").getInt("dianPuYinDaoSate", 0));
		// pinned promotions: the first on the strip, all of them in the drop-down
		waitFor("promotion", () -> shop.findViewById(R.id.zhiding).getVisibility() == View.VISIBLE);
		// Only the first pinned promotion shows on the strip; the drop-down under it lists both.
		assertEquals("美食全场满30减5", text(shop, R.id.tv_zhiding));
		click(shop, R.id.zhiding);
		ListView promos = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.listView);
		waitFor("promotions", () -> promos.getAdapter() != null && promos.getAdapter().getCount() == 2);
		View second = promos.getAdapter().getView(1, null, promos);
		assertEquals("炸酱面新上架", ((TextView) second.findViewById(R.id.tv_jianjie_pro)).getText().toString());
		// categories: all, hot, then the shop's own
		assertEquals(5, grid(shop).getCount());
		AdapterView<?> categories = (AdapterView<?>) shop.findViewById(R.id.listview_horizontal);
		waitFor("categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 4);
		assertEquals("热销专区", categories.getItemAtPosition(1));
		categories.performItemClick(null, 1, 1);
		waitFor("热销专区", () -> grid(shop).getCount() == 2);
		categories.performItemClick(null, 3, 3); // 主食
		waitFor("主食", () -> grid(shop).getCount() == 2);
		// a goods item opens its detail in the shop mode
		grid(shop).performItemClick(null, 0, grid(shop).getItemIdAtPosition(0));
		Intent detail = nextStarted(shop);
		assertEquals(ShangPingXiangQiActivity.class.getName(), detail.getComponent().getClassName());
		// The detail gets the goods id as a long and the shop id as an int; spxq 1 in the prefs
		// marks a detail opened from the shop grid, while the search sets 3.
		assertEquals(1114L, detail.getLongExtra("shangpinid", 0));
		assertEquals(111, detail.getIntExtra("dianpuid", 0));
		assertEquals(1, prefs("user").getInt("spxq", 0));
	}

	@Test
	public void searchWithinAShop() {
		DianPuShouYeActivity shop = openShop("1", 0);
		// Menu row 0 starts the in-shop search for shop 111, which lists the shop's hot goods
		// until a word is searched.
		menu(shop, 0);
		Intent i = nextStarted(shop);
		assertEquals(111, i.getIntExtra("dianpuid", 0));
		DianNeiSearchActivity search = start(DianNeiSearchActivity.class, i);
		ListView list = (ListView) search.findViewById(R.id.search_lv_diannei);
		// at first the shop's hot goods
		waitFor("hot goods", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		((TextView) search.findViewById(R.id.ed_shangpin_diannei)).setText("面");
		// Searching 面 leaves one of the shop's goods, 炸酱面, with goods id 1115.
		click(search, R.id.search_ivs_diannei);
		waitFor("results", () -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("炸酱面", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		// The row's khs view opens the detail, not the row itself.
		row.findViewById(R.id.khs).performClick();
		Intent detail = nextStarted(search);
		assertEquals(1115L, detail.getLongExtra("shangpinid", 0));
		assertEquals(111, detail.getIntExtra("dianpuid", 0));
		assertEquals(3, prefs("user").getInt("spxq", 0));
	}

	@Test
	public void shopInformation() {
		DianPuShouYeActivity shop = openShop("1", 0);
		menu(shop, 1);
		DianjiaXinxiActivity info = start(DianjiaXinxiActivity.class, nextStarted(shop));
		// The info screen fills in from the network, so the test waits for the name before it
		// reads the other fields.
		waitFor("shop info", () -> text(info, R.id.dianpu_name).equals("阳光美食1号店"));
		assertEquals("阳光花园社区美食1号楼底商", text(info, R.id.dianpu_address));
		assertEquals("上午8:00-12:00", text(info, R.id.dianpu_time_am));
		assertEquals("营业执照", ((TextView) info.findViewById(R.id.ll_dianpu_title).findViewById(R.id.tv_fa)).getText().toString());
		assertEquals(1, ((ViewGroup) info.findViewById(R.id.ll_dianpu_xiangqing)).getChildCount());
		// back to the shop the user came from
		click(info, R.id.titlebar_iv_left);
		Intent back = nextStarted(info);
		assertEquals(DianPuShouYeActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(111, back.getIntExtra("id", 0));
		assertEquals("阳光美食1号店", back.getStringExtra("titleName"));
	}

	@Test
	public void shareAShop() {
		DianPuShouYeActivity shop = openShop("1", 0);
		menu(shop, 2);
		// Menu row 2 shares the shop, and the success toast is the only result the test can
		// observe.
		waitForToast("分享成功");
	}

	@Test
	public void collectShopsAndGoodsAndDeleteThem() throws Exception {
		// Collecting needs a login; a guest gets only a toast, as guestsMayNotCollect shows.
		login(PHONE, PASSWORD);
		DianPuShouYeActivity shop = openShop("1", 0);
		menu(shop, 3);
		waitForToast("店铺收藏成功");
		ShangPingXiangQiActivity goods = detail(shop, 0);
		click(goods, R.id.shoucang_icon);
		waitForToast("商品收藏成功");

		CollectionActivity mine = start(CollectionActivity.class, new Intent());
		// Tab 0 holds the collected goods and tab 1 the collected shops, each with one row.
		ListView goodsList = collected(mine, 0), shops = collected(mine, 1);
		View row = goodsList.getAdapter().getView(0, null, goodsList);
		assertEquals("宫保鸡丁", ((TextView) row.findViewById(R.id.tv_name_soucang)).getText().toString());
		assertEquals("阳光美食1号店", ((TextView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.tv_name_soucang)).getText().toString());
		// a collected shop or goods opens again
		shops.performItemClick(null, 0, 0);
		// A collected shop opens its shop screen with id 111, and the collected goods item opens
		// its detail with goods 1111 of shop 111.
		assertEquals(111, nextStarted(mine).getIntExtra("id", 0));
		goodsList.performItemClick(null, 0, goodsList.getItemIdAtPosition(0));
		Intent d = nextStarted(mine);
		assertEquals(1111L, d.getLongExtra("shangpinid", 0));
		assertEquals(111, d.getIntExtra("dianpuid", 0));
		// swipe the row left and tap delete
		ViewGroup swiped = (ViewGroup) goodsList.getChildAt(0);
		// The swipe runs at the row's vertical centre: down at x 300, then move and up at x 100, a
		// 200 px drag to the left.
		float y = swiped.getTop() + swiped.getHeight() / 2f;
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 300 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_UP, 100 } })
			goodsList.dispatchTouchEvent(MotionEvent.obtain(0, 0, step[0], step[1], y, 0));
		// Child 1, the row's front layer, has moved left, which uncovers child 0, whose first
		// child is the delete button.
		assertTrue(swiped.getChildAt(1).getTranslationX() < 0);
		((ViewGroup) swiped.getChildAt(0)).getChildAt(0).performClick();
		waitFor("deleted", () -> goodsList.getAdapter().getCount() == 0);
		// The server's answer for the user's shoucangtype=1 collections is empty as well, so the
		// delete reached the server and not just the list.
		assertEquals("{}", api("showShoucang.action?shoucang.userid=" + USERID + "&shoucang.shoucangtype=1"));
	}

	@Test
	public void addGoodsToTheCartFromTheGridAndTheDetail() throws Exception {
		// Shop 4 of community 1 needs 100 for its discount, and the test is not logged in, so the
		// cart belongs to the guest.
		DianPuShouYeActivity shop = openShop("1", 4); // 阳光超市1号店, 满100减10
		addFromGrid(shop, 0); // 矿泉水 2.0
		waitFor("cart line", () -> text(shop, R.id.hao_rmb_name_gos).equals("￥2.0"));
		// Worked numbers: 矿泉水 at 2.0 makes the total ￥2.0, and 100 − 2.0 leaves ￥98.0 short of the
		// discount.
		assertEquals("还差￥98.0", text(shop, R.id.tv_haichajine));
		// 纸巾 in pink, two of them
		ShangPingXiangQiActivity d = detail(shop, 3);
		// 纸巾 offers colours, so its colour row shows; img_yanse02 picks pink and
		// imageView1_xiangqing raises the count to 2.
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_head_kexuanyanse).getVisibility());
		click(d, R.id.img_yanse02);
		click(d, R.id.imageView1_xiangqing);
		assertEquals("2", text(d, R.id.imageView1_text_numBuy_xiangqing));
		addFromDetail(d);
		// Worked numbers: 27.8 − 2.0 = 25.8 for the two packs, 12.9 each, and 100 − 27.8 leaves
		// ￥72.2 short.
		waitFor("detail cart line", () -> text(d, R.id.shop_price_tv).equals("￥27.8"));
		assertEquals("还差￥72.2", text(d, R.id.xiangqing_cha));
		// The server keeps the line under the device's guest id with quantity 2 and colour 粉, so
		// the choice reached the server.
		assertTrue(api("carshow1.action?userid=9774d56d682e549c").contains("\"shuliang\":2,\"xinghao\":\"0\",\"yanse\":\"粉\""));
		// the cart icon hands over to the cart of this community
		click(d, R.id.shopping_img_cart);
		// The test waits by peeking, which leaves the intent queued, and then takes it;
		// gouwucheshequ carries community 1.
		waitFor("cart", () -> shadowOf(d).peekNextStartedActivity() != null);
		assertEquals("1", nextStarted(d).getStringExtra("gouwucheshequ"));
		// "选好了" with no address yet asks for one
		click(shop, R.id.hao_btn_xiaDan);
		waitFor("address form", () -> shown(R.id.btn_save_dizhi) != null);
	}

	@Test
	public void goodsDetailFromTheShop() {
		DianPuShouYeActivity shop = openShop("1", 0);
		ShangPingXiangQiActivity d = detail(shop, 0);
		assertEquals("宫保鸡丁", text(d, R.id.shangpin_name_xp));
		assertEquals("现价：18.0", text(d, R.id.shangpin_xianjia_tv));
		assertEquals("原价：21.6", text(d, R.id.yuanjias));
		// 宫保鸡丁 has no colour or model choices, so both rows are hidden, while the intro and the
		// related-goods row show.
		assertEquals(View.GONE, d.findViewById(R.id.ll_head_kexuanyanse).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.ll_head_xinghao).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.shangpinjianjie_ll).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.ll_qinmi).getVisibility());
		// the related goods (米饭) go into the cart with it
		click(d, R.id.qingmi01);
		addFromDetail(d);
		waitFor("cart line", () -> text(d, R.id.shop_price_tv).equals("￥20.0"));
		assertEquals("还差￥10.0", text(d, R.id.xiangqing_cha));
		click(d, R.id.titlebar_iv_left);
		// The left icon finishes the detail screen rather than starting another one.
		assertTrue(d.isFinishing());
	}

	@Test
	public void specialOfferGoodsGoIntoTheCartOnlyOnce() {
		DianPuShouYeActivity shop = openShop("1", 4);
		// Special-offer goods at 0.99 are limited to one: a second grid tap only toasts, and an
		// add from the detail toasts the limit while the total stays ￥0.99.
		addFromGrid(shop, 5); // 特价鸡蛋
		waitFor("added", () -> text(shop, R.id.hao_rmb_name_gos).equals("￥0.99"));
		addFromGrid(shop, 5);
		waitForToast("商品已存在，不可重复添加");
		ShangPingXiangQiActivity d = detail(shop, 5);
		addFromDetail(d);
		waitForToast("当前数量已达到活动上限");
		waitFor("still one", () -> text(d, R.id.shop_price_tv).equals("￥0.99"));
		// opened from the special-offer zone, the detail offers no quantity buttons
		TeJiaZhuanQuActivity zone = start(TeJiaZhuanQuActivity.class, new Intent().putExtra("id", 0));
		GridView offers = ((PullToRefreshGridView) zone.findViewById(R.id.dianpushouye_gridview_tejia)).getRefreshableView();
		waitFor("offers", () -> offers.getCount() > 0);
		offers.performItemClick(null, 0, offers.getItemIdAtPosition(0));
		ShangPingXiangQiActivity special = start(ShangPingXiangQiActivity.class, nextStarted(zone));
		assertFalse(special.findViewById(R.id.imageView1_xiangqing).isClickable());
		assertFalse(special.findViewById(R.id.imageView2_xiangqing).isClickable());
	}

	@Test
	public void guestsMayNotCollect() {
		DianPuShouYeActivity shop = openShop("1", 0);
		// As a guest, the collect menu row only toasts, and the detail hides its collect icon.
		menu(shop, 3);
		waitForToast("登录后才可以收藏店铺");
		assertEquals(View.GONE, detail(shop, 0).findViewById(R.id.shoucang_icon).getVisibility());
	}

	@Test
	public void aRestingShopKeepsGoodsButTakesNoOrder() {
		// Shop 5 of community 2 is resting, yet its goods still go into the cart, ￥10.4 here.
		DianPuShouYeActivity shop = openShop("2", 5); // 翠湖果蔬2号店 is resting
		addFromGrid(shop, 0);
		waitFor("added", () -> text(shop, R.id.hao_rmb_name_gos).equals("￥10.4"));
		String resting = "商品已为你收藏到购物车，商家当前休息中无法接收订单。";
		// the next visit: the screens learn of it with the cart state, so the user taps until then
		DianPuShouYeActivity again = start(DianPuShouYeActivity.class, shop.getIntent());
		tapUntilToast(again, R.id.hao_btn_xiaDan, resting);
		// The toast from the first wait is still the latest one; reset clears it, so the second
		// wait needs a new toast.
		ShadowToast.reset();
		tapUntilToast(detail(again, 0), R.id.xuanhaola, resting);
	}

	@Test
	public void anOpenShopTakesOrdersAgainOnceTheRestingShopsGoodsLeaveTheCart() throws Exception {
		DianPuShouYeActivity open = openShop("2", 0);
		// on another visit the cart got goods of 翠湖果蔬2号店, which is resting
		api("addcarone.action?userid=" + GUEST_ID + "&shequid=2&car.dianpuid=222&shangpinid=2221");
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(open);
		// Even goods of the open shop cannot be ordered while the cart holds the resting shop's
		// goods.
		addFromGrid(open, 0);
		tapUntilToast(open, R.id.hao_btn_xiaDan, "商品已为你收藏到购物车，商家当前休息中无法接收订单。");
		// the resting shop's goods are deleted from the cart, and the user comes back to the open shop
		Matcher row = Pattern.compile("\"shangpiid\":(\\d+),[^}]*\"dianpuzhuangtai\":3").matcher(api("carshow1.action?userid=" + GUEST_ID));
		assertTrue(row.find());
		assertEquals("{\"massages\":\"1\"}", api("deletebyid.action?car.id=" + row.group(1)));
		// After the delete and another restart, the order button leads to the delivery-address
		// dialog that holds ed_shouhuoren_add.
		ShadowInstrumentation.getInstrumentation().callActivityOnRestart(open);
		waitFor("the order goes on to the delivery address", () -> {
			open.findViewById(R.id.hao_btn_xiaDan).performClick();
			return shown(R.id.ed_shouhuoren_add) != null;
		});
	}

	@Test
	public void thePriceLineShowsWhatIsShortOfTheDiscountThenTheDiscount() {
		DianPuShouYeActivity shop = openShop("1", 0); // 满30减5
		addFromGrid(shop, 0); // 宫保鸡丁 18.0
		// Worked numbers for 满30减5: one 宫保鸡丁 at 18.0 leaves 30 − 18.0 = ￥12.0 short.
		waitFor("short", () -> text(shop, R.id.tv_haichajine).equals("还差￥12.0"));
		addFromGrid(shop, 0);
		// Two make 36.0, which reaches 30, so the line turns to the ￥5.0 discount and the total
		// shows 36.0 − 5.0 = ￥31.0.
		waitFor("discount", () -> text(shop, R.id.tv_haichajine).equals("优惠￥5.0"));
		assertEquals("￥31.0", text(shop, R.id.hao_rmb_name_gos));
		ShangPingXiangQiActivity d = detail(shop, 1);
		// The detail of another goods item shows the same cart line, so both screens read one
		// cart.
		waitFor("detail line", () -> text(d, R.id.xiangqing_cha).equals("优惠￥5.0"));
		assertEquals("￥31.0", text(d, R.id.shop_price_tv));
	}
}
