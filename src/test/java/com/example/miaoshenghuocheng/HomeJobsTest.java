/*
 * Drives the home tab end to end under Robolectric, from the shop list on the first tab through
 * every screen its buttons and banner open. Each test checks what the screens show and what the
 * server or the "user" preferences hold afterwards. Each test begins with home(), which stores
 * community 1 and launches MainActivity. Most tests then go through open(), which clicks a home
 * view, takes the intent the tab group asked to start and launches that screen from it. The
 * helpers below read shop ids, adapters and banner pages so results can be compared against fixed
 * ids such as 111 and 112. Static fields of ShengHuoChengActivity and ShengHuoChengActivityGroup
 * are state that every test reads, and each home() call sets them up again.
 */
package com.example.miaoshenghuocheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.example.miaoshenghuo.Bean.DianPuBase;
import com.example.miaoshenghuocheng.adapter.TeJiaZhuanQuDianPuAdapter;
import com.example.miaoshenghuocheng.group.ShengHuoChengActivityGroup;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Home tab jobs: the shop list's sort bar, category shops, banner and notice, search, special offers, promotions, gifts, services, new-user gift, invites. */
public class HomeJobsTest extends ShopTestBase {

	/** Opens the home tab of community 1 as the launcher does and returns its group. */
	private static ShengHuoChengActivityGroup home() {
		// The community id is stored before MainActivity starts so that the home tab loads
		// community 1, whose shops carry the ids (111, 112, 121 and so on) the tests expect.
		prefs("user").edit().putString("shequid", "1").commit();
		start(MainActivity.class, new Intent());
		// The group's static shop list fills only after the home data arrives; returning earlier
		// would hand back a tab with nothing to scroll or tap.
		waitFor("home shops", () -> ShengHuoChengActivityGroup.totallist.size() > 0);
		return ShengHuoChengActivityGroup.SHENGHUOCHENG_GROUP;
	}

	/** The screen a home-tab view opens. */
	private static <T extends Activity> T open(View homeView, Class<T> type) {
		homeView.performClick();
		// Home-tab views start their screens through the tab group, so the intent is taken from
		// SHENGHUOCHENG_GROUP and not from the tab activity itself.
		Intent next = nextStarted(ShengHuoChengActivityGroup.SHENGHUOCHENG_GROUP);
		// Checking the component first makes a click that opened the wrong screen fail here rather
		// than at the cast or in a later assertion.
		assertEquals(type.getName(), next.getComponent().getClassName());
		// The screen is launched from the very intent the app built, so its extras reach it as
		// they would on a device.
		return start(type, next);
	}

	private static int count(String text, String word) {
		// Counts occurrences by splitting: "x新人红包y新人红包" splits into "x", "y" and "", which is 3
		// parts and so 2 matches. The -1 limit keeps that trailing empty part, so a match at the
		// very end is not lost.
		return text.split(word, -1).length - 1;
	}

	/**
	 * Joins the shop ids in list order, one space apart, so shops 111 then 112 give "111 112";
	 * trim drops the final space.
	 */
	private static String ids(List<DianPuBase.DianpushujuEntity> shops) {
		StringBuilder b = new StringBuilder();
		for (DianPuBase.DianpushujuEntity d : shops) {
			b.append(d.getDianpuid()).append(' ');
		}
		return b.toString().trim();
	}

	private static ListAdapter adapter(Activity a, int id) {
		// Unwraps the pull-to-refresh wrapper to reach its inner list or grid. The adapter is null
		// until the screen binds its data, which is why callers test for null inside waitFor.
		return ((PullToRefreshAdapterViewBase<?>) a.findViewById(id)).getRefreshableView().getAdapter();
	}

	/**
	 * Walks the view tree depth first and clicks every TextView, buttons included, whose whole
	 * text equals the given one. It does not stop at the first match, so a label that appears
	 * twice is clicked twice.
	 */
	private static void clickText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			v.performClick();
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				clickText(((ViewGroup) v).getChildAt(i), text);
			}
		}
	}

	/** Waits for the category's two shops, taps the first and checks the shop screen it opens. */
	private static void category(Activity a, List<DianPuBase.DianpushujuEntity> shops, PullToRefreshListView list, String expected) {
		waitFor("category shops", () -> shops.size() == 2);
		assertEquals(expected, ids(shops));
		// Position 1 is expected to open shops.get(0), as the id and name checks below show, so
		// the first shop sits one place after position 0.
		list.getRefreshableView().performItemClick(null, 1, 0);
		Intent shop = nextStarted(a);
		assertEquals(DianPuShouYeActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(shops.get(0).getDianpuid(), shop.getStringExtra("id"));
		assertEquals(shops.get(0).getDianpuname(), shop.getStringExtra("titleName"));
		// Opening a shop from a category list leaves dianpuStatet at 1 in the user preferences; -1
		// as the default tells "never written" apart from 0.
		assertEquals(1, prefs("user").getInt("dianpuStatet", -1));
	}

	@Test
	public void categoryScreensListTheirShopsAndOpenOne() {
		// One home() serves all three categories. Each category screen lists its own pair of shops
		// (111/112, 121/122, 131/132), so a screen that loaded another category's data fails the
		// id check.
		home();
		MeiShiJiaYinActivity food = open(ShengHuoChengActivity.canYinBtn_id, MeiShiJiaYinActivity.class);
		category(food, food.totallist, food.listView_frag, "111 112");
		GuoShuShengXianActivity fresh = open(ShengHuoChengActivity.bianLiFuWu_id, GuoShuShengXianActivity.class);
		category(fresh, fresh.totallist, fresh.listView_frag, "121 122");
		ShangChaoBianLiActivity market = open(ShengHuoChengActivity.shangChaoFuWu_id, ShangChaoBianLiActivity.class);
		category(market, market.totallist, market.listView_frag, "131 132");
	}

	/** On the README's screen the sort bar takes the title's place once the list is scrolled into the shops; back at the top the title returns. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void sortBarShownInTheShopsAndTitleBackAtTheTop() {
		home();
		ListView list = ShengHuoChengActivity.listView_frag.getRefreshableView();
		// scrollListBy moves nothing until rows are laid out, so the test first waits for more
		// than two children.
		waitFor("shop rows", () -> list.getChildCount() > 2);
		// Ten steps of 150 px scroll 1500 px, enough on the 640dp-high screen set by @Config to
		// reach the shops. Idling the main looper after each step lets the scroll callbacks that
		// swap the title and the sort bar run before the next step.
		for (int k = 0; k < 10; k++) {
			list.scrollListBy(150);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShengHuoChengActivity.xialaxiaoliang.isShown());
		assertFalse(ShengHuoChengActivity.shouyetitle.isShown());
		// Scrolling the same 1500 px back returns to the top, where the title must replace the
		// sort bar again.
		for (int k = 0; k < 10; k++) {
			list.scrollListBy(-150);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ShengHuoChengActivity.shouyetitle.isShown());
		assertFalse(ShengHuoChengActivity.xialaxiaoliang.isShown());
	}

	/** The sales and nearest tabs (4, 5); nearest measures from the stored zuobiaox/zuobiaoy. */
	@Test
	public void categorySortOrders() {
		home();
		// The coordinates are stored before the screen opens because the nearest-first order is
		// computed from them. With x 116.481 shop 111 comes first.
		prefs("user").edit().putString("zuobiaox", "116.481").putString("zuobiaoy", "39.991").commit();
		MeiShiJiaYinActivity a = open(ShengHuoChengActivity.canYinBtn_id, MeiShiJiaYinActivity.class);
		waitFor("shops", () -> a.totallist.size() == 2);
		assertEquals("111 112", ids(a.totallist));
		// The default order is 111 112; sorting by sales reverses it to 112 111.
		click(a, R.id.meishi_xiaoliangzuigao);
		waitFor("most sales", () -> a.totallist.size() == 2);
		assertEquals("112 111", ids(a.totallist));
		click(a, R.id.meishi_julizuijin);
		waitFor("nearest", () -> a.totallist.size() == 2);
		assertEquals("111 112", ids(a.totallist));
		// Only x changes, by 0.001. Tapping the nearest tab again re-reads the stored coordinates,
		// and from this point shop 112 is the nearer one.
		prefs("user").edit().putString("zuobiaox", "116.480").commit();
		click(a, R.id.meishi_julizuijin);
		waitFor("nearest from elsewhere", () -> a.totallist.size() == 2);
		assertEquals("112 111", ids(a.totallist));
	}

	@Test
	public void bannerTapsOpenGoodsOrShopAndNoticeScrolls() {
		ShengHuoChengActivityGroup g = home();
		// The notice text is checked only by its start, so any text that follows the community
		// greeting still passes.
		waitFor("notice", () -> ShengHuoChengActivity.margueeText.isShown());
		assertTrue(ShengHuoChengActivity.margueeText.getText().toString().startsWith("欢迎来到阳光花园社区"));
		// The home tab's activity is looked up under its tab id "first" in the group's
		// LocalActivityManager, because the banner fragment lives in that activity's fragment
		// manager.
		ShengHuoChengActivity tab = (ShengHuoChengActivity) g.getLocalActivityManager().getActivity("first");
		View banner = tab.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
		// The banner fragment's first child is the ViewPager whose pages are tapped below.
		ViewPager pager = (ViewPager) ((ViewGroup) banner).getChildAt(0);
		// A page counts as shown only once the adapter is set and a child lines up with the scroll
		// position.
		waitFor("banner", () -> pager.getAdapter() != null && shown(pager) != null);
		shown(pager).performClick(); // 1st picture: goods 1111
		// The tap's work may end after performClick returns, so the test waits for a pending
		// intent on the group before taking it.
		waitFor("goods", () -> shadowOf((Activity) g).peekNextStartedActivity() != null);
		Intent goods = nextStarted(g);
		assertEquals(ShangPingXiangQiActivity.class.getName(), goods.getComponent().getClassName());
		// The goods screen gets the shop id as an int extra, while the goods id goes to the user
		// preferences. spxq 0 marks this route; the search route leaves 3.
		assertEquals(111, goods.getIntExtra("dianpuid", 0));
		assertEquals(1111, prefs("user").getInt("shangpinid", 0));
		assertEquals(0, prefs("user").getInt("spxq", -1));
		// With one copy at each end, item 0 holds a copy of the last picture, so the pictures
		// start at item 1 and item 2 is the second one. Passing false skips the animation, so
		// scrollX lands on the page at once.
		pager.setCurrentItem(2, false);
		waitFor("2nd picture", () -> shown(pager) != null);
		shown(pager).performClick(); // 2nd picture: shop 111
		waitFor("shop", () -> shadowOf((Activity) g).peekNextStartedActivity() != null);
		Intent shop = nextStarted(g);
		assertEquals(DianPuShouYeActivity.class.getName(), shop.getComponent().getClassName());
		// Here the shop id is an int extra, whereas category() reads the same "id" key with
		// getStringExtra.
		assertEquals(111, shop.getIntExtra("id", 0));
		assertEquals("阳光美食1号店", shop.getStringExtra("titleName"));
	}

	/** Another community chosen: the old home goes (CLEAR_TOP) and the rebuilt one's banner has its 4 pages; a tap opens its goods. */
	@Test
	public void bannerOfTheRebuiltHomeAfterACommunitySwitch() {
		prefs("user").edit().putString("shequid", "1").commit();
		// The activity is built through a controller kept in old, unlike with start(), so this
		// first home can be destroyed explicitly later.
		ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor("home shops", () -> ShengHuoChengActivityGroup.totallist.size() > 0);
		ShengHuoChengActivity.leftImg.performClick();
		DingWeiShouHuoAddressActivity dingwei = start(DingWeiShouHuoAddressActivity.class, nextStarted(old.get()));
		((EditText) dingwei.findViewById(R.id.ed_dingwei_city)).setText("北京");
		((EditText) dingwei.findViewById(R.id.ed_dingwei_address)).setText("海淀区中关村");
		click(dingwei, R.id.btn_dingwei);
		// Choosing the address switches the stored community; the next MainActivity is started
		// only after shequid reads "2".
		waitFor("community 2", () -> "2".equals(prefs("user").getString("shequid", "")));
		start(MainActivity.class, nextStarted(dingwei));
		// The static group now holds the rebuilt home, not the one built by old.
		ShengHuoChengActivityGroup g = ShengHuoChengActivityGroup.SHENGHUOCHENG_GROUP;
		ShengHuoChengActivity tab = (ShengHuoChengActivity) g.getLocalActivityManager().getActivity("first");
		ViewPager pager = (ViewPager) ((ViewGroup) tab.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView()).getChildAt(0);
		waitFor("banner", () -> pager.getAdapter() != null && shown(pager) != null);
		// The old home is destroyed only after the new banner is showing. The tap that follows
		// therefore checks that the rebuilt banner still works once the old activity is gone.
		old.destroy();
		shown(pager).performClick(); // 1st picture: goods 2111 of shop 211
		waitFor("goods", () -> shadowOf((Activity) g).peekNextStartedActivity() != null);
		Intent goods = nextStarted(g);
		assertEquals(ShangPingXiangQiActivity.class.getName(), goods.getComponent().getClassName());
		assertEquals(211, goods.getIntExtra("dianpuid", 0));
		// 4 pictures plus one copy at each end gives 4 + 2 = 6 adapter items.
		assertEquals(4 + 2, pager.getAdapter().getCount()); // 4 pages and the two end copies
	}

	/** The banner page in view. */
	private static View shown(ViewPager pager) {
		// The child whose left edge equals the pager's scrollX is the one filling the view. The
		// method returns null mid-scroll or before layout, which is why callers wrap it in
		// waitFor.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void searchFindsCommunityGoodsAndOpensOne() {
		home();
		SearchActivity a = open(ShengHuoChengActivity.rightImg, SearchActivity.class);
		ListView list = a.findViewById(R.id.search_lv);
		// Hot goods must be listed first, so that the count checked after the search reflects the
		// search and not the initial load.
		waitFor("hot goods", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		((EditText) a.findViewById(R.id.ed_shangpin)).setText("鸡丁");
		click(a, R.id.search_ivs);
		waitFor("found", () -> list.getAdapter().getCount() == 2);
		// Once results are shown, the zuixinrexiao block is hidden.
		assertFalse(a.findViewById(R.id.zuixinrexiao).isShown());
		// getView with a null convertView builds a fresh row, so the name and click handler come
		// from a full bind.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("宫保鸡丁", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		row.findViewById(R.id.khs).performClick();
		Intent detail = nextStarted(a);
		assertEquals(ShangPingXiangQiActivity.class.getName(), detail.getComponent().getClassName());
		// shangpinid is read as a long and dianpuid as an int. Reading an extra with the other
		// type gives the default 0, so both types are part of the check.
		assertEquals(1111L, detail.getLongExtra("shangpinid", 0));
		assertEquals(111, detail.getIntExtra("dianpuid", 0));
		// spxq 3 is what the search route leaves, against 0 for the banner route.
		assertEquals(3, prefs("user").getInt("spxq", -1));
	}

	@Test
	public void searchWithoutMatchShowsTheEmptyPicture() {
		home();
		SearchActivity a = open(ShengHuoChengActivity.rightImg, SearchActivity.class);
		ListView list = a.findViewById(R.id.search_lv);
		waitFor("hot goods", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// souye_iv stays hidden while hot goods are listed; a search with no match shows it and
		// leaves the adapter empty.
		assertFalse(a.findViewById(R.id.souye_iv).isShown());
		((EditText) a.findViewById(R.id.ed_shangpin)).setText("火星");
		click(a, R.id.search_ivs);
		waitFor("empty picture", () -> a.findViewById(R.id.souye_iv).isShown());
		assertEquals(0, list.getAdapter().getCount());
	}

	/** Adds the special offer from its grid icon; checkout asks for a first address and hands over to the order screen. */
	@Test
	public void specialOfferGoesToCartAndCheckout() {
		// The cart and the delivery address are kept per user, so the offer test logs in before
		// opening the home.
		login(PHONE, PASSWORD);
		home();
		TeJiaZhuanQuActivity a = open(ShengHuoChengActivity.tejiazuanqu, TeJiaZhuanQuActivity.class);
		GridView grid = (GridView) ((PullToRefreshAdapterViewBase<?>) a.findViewById(R.id.dianpushouye_gridview_tejia)).getRefreshableView();
		waitFor("offers", () -> grid.getAdapter().getCount() == 1);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("特价鸡蛋", ((TextView) cell.findViewById(R.id.shangpu_name_haowang)).getText().toString());
		cell.findViewById(R.id.shop_onclick_img_haowang).performClick();
		waitFor("badge", () -> "1".equals(TeJiaZhuanQuDianPuAdapter.buyNumView.getText().toString()));
		assertEquals("￥0.99", TeJiaZhuanQuActivity.hao_rmb_name_gos.getText().toString());
		// The cart is checked on the server as well, not only through the badge on screen.
		assertTrue(get(MSHC + "carshow1.action?userid=" + USERID).contains("特价鸡蛋"));
		click(a, R.id.hao_btn_xiaDan_tejia);
		// The test looks for the dialog's save button, not just any dialog, so that an earlier
		// dialog is not taken for the address dialog.
		waitFor("address dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_dizhi) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.ed_shouhuoren_name)).setText("张三");
		((EditText) d.findViewById(R.id.ed_shouhuoren_add_city)).setText("北京望京");
		((EditText) d.findViewById(R.id.ed_shouhuoren_add)).setText("1号楼");
		((RadioButton) d.findViewById(R.id.radio_btn_01)).setChecked(true);
		d.findViewById(R.id.btn_save_dizhi).performClick();
		waitFor("order screen", () -> shadowOf(a).peekNextStartedActivity() != null);
		Intent order = nextStarted(a);
		assertEquals(XinDingdanQueRenActivity.class.getName(), order.getComponent().getClassName());
		// The community id travels to the order screen as the string "1".
		assertEquals("1", order.getStringExtra("shequid"));
		assertEquals("张三(先生)", prefs("user").getString("namesYonghus", ""));
	}

	/** A special offer goes in a cart once: a second tap is refused and the cart keeps one. */
	@Test
	public void specialOfferOnlyOncePerCart() {
		login(PHONE, PASSWORD);
		home();
		TeJiaZhuanQuActivity a = open(ShengHuoChengActivity.tejiazuanqu, TeJiaZhuanQuActivity.class);
		GridView grid = (GridView) ((PullToRefreshAdapterViewBase<?>) a.findViewById(R.id.dianpushouye_gridview_tejia)).getRefreshableView();
		waitFor("offers", () -> grid.getAdapter().getCount() == 1);
		// The same icon view is tapped twice, so both taps hit one bound cell.
		View icon = grid.getAdapter().getView(0, null, grid).findViewById(R.id.shop_onclick_img_haowang);
		icon.performClick();
		waitFor("badge", () -> "1".equals(TeJiaZhuanQuDianPuAdapter.buyNumView.getText().toString()));
		icon.performClick();
		waitForToast("商品已存在，不可重复添加");
		// The trailing comma keeps a quantity of 1 from matching 10, 11 and so on.
		assertTrue(get(MSHC + "carshow1.action?userid=" + USERID).contains("\"shuliang\":1,"));
	}

	@Test
	public void promotionsListShopsAndOpenOne() {
		home();
		RenXingJianActivity a = open(ShengHuoChengActivity.youhuiquangroup, RenXingJianActivity.class);
		// Row 1 is read below, so the adapter is first checked for null and then for more than two
		// rows.
		waitFor("promoting shops", () -> adapter(a, R.id.shangchao_pull_refresh_renxingjian) != null
				&& adapter(a, R.id.shangchao_pull_refresh_renxingjian).getCount() > 2);
		assertFalse(a.findViewById(R.id.wurenxingjian).isShown());
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.shangchao_pull_refresh_renxingjian)).getRefreshableView();
		View row = list.getAdapter().getView(1, null, list);
		// The first child of the promotions container holds the row's first promotion text.
		assertEquals("满30减5", ((TextView) ((ViewGroup) row.findViewById(R.id.ll_shoujian_mianjian_name)).getChildAt(0)).getText().toString());
		list.performItemClick(null, 1, 0);
		Intent shop = nextStarted(a);
		assertEquals(DianPuShouYeActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(111, shop.getIntExtra("id", 0));
		// The shop id goes out as the int extra 111 and is also stored as the string "111" in the
		// preferences.
		assertEquals("111", prefs("user").getString("dianpuid", ""));
	}

	@Test
	public void shopRowsAreBoundWithoutInvalidatingTheirList() {
		home();
		// Binding a shop row, here row 2 of the home list, must not report a data change; a change
		// reported from getView would make the list rebind while it is laying out.
		bindsWithoutAChange(ShengHuoChengActivity.listView_frag.getRefreshableView(), 2);
		RenXingJianActivity a = open(ShengHuoChengActivity.youhuiquangroup, RenXingJianActivity.class);
		waitFor("promoting shops", () -> adapter(a, R.id.shangchao_pull_refresh_renxingjian) != null
				&& adapter(a, R.id.shangchao_pull_refresh_renxingjian).getCount() > 2);
		bindsWithoutAChange(((PullToRefreshListView) a.findViewById(R.id.shangchao_pull_refresh_renxingjian)).getRefreshableView(), 1);
	}

	/** Binds the row with its pictures and promotions and counts the changes its adapter reports meanwhile. */
	private static void bindsWithoutAChange(ListView list, int row) {
		// A one-element array lets the anonymous observer increment a count the method can still
		// read.
		int[] changes = { 0 };
		list.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// A null convertView forces a full bind, including pictures and promotions, while the
		// observer is registered.
		list.getAdapter().getView(row, null, list);
		assertEquals(0, changes[0]);
	}

	@Test
	public void giftShopsOpenTheShop() {
		home();
		DanNiYouLiActivity a = open(ShengHuoChengActivity.yaoqingyouli, DanNiYouLiActivity.class);
		GridView grid = (GridView) ((PullToRefreshAdapterViewBase<?>) a.findViewById(R.id.danniyouli_gridview)).getRefreshableView();
		// The test counts laid-out grid children, not adapter items, so the cell tapped below is
		// the grid's attached view with its click handling.
		waitFor("gift shops", () -> grid.getChildCount() == 1);
		View cell = grid.getChildAt(0);
		assertEquals("阳光美食1号店", ((TextView) cell.findViewById(R.id.tv_name_danni)).getText().toString());
		assertEquals("满20元有礼", ((TextView) cell.findViewById(R.id.tv_money_danni)).getText().toString());
		cell.performClick();
		Intent shop = nextStarted(a);
		assertEquals(DianPuShouYeActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(111, shop.getIntExtra("id", 0));
		assertEquals("111", prefs("user").getString("dianpuid", ""));
	}

	@Test
	public void domesticServiceShowsInfoOnly() {
		home();
		JiaZhengFuWuActivity a = open(ShengHuoChengActivity.SheQuQiTa_id, JiaZhengFuWuActivity.class);
		TextView info = a.findViewById(R.id.ningzai1);
		waitFor("service info", () -> info.getText().length() > 0);
		assertEquals("日常保洁 35元/小时", info.getText().toString());
		// This service button only shows a toast and starts no screen.
		click(a, R.id.rementfuwu_img3);
		waitForToast("亲，内测中。。。");
	}

	@Test
	public void newUserGiftIsSharedForACoupon() {
		login(PHONE, PASSWORD);
		home();
		// Before the share, the user's coupons contain the new-user gift once; the share adds a
		// second one.
		assertEquals(1, count(get(MSHC + "myyouhui.action?userid=" + PHONE), "新人红包"));
		assertTrue(ShengHuoChengActivity.xinrenli.isShown());
		ShengHuoChengActivity.xinrenli.performClick();
		waitForToast("分享成功---");
		// After sharing, the gift button hides and the xinrenli preference records 1.
		assertFalse(ShengHuoChengActivity.xinrenli.isShown());
		assertEquals(1, prefs("user").getInt("xinrenli", 0));
		// The coupon appears on the server after the toast, so its count is polled until it
		// reaches 2.
		waitFor("gift coupon", () -> count(get(MSHC + "myyouhui.action?userid=" + PHONE), "新人红包") == 2);
	}

	/** Guests get a login prompt instead: on the gift (give it up, or log in) and on inviting. */
	@Test
	public void guestsAreSentToLogIn() {
		ShengHuoChengActivityGroup g = home();
		// A guest who taps the gift gets a dialog instead of a share. Its buttons are found by
		// their text.
		ShengHuoChengActivity.xinrenli.performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登录");
		assertEquals(MainLoginActivity.class.getName(), nextStarted(g).getComponent().getClassName());
		// Calling home() again builds a fresh home after the login screen was requested. The gift
		// is still shown, since the guest neither logged in nor gave it up.
		home();
		assertTrue(ShengHuoChengActivity.xinrenli.isShown());
		ShengHuoChengActivity.xinrenli.performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "放弃新人礼");
		assertFalse(ShengHuoChengActivity.xinrenli.isShown());
		// Giving up the gift writes 0 to posd; the -1 default shows whether it was written at all.
		assertEquals(0, prefs("user").getInt("posd", -1));
		RenRenZhuanActivity earn = open(ShengHuoChengActivity.xinrenfuli, RenRenZhuanActivity.class);
		click(earn, R.id.lijiyaoqingBtn);
		Intent main = nextStarted(earn);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// A guest who taps invite is sent back to MainActivity with loginkuang_qiyong set to 1,
		// asking it to show the login box.
		assertEquals(1, main.getIntExtra("loginkuang_qiyong", 0));
	}

	/** 人人赚: my invitations, sharing the invite, and registering a friend face to face. */
	@Test
	public void inviteFriendsByShareAndFaceToFace() {
		login(PHONE, PASSWORD);
		home();
		RenRenZhuanActivity a = open(ShengHuoChengActivity.xinrenfuli, RenRenZhuanActivity.class);
		ListView invited = a.findViewById(R.id.yaoqing_list);
		waitFor("my invitations", () -> invited.getAdapter() != null && invited.getAdapter().getCount() == 1);
		View row = invited.getAdapter().getView(0, null, invited);
		// The invited friend's number is shown masked.
		assertEquals("138****0002", ((TextView) row.findViewById(R.id.yqing_bieren2)).getText().toString());
		// The share needs fahongbao, so the test waits for that field before tapping invite.
		waitFor("invite link", () -> a.fahongbao != null);
		click(a, R.id.lijiyaoqingBtn);
		waitForToast("分享成功---");
		click(a, R.id.mianduimianBtn);
		// Face to face sets shifuyaoqing to 1 and then opens registration for the friend.
		assertEquals(1, prefs("user").getInt("shifuyaoqing", 0));
		ResginActivity reg = start(ResginActivity.class, nextStarted(a));
		((EditText) reg.findViewById(R.id.user_tel_et)).setText("13800000009");
		click(reg, R.id.send_code);
		// The SMS code is read back from the test server once it has been sent to the new number.
		waitFor("sms code", () -> server.lastSmsCode("13800000009") != null);
		((EditText) reg.findViewById(R.id.code)).setText(server.lastSmsCode("13800000009"));
		click(reg, R.id.resgin_btn_user);
		// After the friend registers, their masked number appears in the inviter's list on the
		// server.
		waitFor("invite reward", () -> get(MSHC + "myInvite.action?userid=" + USERID).contains("138****0009"));
	}
}
