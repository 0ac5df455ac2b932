/*
 * Stands in for the shop server's catalogue endpoints: banners, notices, shop lists by community and
 * category, shop categories and goods, product detail, special offers, promotions, gifts, search,
 * shop info, sharing a shop and collections.
 */
package shopapi;

import static shopapi.Store.i;
import static shopapi.Store.m;
import static shopapi.Store.v;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import shopapi.ShopApiServer.Handler;
import shopapi.Store.Dianpu;
import shopapi.Store.Shangpin;
import shopapi.Store.Shequ;
import shopapi.Store.Shoucang;

class Shops {
	static final String TAGS = "/MshcWeb/images/shangpin/biaoqian/tehui.png";
	private static final int PAGE = 10;
	private final Store s;

	Shops(Store s) { this.s = s; }

	void register(Map<String, Handler> r) {
		r.put("imageHead3.action", p -> m("listImage", s.shequ(v(p, "id")).banners));
		r.put("findbyguanggao.action", p -> m("gonggao", s.shequ(v(p, "id")).gonggao));
		r.put("findByShequid5.action", this::findByShequid5);
		r.put("clickShop.action", this::clickShop);
		r.put("clickDianpu.action", p -> {
			Dianpu d = s.dianpu(i(v(p, "dpid")));
			return d == null ? "{}" : m("dianpuname", d.name, "huodong", d.huodong);
		});
		r.put("fenleishow.action", this::fenleishow);
		r.put("shangpingshow1.action", this::shangpingshow1);
		r.put("findzhiding.action", p -> {
			Dianpu d = s.dianpu(i(v(p, "dpid")));
			return m("zhiding", d == null || d.zhiding == null ? List.of() : d.zhiding);
		});
		r.put("shareShop.action", p -> {
			Dianpu d = s.dianpu(i(v(p, "dianpuid")));
			return d == null ? m("message", 0) : m("message", 1, "dianpulogo", d.logo, "dianpuname", d.name);
		});
		r.put("findbyshequdianpuid.action", this::dianjiaXinxi);
		r.put("shangpinall.action", this::shangpinall);
		r.put("findbytejia.action", this::findbytejia);
		r.put("findbyshequdianpuhuodong.action", this::huodong);
		r.put("findbyfulis.action", this::fulis);
		r.put("findShopByName.action", p -> search(inShequ(v(p, "shequid")), v(p, "shangpinname")));
		r.put("findbyshequrenxiao.action", p -> search(inShequ(v(p, "shequid")).and(sp -> sp.rexiao), ""));
		r.put("findbydinapushopname.action", p -> search(sp -> sp.dianpuid == i(v(p, "dianpuid")), v(p, "shangpinname")));
		r.put("findbydianpurexiao.action", p -> search(sp -> sp.dianpuid == i(v(p, "dianpuid")) && sp.rexiao, ""));
		r.put("shoucang.action", this::shoucang);
		r.put("showShoucang.action", this::showShoucang);
		r.put("deleteShoucang.action", this::deleteShoucang);
	}

	static double metres(double x1, double y1, double x2, double y2) {
		double k = Math.PI / 180, a = Math.sin((y2 - y1) * k / 2), b = Math.sin((x2 - x1) * k / 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(y1 * k) * Math.cos(y2 * k) * b * b));
	}

	/** On sale "A", sold out "0.0", or the seeded status text. */
	static String zhuangtai(Shangpin sp) { return "A".equals(sp.zhuangtai) && sp.kucun <= 0 ? "0.0" : sp.zhuangtai; }

	static String tag(Shangpin sp, String host) { return sp.tehui ? "http://" + host + TAGS : sp.biaoqian; }

	static <T> List<T> page(List<T> all, String pageNum) {
		int from = (Math.max(1, i(pageNum)) - 1) * PAGE;
		return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	private Predicate<Shangpin> inShequ(String shequid) {
		int q = s.shequ(shequid).id;
		return sp -> s.dianpu(sp.dianpuid).shequid == q;
	}

	private Object findByShequid5(Map<String, String> p) {
		Shequ q = s.shequ(v(p, "id"));
		int leixing = i(v(p, "leixing"));
		List<Dianpu> all = new ArrayList<>();
		for (Dianpu d : s.dianpu) if (d.shequid == q.id && (leixing == 0 || d.leixing == leixing)) all.add(d);
		double x = Store.d(v(p, "x")), y = Store.d(v(p, "y"));
		Comparator<Dianpu> c;
		switch (i(v(p, "paixu"))) {
		case 1: c = Comparator.comparingInt(d -> d.sudu); break;
		case 2: c = Comparator.comparingInt(d -> -d.pingjia); break;
		case 3: c = Comparator.comparingDouble(d -> d.qisong); break;
		case 4: c = Comparator.comparingInt(d -> -d.xiaoliang); break;
		case 5: c = Comparator.comparingDouble(d -> metres(x == 0 ? q.x : x, y == 0 ? q.y : y, d.x, d.y)); break;
		default: c = Comparator.comparingInt(d -> d.zhuangtai); // open shops first
		}
		all.sort(c);
		List<Map<String, Object>> list = new ArrayList<>();
		for (Dianpu d : page(all, v(p, "pageNum")))
			list.add(m("dianpuid", d.id, "dianpuname", d.name, "massages", d.massages, "imagesurl", d.images, "dianpulogo", d.logo,
					"lianxidizi", d.dizhi, "zhuangtaipaihu", d.zhuangtai, "yuyueshuomin", d.yuyue, "renzheng", d.renzheng));
		return list.isEmpty() ? "{}" : m("dianpushuju", list);
	}

	private Object clickShop(Map<String, String> p) {
		Shangpin sp = s.shangpin(i(v(p, "shopid")));
		if (sp == null) return "{}";
		Dianpu d = s.dianpu(sp.dianpuid);
		return m("dianpuid", d.id, "shequid", String.valueOf(d.shequid), "tehui", tag(sp, "www.store.example"));
	}

	private Object fenleishow(Map<String, String> p) {
		Dianpu d = s.dianpu(i(v(p, "id")));
		if (d == null) return "{}";
		boolean hot = false;
		for (Shangpin sp : s.shangpin) hot |= sp.dianpuid == d.id && sp.rexiao;
		return m("leibeilist", List.of(d.leibie, m("rexiao", hot ? "1" : "0")));
	}

	private Object shangpingshow1(Map<String, String> p) {
		int id = i(v(p, "id"));
		String leibei = v(p, "leibei");
		List<Map<String, Object>> all = new ArrayList<>();
		for (Shangpin sp : s.shangpin)
			if (sp.dianpuid == id && (leibei.isEmpty() || leibei.equals("0") || leibei.equals("1") && sp.rexiao || leibei.equals(sp.leibie)))
				all.add(item(sp, "www.shop.example"));
		return m("shoplist", page(all, v(p, "pageNum")));
	}

	private static Map<String, Object> item(Shangpin sp, String host) {
		return m("shanpinid", sp.id, "shangpinname", sp.name, "canpinpic", sp.pic, "yuanjia", sp.yuanjia, "xianjia", sp.xianjia,
				"biaoqian", tag(sp, host), "zhuangtai", zhuangtai(sp));
	}

	private Object dianjiaXinxi(Map<String, String> p) {
		Dianpu d = s.dianpu(i(v(p, "dianpuid")));
		if (d == null) return "{}";
		return m("shangpinlist", m("dianputupian", d.logo, "dianpumingcheng", d.name, "dianpudizhi", d.dizhi, "amtime", d.amtime,
				"pmtime", d.pmtime, "pingja", d.pingjia), "tatlelist", d.biaoti, "tupianlist", d.tubiao, "dianpuxiangqing", d.xiangqing);
	}

	private Object shangpinall(Map<String, String> p) {
		Shangpin sp = s.shangpin(i(v(p, "id")));
		if (sp == null) return "{}";
		List<String> pics = new ArrayList<>(), ids = new ArrayList<>();
		for (int g : sp.guanlian == null ? List.<Integer>of() : sp.guanlian) {
			pics.add(s.shangpin(g).pic);
			ids.add(String.valueOf(g));
		}
		if (pics.isEmpty()) pics.add("0");
		return m("shpxiangping", m("shangpinid", sp.id, "shangpinname", sp.name, "canpinpic", sp.pic,
				"yuanjia", String.valueOf(sp.yuanjia), "xianjia", String.valueOf(sp.xianjia),
				"kexuanyanse", sp.yanse == null ? List.of("0") : sp.yanse, "kexuanyansepic", sp.yansepic == null ? List.of() : sp.yansepic,
				"xinghao", sp.xinghao == null ? List.of("0") : sp.xinghao, "guanlianpic", pics, "guanxishangpin", ids,
				"shangpinjianjie", sp.jianjie == null ? List.of() : sp.jianjie));
	}

	private Object findbytejia(Map<String, String> p) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Shangpin sp : s.shangpin)
			if (sp.tehui && inShequ(v(p, "id")).test(sp)) {
				Map<String, Object> it = item(sp, "www.store.example");
				it.put("dinapuid", String.valueOf(sp.dianpuid));
				all.add(it);
			}
		List<Map<String, Object>> list = page(all, v(p, "pageNum"));
		return list.isEmpty() ? m("massages", "0") : m("massages", "1", "shoplist", list);
	}

	private Object huodong(Map<String, String> p) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Dianpu d : s.dianpu)
			if (d.shequid == s.shequ(v(p, "id")).id && d.man > 0)
				list.add(m("dianpuid", d.id, "dianpuname", d.name, "imagesurl", d.images,
						"huodngs", List.of(m("image", d.huodongimage, "shuoming", d.huodong)), "dianpulogo", d.logo, "renzheng", d.renzheng));
		return list.isEmpty() ? m("massages", "0") : m("massages", "1", "list", list);
	}

	private Object fulis(Map<String, String> p) {
		List<Map<String, Object>> all = new ArrayList<>();
		for (Dianpu d : s.dianpu)
			if (d.shequid == s.shequ(v(p, "shequid")).id && d.fuli != null)
				all.add(m("dianpuid", d.id, "dianpuname", d.name, "fuliimage", d.fuliimage, "money", d.fuli));
		return m("list", page(all, v(p, "pageNum")));
	}

	private Object search(Predicate<Shangpin> which, String word) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Shangpin sp : s.shangpin)
			if (which.test(sp) && sp.name.contains(word))
				list.add(m("id", sp.id, "dianpuid", sp.dianpuid, "shangpinname", sp.name, "canpinpic", sp.pic,
						"xianjia", String.valueOf(sp.xianjia), "yuanjia", String.valueOf(sp.yuanjia)));
		return m("shop", list);
	}

	// ---- collections: type 0 = shop, 1 = product (shopid)

	private Shoucang find(Map<String, String> p) {
		for (Shoucang c : s.shoucang)
			if (c.userid.equals(v(p, "shoucang.userid")) && c.type == i(v(p, "shoucang.shoucangtype"))
					&& (c.type == 0 ? c.dianpuid == i(v(p, "shoucang.dianpuid")) : c.shopid == i(v(p, "shoucang.shopid"))))
				return c;
		return null;
	}

	private Object shoucang(Map<String, String> p) {
		int type = i(v(p, "shoucang.shoucangtype"));
		if (s.user(v(p, "shoucang.userid")) == null) return m("message", 0);
		if (find(p) == null) {
			Shoucang c = new Shoucang();
			c.userid = v(p, "shoucang.userid");
			c.type = type;
			c.shopid = i(v(p, "shoucang.shopid"));
			c.dianpuid = i(v(p, "shoucang.dianpuid"));
			if (type == 1 && s.shangpin(c.shopid) != null) c.dianpuid = s.shangpin(c.shopid).dianpuid;
			if (s.dianpu(c.dianpuid) == null) return m("message", 0);
			c.shequid = String.valueOf(s.dianpu(c.dianpuid).shequid);
			s.shoucang.add(c);
		}
		return m("message", type == 1 ? 2 : 1);
	}

	/** Shops: {"dianpu":[...]}; products: {"shangpin":[{"shopid","shopname","canpinpic","xianjia","yuanjia","dianpuid"}]}. */
	private Object showShoucang(Map<String, String> p) {
		int type = i(v(p, "shoucang.shoucangtype"));
		List<Map<String, Object>> list = new ArrayList<>();
		for (Shoucang c : s.shoucang) {
			if (!c.userid.equals(v(p, "shoucang.userid")) || c.type != type) continue;
			Dianpu d = s.dianpu(c.dianpuid);
			Shangpin sp = s.shangpin(c.shopid);
			if (type == 0) list.add(m("dianpuid", String.valueOf(d.id), "dianpulogo", d.logo, "dianpuname", d.name, "shequid", d.shequid));
			else list.add(m("shopid", String.valueOf(sp.id), "shopname", sp.name, "canpinpic", sp.pic,
					"xianjia", String.valueOf(sp.xianjia), "yuanjia", String.valueOf(sp.yuanjia), "dianpuid", sp.dianpuid));
		}
		return list.isEmpty() ? "{}" : m(type == 0 ? "dianpu" : "shangpin", list);
	}

	private Object deleteShoucang(Map<String, String> p) {
		if (v(p, "shoucang.userid").isEmpty()) return m("message", 0);
		Shoucang c = find(p);
		return m("message", c != null && s.shoucang.remove(c) ? 1 : 2);
	}
}
