/*
 * Stands in for the shop server's order endpoints (confirm, prices, place, list, detail, order again,
 * cancel, failed orders, free gifts, rating) and the shop's own side, which the app has no screen for:
 * GET /stub/deliver.action?dingdanhao=...[&zhuangtai=2|3|4|7][&chajia=5.0&zhifuleixing=2|3].
 */
package shopapi;

import static shopapi.Store.d;
import static shopapi.Store.i;
import static shopapi.Store.m;
import static shopapi.Store.r2;
import static shopapi.Store.v;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopapi.ShopApiServer.Handler;
import shopapi.Store.Address;
import shopapi.Store.CarRow;
import shopapi.Store.Coupon;
import shopapi.Store.Dianpu;
import shopapi.Store.Item;
import shopapi.Store.Order;
import shopapi.Store.Pingjia;
import shopapi.Store.Reward;
import shopapi.Store.Shangpin;
import shopapi.Store.User;

class Orders {
	private final Store s;
	private final Cart cart;

	Orders(Store s) {
		this.s = s;
		cart = new Cart(s);
	}

	void register(Map<String, Handler> r) {
		r.put("finddingdanByUidshid.action", this::confirm);
		r.put("dingdantotalprice.action", this::dingdantotalprice);
		r.put("dingdansave.action", this::dingdansave);
		r.put("saveagain.action", this::saveagain);
		r.put("savezhangdan.action", this::savezhangdan);
		r.put("findjinqidingdan3.action", this::jinqi);
		r.put("findlishidingdan.action", this::lishi);
		r.put("finddingdanxiangqing3.action", this::xiangqing);
		r.put("showdingdan.action", this::showdingdan);
		r.put("dingdanjine.action", this::dingdanjine);
		r.put("findbydingdanquxiao.action", p -> m("massages", cancellable(p) != null ? "1" : "2"));
		r.put("updageyonhuquxiao.action", this::cancel);
		r.put("dingdanyichangchuli.action", this::yichang);
		r.put("showFuli.action", this::showFuli);
		r.put("manageFuliShop.action", p -> {
			Order o = s.order(v(p, "dindan.danhao"));
			if (o == null) return m("message", "0");
			o.fuli = v(p, "fulishopid").isEmpty() ? "0" : v(p, "fulishopid");
			return m("message", o.fuli.equals("0") ? "2" : "1");
		});
		r.put("enterPingjiaPage.action", p -> m("image", s.misc.get("pingjiaimage"), "pingjia", s.pingjia));
		r.put("getPingjiaImage.action", p -> {
			for (Pingjia e : s.pingjia) if (e.id == i(v(p, "id"))) return m("image", e.image);
			return "{}";
		});
		r.put("savePingjiaInfo.action", this::savePingjia);
		r.put("deliver.action", p -> m("message", advance(v(p, "dingdanhao"), p.containsKey("zhuangtai") ? i(v(p, "zhuangtai")) : 4,
				p.get("chajia"), i(v(p, "zhifuleixing"))) ? 1 : 0));
	}

	/** The shop's side: status 2 accepted, 3 delivering (a courier), 4 delivered, 7 not accepted (refunded, reported once). */
	boolean advance(String danhao, int zhuangtai, String chajia, int zhifuleixing) {
		Order o = s.order(danhao);
		if (o == null || o.zhuangtai > 4 || zhuangtai < o.zhuangtai || zhuangtai < 2 || zhuangtai > 4 && (zhuangtai != 7 || o.zhuangtai != 1)) return false;
		if (chajia != null) {
			o.chajia = chajia;
			o.zhifuleixing = zhifuleixing;
		}
		if (zhuangtai == 7) {
			refund(o, "订单未接单退款");
			o.yichang = true;
		} else if (zhuangtai >= 3 && o.guanjia.equals("0")) {
			o.guanjia = s.misc.get("guanjia");
			o.guanjiatel = s.misc.get("guanjiatel");
		}
		while (o.times.size() < Math.min(zhuangtai, 4)) o.times.add(Store.now("HH:mm"));
		if (zhuangtai == 4) o.delivered = System.currentTimeMillis();
		o.zhuangtai = zhuangtai;
		return true;
	}

	/** An order that won't be delivered: balance paid back, coupon and stock returned. */
	private void refund(Order o, String title) {
		User u = s.user(o.userid);
		for (Item it : o.items) s.shangpin(it.shangpinid).kucun += it.shuliang;
		if (u != null && o.paid && o.zhifufangshi == 3) s.jilu(u, o.yingfu, o.danhao, title);
		for (Coupon c : s.coupons) if (c.id == o.coupon) c.used = false;
	}

	/** youhui, caiguomoney, peisongmoney, fujiamoney and totalPrice of goods worth caigou in shop d. */
	private static Map<String, Object> prices(Dianpu d, double caigou) {
		double y = Cart.youhui(d, caigou);
		return m("youhui", y, "caiguomoney", caigou, "peisongmoney", d.peisong, "fujiamoney", d.fujia,
				"totalPrice", r2(caigou - y + d.peisong + d.fujia));
	}

	private Coupon coupon(String userid, int id) {
		User u = s.user(userid);
		for (Coupon c : s.coupons) if (c.id == id && u != null && c.userid.equals(u.userid) && !c.used) return c;
		return null;
	}

	private Object confirm(Map<String, String> p) {
		User u = s.user(v(p, "userid"));
		List<List<Map<String, Object>>> shops = new ArrayList<>();
		for (Map.Entry<Integer, List<CarRow>> e : Cart.byShop(cart.rows(v(p, "userid"), v(p, "shequid"), 0, true)).entrySet()) {
			Dianpu d = s.dianpu(e.getKey());
			List<Map<String, Object>> l = new ArrayList<>();
			for (CarRow c : e.getValue()) {
				Shangpin sp = s.shangpin(c.shangpinid);
				l.add(m("dianpuid", d.id, "dianpuname", d.name, "fapiao", d.fapiao, "yuyueshuoming", d.zhuangtai == 2 ? d.yuyue : "0",
						"fujiafei", d.fujiafei, "shopimg", sp.pic, "shopname", sp.name, "jiage", sp.xianjia, "shuliang", c.shuliang));
			}
			shops.add(l);
		}
		return m("zhuanghuyue", u == null ? 0.0 : u.yue, "zhifumima", u == null || u.paypw.isEmpty() ? 1 : 2, "diandanmassages", shops);
	}

	/** With shdzid the youhuijuan is a coupon id, without it the coupon's value in yuan. */
	private Object dingdantotalprice(Map<String, String> p) {
		Map<String, Object> moneys = m();
		double total = 0, youhui = 0;
		for (Map.Entry<Integer, List<CarRow>> e : Cart.byShop(cart.rows(v(p, "userid"), v(p, "shequid"), 0, true)).entrySet()) {
			Map<String, Object> pr = prices(s.dianpu(e.getKey()), cart.caigou(e.getValue()));
			moneys.put(String.valueOf(e.getKey()), pr);
			total += (Double) pr.get("totalPrice");
			youhui += (Double) pr.get("youhui");
		}
		if (moneys.isEmpty()) return m("moneys", moneys);
		Coupon c = coupon(v(p, "userid"), i(v(p, "youhuijuan")));
		double off = Math.min(total, p.containsKey("shdzid") ? (c == null ? 0 : c.jine) : d(v(p, "youhuijuan")));
		moneys.put("totalPrices", r2(total - off));
		moneys.put("youhuis", r2(youhui + off));
		return m("moneys", moneys);
	}

	private static String pick(String list, int k) {
		String[] a = list.split(",");
		return k >= 0 && k < a.length && !a[k].isEmpty() ? a[k] : "0";
	}

	/** One order of shop d; k is the shop's place in the per-shop lists of the form. */
	private Order create(Map<String, String> p, Dianpu d, List<Item> items, int k, Coupon c) {
		Order o = new Order();
		o.danhao = d.shequid + Store.now("yyMMddHHmmss") + String.format("%03d", s.next() % 1000);
		o.userid = v(p, "userid"); o.shequid = String.valueOf(d.shequid); o.dianpuid = d.id; o.items = items;
		o.shouhuoren = v(p, "dindan.shouhuoren"); o.tel = v(p, "dindan.tel"); o.dizhi = v(p, "dindan.shouhuodizhi");
		o.yuyue = pick(v(p, "dindan.yuyuesongdadate"), k); o.beizhu = pick(v(p, "dindan.dindanbeizhu"), k);
		o.fapiao = pick(v(p, "dindan.fapiaotaitou"), k);
		String zf = v(p, "dindan.zhifufangshi");
		o.zhifufangshi = zf.equals("1") || zf.equals("3") ? i(zf) : 2;
		if (o.zhifufangshi == 2) o.outTradeNo = zf;
		o.paid = o.zhifufangshi == 2;
		for (Item it : items) {
			o.caigou += it.jiage * it.shuliang;
			Shangpin sp = s.shangpin(it.shangpinid);
			sp.kucun -= it.shuliang;
		}
		o.caigou = r2(o.caigou);
		o.youhui = Cart.youhui(d, o.caigou); o.peisong = d.peisong; o.fujia = d.fujia;
		o.yingfu = r2(o.caigou - o.youhui + o.peisong + o.fujia);
		if (c != null) {
			c.used = true;
			o.coupon = c.id;
			o.yingfu = r2(Math.max(0, o.yingfu - c.jine));
		}
		o.cretdate = Store.now("yyyy-MM-dd HH:mm");
		o.created = System.currentTimeMillis();
		o.times.add(Store.now("HH:mm"));
		d.xiaoliang++;
		s.orders.add(0, o);
		return o;
	}

	/** After an order: the user's address becomes the default, and an inviter's reward becomes "used". */
	private void placed(Map<String, String> p) {
		for (Address a : s.addresses) if (a.id == i(v(p, "shdzid"))) a.used = s.next();
		User u = s.user(v(p, "userid"));
		if (u != null) for (Reward w : s.rewards) if (w.jieshouzhe.equals(u.tel) && w.status.equals("2")) w.status = "3";
	}

	/** One order per shop of the selected rows; refused when a shop's goods come to less than its minimum (qisong). */
	private Object dingdansave(Map<String, String> p) {
		List<CarRow> rows = cart.rows(v(p, "userid"), v(p, "shequid"), 0, true);
		if (rows.isEmpty() || v(p, "dindan.shouhuoren").isEmpty()) return m("massages", 0);
		for (Map.Entry<Integer, List<CarRow>> e : Cart.byShop(rows).entrySet())
			if (cart.caigou(e.getValue()) < s.dianpu(e.getKey()).qisong) return m("massages", 0);
		List<String> dp = List.of(v(p, "dipuids").split(","));
		Coupon c = coupon(v(p, "userid"), i(v(p, "dindan.youhuijuan")));
		for (Map.Entry<Integer, List<CarRow>> e : Cart.byShop(rows).entrySet()) {
			List<Item> items = new ArrayList<>();
			for (CarRow r : e.getValue()) {
				Shangpin sp = s.shangpin(r.shangpinid);
				items.add(item(sp, r.shuliang, r.xinghao, r.yanse));
			}
			create(p, s.dianpu(e.getKey()), items, dp.indexOf(String.valueOf(e.getKey())), c);
			c = null;
		}
		s.cart.removeAll(rows);
		placed(p);
		return m("massages", 1);
	}

	private static Item item(Shangpin sp, int n, String xinghao, String yanse) {
		Item it = new Item();
		it.shangpinid = sp.id; it.name = sp.name; it.pic = sp.pic; it.jiage = sp.xianjia; it.shuliang = n;
		it.xinghao = xinghao; it.yanse = yanse; it.shopshuxing = sp.shopshuxing;
		return it;
	}

	/** Order again: the old order's goods at today's prices. */
	private Object saveagain(Map<String, String> p) {
		Order old = s.order(v(p, "dindan.danhao"));
		if (old == null || v(p, "dindan.shouhuoren").isEmpty()) return m("massages", 0);
		List<Item> items = new ArrayList<>();
		for (Item it : old.items) {
			Shangpin sp = s.shangpin(it.shangpinid);
			if (sp.kucun < it.shuliang) return m("massages", 0);
			items.add(item(sp, it.shuliang, it.xinghao, it.yanse));
		}
		create(p, s.dianpu(old.dianpuid), items, 0, coupon(v(p, "userid"), i(v(p, "dindan.youhuijuan"))));
		placed(p);
		return m("massages", 1);
	}

	/** Pays the user's orders placed with the balance (zhifufangshi 3). */
	private Object savezhangdan(Map<String, String> p) {
		User u = s.user(v(p, "userid"));
		if (u == null) return m("massages", 0);
		double due = 0;
		for (Order o : s.orders) if (o.userid.equals(u.userid) && o.zhifufangshi == 3 && !o.paid && o.zhuangtai < 5) due += o.yingfu;
		if (due > u.yue + 0.001) return m("massages", 0);
		for (Order o : s.orders)
			if (o.userid.equals(u.userid) && o.zhifufangshi == 3 && !o.paid && o.zhuangtai < 5) {
				o.paid = true;
				s.jilu(u, -o.yingfu, o.danhao, "余额支付");
			}
		return m("massages", 1);
	}

	private int count(Order o) {
		int n = 0;
		for (Item it : o.items) n += it.shuliang;
		return n;
	}

	private Object jinqi(Map<String, String> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Order o : s.orders)
			if (o.userid.equals(v(p, "userid")) && o.zhuangtai <= 4)
				l.add(m("danhao", o.danhao, "cretdate", o.cretdate, "shuliang", String.valueOf(count(o)), "yingfujine", o.yingfu,
						"dianpulogo", s.dianpu(o.dianpuid).logo, "dindanzhuangtai", o.zhuangtai,
						"dindanzhuangtaidate", String.join(",", o.times), "zhifuleixing", o.zhifuleixing, "chajia", o.chajia,
						"guanjia", o.guanjia, "guanjiantel", o.guanjiatel));
		l = Shops.page(l, v(p, "pageNum"));
		return l.isEmpty() ? "{}" : m("diangdanlist", l);
	}

	private Object lishi(Map<String, String> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Order o : s.orders) {
			if (!o.userid.equals(v(p, "userid")) || o.zhuangtai <= 4) continue;
			long min = o.delivered == 0 ? -1 : (o.delivered - o.created) / 60000;
			String time = min < 0 ? "0" : min >= 1440 ? min / 1440 + "天" : min + "分钟";
			l.add(m("danhao", o.danhao, "cretdate", o.cretdate, "dianpulogo", s.dianpu(o.dianpuid).logo, "time", time,
					"pingfeng", String.valueOf(o.pingfen), "pingjianame", o.pingjianame, "dindanzhuangtai", o.zhuangtai));
		}
		return l.isEmpty() ? "{}" : m("lishidingdan", l);
	}

	private Order mine(Map<String, String> p) {
		Order o = s.order(v(p, "dindan.danhao"));
		return o != null && o.userid.equals(v(p, "userid")) ? o : null;
	}

	private Object xiangqing(Map<String, String> p) {
		Order o = mine(p);
		if (o == null) return "{}";
		Dianpu d = s.dianpu(o.dianpuid);
		List<Map<String, Object>> shop = new ArrayList<>();
		for (Item it : o.items)
			shop.add(m("shopimg", it.pic, "shopname", it.name, "jiage", String.valueOf(it.jiage), "shuliang", String.valueOf(it.shuliang),
					"yanse", it.yanse, "xinghao", it.xinghao, "shopshuxing", String.valueOf(it.shopshuxing)));
		return m("dingdanxp", m("dingdanhao", o.danhao, "shouhuoren", o.shouhuoren, "tel", o.tel, "shouhuodizhi", o.dizhi,
				"zhifufangshi", o.zhifufangshi, "dianpuid", d.id, "dinapuname", d.name, "fapiaotaitou", o.fapiao, "dianpustate", 1,
				"yuyuesongda", o.yuyue, "youhuis", o.youhui > 0 ? String.valueOf(o.youhui) : "0",
				"fujiafei", o.fujia > 0 ? String.valueOf(o.fujia) : "0", "yingfujines", String.valueOf(o.yingfu),
				"dindanbeizhu", o.beizhu, "youhuiquanstatus", s.user(o.userid) == null ? 1 : o.youhuiquanstatus, "shequid", o.shequid,
				"peisongshishou", String.valueOf(o.peisong), "dindanzhuangtai", o.zhuangtai, "shoplist", shop));
	}

	private Object showdingdan(Map<String, String> p) {
		Order o = mine(p);
		if (o == null) return "{}";
		User u = s.user(o.userid);
		Dianpu d = s.dianpu(o.dianpuid);
		List<Map<String, Object>> l = new ArrayList<>();
		for (Item it : o.items) l.add(m("shopimg", it.pic, "shopname", it.name, "jiage", s.shangpin(it.shangpinid).xianjia, "shuliang", it.shuliang));
		return m("zhuanghuyue", u == null ? 0.0 : u.yue, "zhifumima", u == null || u.paypw.isEmpty() ? 1 : 2,
				"diandanlist", m("dianpuid", d.id, "dianpuname", d.name, "fapiao", d.fapiao, "shangpi", l));
	}

	/** Prices of ordering an old order again; youhuijuan is the coupon's value in yuan, juli echoes shdzid. */
	private Object dingdanjine(Map<String, String> p) {
		Order o = mine(p);
		if (o == null) return "{}";
		double caigou = 0;
		for (Item it : o.items) caigou += s.shangpin(it.shangpinid).xianjia * it.shuliang;
		Map<String, Object> r = prices(s.dianpu(o.dianpuid), r2(caigou));
		double total = (Double) r.get("totalPrice"), off = Math.min(total, d(v(p, "youhuijuan")));
		r.put("totalPrices", r2(total - off));
		r.put("youhuis", r2((Double) r.get("youhui") + off));
		r.put("juli", v(p, "shdzid").isEmpty() ? "-1" : v(p, "shdzid"));
		return r;
	}

	private Order cancellable(Map<String, String> p) {
		Order o = mine(p);
		return o != null && o.zhuangtai == 1 && o.guanjia.equals("0") ? o : null;
	}

	private Object cancel(Map<String, String> p) {
		Order o = cancellable(p);
		if (o == null) return m("massages", "2");
		refund(o, "取消订单退款");
		o.zhuangtai = 5;
		return m("massages", "1");
	}

	private Object yichang(Map<String, String> p) {
		List<String> l = new ArrayList<>();
		double money = 0;
		for (Order o : s.orders)
			if (o.userid.equals(v(p, "userid")) && o.yichang) {
				o.yichang = false;
				l.add(o.danhao);
				money += o.paid ? o.yingfu : 0;
			}
		return l.isEmpty() ? m("massages", "2") : m("massages", "1", "money", String.valueOf(r2(money)), "list", l);
	}

	private Object showFuli(Map<String, String> p) {
		Order o = s.order(v(p, "dindan.danhao"));
		Dianpu d = o == null ? null : s.dianpu(o.dianpuid);
		if (d == null || o.zhuangtai != 1 || o.fuli != null || d.fulishop == null || d.fulishop.isEmpty()) return m("message", "0");
		List<Map<String, Object>> l = new ArrayList<>();
		for (int id : d.fulishop.subList(0, Math.min(4, d.fulishop.size()))) {
			Shangpin sp = s.shangpin(id);
			l.add(m("shopid", sp.id, "shopname", sp.name, "shopimage", sp.pic));
		}
		return m("message", "1", "fulishop", l);
	}

	private Object savePingjia(Map<String, String> p) {
		Order o = s.order(v(p, "orderid"));
		if (o == null || o.zhuangtai != 4) return m("message", 0);
		o.zhuangtai = 6;
		o.pingfen = i(v(p, "pingfen"));
		o.pingjianame = v(p, "pingjianame");
		return m("message", 1);
	}
}
