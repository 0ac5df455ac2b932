/*
 * Stands in for the shop server's cart and delivery-address endpoints. The cart rows belong to any
 * userid (guests too); the price sums here are the ones the order endpoints use as well.
 */
package shopapi;

import static shopapi.Store.i;
import static shopapi.Store.m;
import static shopapi.Store.r2;
import static shopapi.Store.v;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import shopapi.ShopApiServer.Handler;
import shopapi.Store.Address;
import shopapi.Store.CarRow;
import shopapi.Store.Dianpu;
import shopapi.Store.Shangpin;
import shopapi.Store.Shequ;

class Cart {
	private final Store s;

	Cart(Store s) { this.s = s; }

	void register(Map<String, Handler> r) {
		r.put("findbyuseridsid.action", this::findbyuseridsid);
		r.put("dianpuprice.action", p -> summary(v(p, "userid"), v(p, "shequid"), i(v(p, "car.dianpuid"))));
		r.put("addcarone.action", this::addcarone);
		r.put("addcars.action", this::addcars);
		r.put("findbycarshop.action", this::findbycarshop);
		r.put("carshow1.action", this::carshow1);
		r.put("selectshequ.action", p -> m("massages", 1));
		r.put("totaprice.action", this::totaprice);
		r.put("selectgouwuid.action", p -> {
			CarRow c = row(v(p, "car.id"));
			if (c == null) return m("massages", 0);
			c.selected = i(v(p, "car.type")) == 1;
			return m("massages", 1);
		});
		r.put("uqdatenum.action", this::uqdatenum);
		r.put("deletebyid.action", p -> m("massages", s.cart.remove(row(v(p, "car.id"))) ? "1" : "0"));
		r.put("changeCarTehui.action", p -> {
			s.cart.removeIf(c -> c.userid.equals(v(p, "address.tel")) && s.shangpin(c.shangpinid).tehui);
			return m("message", 1);
		});
		r.put("defaultAddress.action", this::defaultAddress);
		r.put("saveAddress.action", this::saveAddress);
		r.put("showAddress.action", p -> m("address", addresses(v(p, "address.tel"), v(p, "address.shequid"))));
		r.put("deletedizhi.action", p -> m("massage", s.addresses.removeIf(a -> a.id == i(v(p, "address.id"))) ? 1 : 2));
	}

	private CarRow row(String id) {
		for (CarRow c : s.cart) if (c.id == i(id)) return c;
		return null;
	}

	/** The user's rows in a community ("" = the first one), of one shop (0 = all), optionally only the selected ones. */
	List<CarRow> rows(String userid, String shequid, int dianpuid, boolean selected) {
		String q = String.valueOf(s.shequ(shequid).id);
		List<CarRow> l = new ArrayList<>();
		for (CarRow c : s.cart)
			if (c.userid.equals(userid) && c.shequid.equals(q) && (dianpuid == 0 || c.dianpuid == dianpuid) && (!selected || c.selected)) l.add(c);
		return l;
	}

	/** Rows grouped by shop, in the order the shops first appear. */
	static Map<Integer, List<CarRow>> byShop(List<CarRow> rows) {
		Map<Integer, List<CarRow>> m = new LinkedHashMap<>();
		for (CarRow c : rows) m.computeIfAbsent(c.dianpuid, k -> new ArrayList<>()).add(c);
		return m;
	}

	double caigou(List<CarRow> rows) {
		double t = 0;
		for (CarRow c : rows) t += s.shangpin(c.shangpinid).xianjia * c.shuliang;
		return r2(t);
	}

	/** The shop's discount (man/jian) earned by goods worth caigou. */
	static double youhui(Dianpu d, double caigou) { return d.man > 0 && caigou >= d.man ? d.jian : 0; }

	private Map<String, Object> summary(String userid, String shequid, int dianpuid) {
		double total = 0, jian = 0, cha = 0;
		int count = 0;
		for (Map.Entry<Integer, List<CarRow>> e : byShop(rows(userid, shequid, dianpuid, false)).entrySet()) {
			Dianpu d = s.dianpu(e.getKey());
			double c = caigou(e.getValue());
			jian += youhui(d, c);
			cha += d.man > 0 && c < d.man ? d.man - c : 0;
			total += c - youhui(d, c);
			for (CarRow r : e.getValue()) count += r.shuliang;
		}
		return m("jianmoneys", r2(jian), "shuliangs", count, "cha", r2(cha), "totalPrice", r2(total));
	}

	private Object findbyuseridsid(Map<String, String> p) {
		String u = v(p, "userid");
		if (s.cart.stream().noneMatch(c -> c.userid.equals(u))) return m("massage", 1);
		List<CarRow> here = rows(u, v(p, "shequid"), 0, false);
		if (here.isEmpty()) return m("massage", 3);
		for (CarRow c : here) if (s.dianpu(c.dianpuid).zhuangtai == 3) return m("massage", 4);
		return m("massage", 2);
	}

	/** Adds n of a product: 1 = new row, 2 = more of a row, 0 = no such product, 3 = out of stock, 4 = limit reached. */
	private int add(String userid, int shangpinid, int n, String xinghao, String yanse) {
		Shangpin sp = s.shangpin(shangpinid);
		if (sp == null || userid.isEmpty() || n <= 0) return 0;
		CarRow row = null;
		for (CarRow c : s.cart)
			if (c.userid.equals(userid) && c.shangpinid == shangpinid && c.xinghao.equals(xinghao) && c.yanse.equals(yanse)) row = c;
		int qty = (row == null ? 0 : row.shuliang) + n;
		if (!"A".equals(Shops.zhuangtai(sp)) || qty > sp.kucun) return 3;
		if (sp.xianliang > 0 && qty > sp.xianliang) return 4;
		if (row != null) {
			row.shuliang = qty;
			return 2;
		}
		row = new CarRow();
		row.id = s.next(); row.userid = userid; row.shangpinid = shangpinid; row.dianpuid = sp.dianpuid; row.shuliang = n;
		row.shequid = String.valueOf(s.dianpu(sp.dianpuid).shequid); row.xinghao = xinghao; row.yanse = yanse;
		s.cart.add(row);
		return 1;
	}

	private Object added(int code, String userid, String shequid, int dianpuid) {
		if (code != 1 && code != 2) return m("massages", code);
		Map<String, Object> r = summary(userid, shequid, dianpuid);
		r.put("massages", code);
		return r;
	}

	private Object addcarone(Map<String, String> p) {
		int code = add(v(p, "userid"), i(v(p, "shangpinid")), 1, "0", "0");
		return added(code, v(p, "userid"), v(p, "shequid"), i(v(p, "car.dianpuid")));
	}

	/** shangpins "101,205,", car.xinghao "M,0", car.yanse "红,0", shuliangs "2,1": one entry per product. */
	private Object addcars(Map<String, String> p) {
		String[] ids = v(p, "shangpins").split(","), xh = v(p, "car.xinghao").split(","), ys = v(p, "car.yanse").split(","),
				n = v(p, "shuliangs").split(",");
		int code = 0;
		for (int k = 0; k < ids.length && !ids[k].isEmpty(); k++) {
			int c = add(v(p, "userid"), i(ids[k]), k < n.length ? i(n[k]) : 1, k < xh.length ? xh[k] : "0", k < ys.length ? ys[k] : "0");
			if (k == 0 || c != 1 && c != 2) code = c;
			if (c != 1 && c != 2) break;
		}
		return added(code, v(p, "userid"), v(p, "shequid"), i(v(p, "car.dianpuid")));
	}

	private Object findbycarshop(Map<String, String> p) {
		String u = v(p, "userid");
		if (s.cart.stream().noneMatch(c -> c.userid.equals(u))) return m("massage", 1);
		return m("massage", s.cart.stream().anyMatch(c -> c.userid.equals(u) && c.shangpinid == i(v(p, "shangpinid"))) ? 3 : 2);
	}

	private Object carshow1(Map<String, String> p) {
		Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
		for (CarRow c : s.cart) {
			if (!c.userid.equals(v(p, "userid"))) continue;
			Shangpin sp = s.shangpin(c.shangpinid);
			groups.computeIfAbsent(c.shequid, k -> new ArrayList<>()).add(m("shangpiid", c.id, "shequid", c.shequid,
					"shequname", s.shequ(c.shequid).name, "shopname", sp.name, "shopimg", sp.pic, "jiage", sp.xianjia,
					"shuliang", c.shuliang, "xinghao", c.xinghao, "yanse", c.yanse, "xuangzhongzhuangtai", c.selected ? 1 : 0,
					"dianpuzhuangtai", s.dianpu(c.dianpuid).zhuangtai, "shopshuxing", sp.shopshuxing));
		}
		return m("carxinxi", new ArrayList<>(groups.values()));
	}

	private Object totaprice(Map<String, String> p) {
		double total = 0, youhui = 0;
		for (Map.Entry<Integer, List<CarRow>> e : byShop(rows(v(p, "userid"), v(p, "shequid"), 0, true)).entrySet()) {
			double c = caigou(e.getValue()), y = youhui(s.dianpu(e.getKey()), c);
			total += c - y;
			youhui += y;
		}
		return m("totalPrice", r2(total), "youhui", r2(youhui));
	}

	private Object uqdatenum(Map<String, String> p) {
		CarRow c = row(v(p, "car.id"));
		int n = i(v(p, "car.shuliang"));
		if (c == null) return m("massages", 0);
		if (n <= 0) {
			s.cart.remove(c);
			return m("massages", 1);
		}
		Shangpin sp = s.shangpin(c.shangpinid);
		if (n > sp.kucun) return m("massages", 3);
		if (sp.xianliang > 0 && n > sp.xianliang) return m("massages", 4);
		c.shuliang = n;
		return m("massages", 1);
	}

	// ---- addresses, per userid and community; the one saved or used last is the default

	/** How far from the community (metres) its shops deliver. */
	static final double RANGE = 5000;

	List<Map<String, Object>> addresses(String userid, String shequid) {
		String q = String.valueOf(s.shequ(shequid).id);
		List<Address> l = new ArrayList<>();
		for (Address a : s.addresses) if (a.userid.equals(userid) && a.shequid.equals(q)) l.add(a);
		l.sort((a, b) -> Long.compare(b.used, a.used));
		List<Map<String, Object>> out = new ArrayList<>();
		for (Address a : l) out.add(m("dizhiId", a.id, "name", a.name, "haoma", a.haoma, "address", a.address));
		return out;
	}

	private Object defaultAddress(Map<String, String> p) {
		List<Map<String, Object>> l = addresses(v(p, "address.tel"), v(p, "address.shequid"));
		return l.isEmpty() ? m("address", null) : m("qiehuan", l.size() > 1 ? 2 : 1, "address", List.of(l.get(0)));
	}

	private Object saveAddress(Map<String, String> p) {
		Address a = new Address();
		a.id = s.next(); a.used = a.id; a.userid = v(p, "address.tel"); a.shequid = String.valueOf(s.shequ(v(p, "address.shequid")).id);
		a.name = v(p, "address.name"); a.haoma = v(p, "address.haoma"); a.menpai = v(p, "address.menpai");
		a.address = a.menpai.isEmpty() || a.menpai.equals("0") ? v(p, "address.address") : v(p, "address.address") + a.menpai;
		a.x = v(p, "address.x"); a.y = v(p, "address.y");
		if (a.userid.isEmpty() || a.name.isEmpty() || a.haoma.isEmpty()) return m("message", 0);
		Shequ q = s.shequ(a.shequid);
		if (Shops.metres(Store.d(a.x), Store.d(a.y), q.x, q.y) > RANGE) return m("message", 1);
		s.addresses.add(a);
		return m("message", 2);
	}
}
