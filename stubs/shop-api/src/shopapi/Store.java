/*
 * Stands in for the shop server's database: the state of the stub shop server (ShopApiServer),
 * seeded from stubs/shop-api/seed.json at every start and kept in memory.
 */
package shopapi;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

class Store {
	static class Banner { String shuxing; int pipeiid; String imageurl; }
	static class Shequ {
		int id; String name, city, diqu, xinrenli, gonggao, tuisongbiaoti, tuisongneirong;
		double x, y; int tuisong; List<Banner> banners;
	}
	static class Zhiding { String biaoti, jianjie, tupian; }
	static class Dianpu {
		int id, shequid, leixing, zhuangtai, pingjia, xiaoliang, sudu;
		String name, massages, logo, dizhi, yuyue, renzheng, fujiafei, fapiao, amtime, pmtime,
				huodong, huodongimage, fuli, fuliimage;
		double qisong, peisong, man, jian, fujia, x, y;
		List<String> images, leibie, xiangqing, biaoti, tubiao;
		List<Zhiding> zhiding; List<Integer> fulishop;
	}
	static class Shangpin {
		int id, dianpuid, kucun, xianliang, shopshuxing; boolean tehui, rexiao;
		String leibie, name, pic, biaoqian, zhuangtai; double yuanjia, xianjia;
		List<String> yanse, yansepic, xinghao, jianjie; List<Integer> guanlian;
	}
	static class Jilu { String adddate, danhao, title; double cost, money; }
	static class User {
		String userid, tel, pw, paypw = "", email = "", realname = "", shenfen = "", shebei, shequid, yaoqingma, headImg;
		String lastDevice, kickedDevice, loginTime, claimDay; int xinrenli; double yue; boolean bangding;
		List<Jilu> jilu = new ArrayList<>();
	}
	static class Coupon { int id, shequid; String userid, type, shiyongyu, youxiaoqi; double jine; boolean used; }
	static class Reward { int id, money; String userid, jieshouzhe, status, time; boolean claimed; }
	static class Pingjia { int id; String logo, name, guanjia, shequ, image; }
	static class Address { int id; String userid, shequid, name, haoma, address, menpai, x, y; long used; }
	static class Shoucang { String userid, shequid; int type, shopid, dianpuid; }
	static class CarRow { int id, dianpuid, shangpinid, shuliang; String userid, shequid, xinghao, yanse; boolean selected = true; }
	static class Item { String pic, name, xinghao, yanse; int shangpinid, shuliang, shopshuxing; double jiage; }
	static class Order {
		String danhao, userid, shequid, outTradeNo, shouhuoren, tel, dizhi, yuyue, beizhu, fapiao, cretdate;
		String guanjia = "0", guanjiatel = "0", chajia = "0", pingjianame = "", fuli;
		int dianpuid, zhifufangshi, zhuangtai = 1, zhifuleixing, pingfen, youhuiquanstatus, coupon;
		double caigou, youhui, peisong, fujia, yingfu; boolean paid, yichang;
		long created, delivered; List<Item> items = new ArrayList<>(); List<String> times = new ArrayList<>();
	}

	// seed.json
	List<Shequ> shequ; List<Dianpu> dianpu; List<Shangpin> shangpin; List<User> users;
	List<Coupon> coupons; List<Reward> rewards; List<Pingjia> pingjia; Map<String, String> misc;
	// made by calls
	List<Address> addresses = new ArrayList<>();
	List<Shoucang> shoucang = new ArrayList<>();
	List<CarRow> cart = new ArrayList<>();
	List<Order> orders = new ArrayList<>();
	List<Map<String, String>> feedback = new ArrayList<>();
	Map<String, String> smsCodes = new HashMap<>();
	Map<String, Map<String, String>> prepays = new HashMap<>();
	Map<String, byte[]> uploads = new HashMap<>();
	int seq = 1000;

	static Store load(File dir) throws Exception {
		try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "seed.json").toPath()), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(r, Store.class);
		}
	}

	int next() { return ++seq; }

	User user(String userid) {
		for (User u : users) if (u.userid.equals(userid)) return u;
		return null;
	}

	User byTel(String tel) {
		for (User u : users) if (u.tel.equals(tel)) return u;
		return null;
	}

	/** The community of an id; "" or an unknown id is taken as the first one. */
	Shequ shequ(String id) {
		for (Shequ q : shequ) if (String.valueOf(q.id).equals(id.trim())) return q;
		return shequ.get(0);
	}

	Dianpu dianpu(int id) {
		for (Dianpu d : dianpu) if (d.id == id) return d;
		return null;
	}

	Shangpin shangpin(int id) {
		for (Shangpin s : shangpin) if (s.id == id) return s;
		return null;
	}

	Order order(String danhao) {
		for (Order o : orders) if (o.danhao.equals(danhao)) return o;
		return null;
	}

	/** Adds a balance record and changes the balance by money (negative = paid out). */
	void jilu(User u, double money, String danhao, String title) {
		u.yue = r2(u.yue + money);
		Jilu j = new Jilu();
		j.adddate = now("yyyy-MM-dd HH:mm"); j.cost = Math.abs(money); j.danhao = danhao; j.money = u.yue; j.title = title;
		u.jilu.add(0, j);
	}

	User newUser(String tel, String shebei, String shequid) {
		User u = new User();
		u.userid = String.valueOf(10000 + users.size() + 1);
		while (user(u.userid) != null) u.userid = String.valueOf(Integer.parseInt(u.userid) + 1);
		u.tel = tel; u.pw = "123456"; u.shebei = "0".equals(shebei) ? "" : shebei; u.lastDevice = u.shebei; u.shequid = shequid;
		u.yaoqingma = "Y" + u.userid; u.email = ""; u.realname = ""; u.shenfen = ""; u.paypw = "";
		u.headImg = misc.get("touxiang");
		users.add(u);
		return u;
	}

	Reward reward(String inviter, String phone) {
		Reward r = new Reward();
		r.id = next(); r.userid = inviter; r.jieshouzhe = phone; r.money = Integer.parseInt(misc.get("jianglijine"));
		r.status = "2"; r.time = now("yyyy-MM-dd");
		rewards.add(r);
		return r;
	}

	Coupon coupon(String userid, String type, double jine, String shequid) {
		Coupon c = new Coupon();
		c.id = next(); c.userid = userid; c.type = type; c.jine = jine; c.shequid = i(shequid);
		c.shiyongyu = "全部店铺"; c.youxiaoqi = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30L * 86400000));
		coupons.add(c);
		return c;
	}

	// ---- small helpers shared by the handlers

	static String v(Map<String, String> p, String k) {
		String s = p.get(k);
		return s == null ? "" : s.trim();
	}

	static int i(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			try {
				return (int) Double.parseDouble(s.trim());
			} catch (RuntimeException e2) {
				return 0;
			}
		}
	}

	static double d(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static double r2(double x) { return Math.round(x * 100) / 100.0; }

	static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int k = 0; k < kv.length; k += 2) m.put((String) kv[k], kv[k + 1]);
		return m;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The login password as the app sends it: md5(last 3 digits of the phone + md5(password)). */
	static String loginHash(String tel, String pw) { return md5(tel.substring(8, 11) + md5(pw)); }

	static boolean phone(String s) { return s.matches("^1[3578][0-9]{9}$"); }

	static String mask(String tel) { return tel.length() < 11 ? tel : tel.substring(0, 3) + "****" + tel.substring(7); }
}
