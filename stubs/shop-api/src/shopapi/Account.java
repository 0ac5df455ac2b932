/*
 * Stands in for the shop server's account and community endpoints (register, SMS code, login,
 * passwords, phone, email, real name, device, the "me" page, community choice).
 */
package shopapi;

import static shopapi.Store.loginHash;
import static shopapi.Store.m;
import static shopapi.Store.phone;
import static shopapi.Store.v;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import shopapi.ShopApiServer.Handler;
import shopapi.Store.Coupon;
import shopapi.Store.Reward;
import shopapi.Store.Shequ;
import shopapi.Store.User;

class Account {
	private final Store s;
	private final Random random = new Random();

	Account(Store s) { this.s = s; }

	void register(Map<String, Handler> r) {
		r.put("showCode.action", this::showCode);
		r.put("backCode.action", this::backCode);
		r.put("findbyhaoma.action", p -> m("massage", !phone(v(p, "user.tel")) ? 2 : s.byTel(v(p, "user.tel")) != null ? 0 : 1));
		r.put("userReg3.action", p -> reg(p, false));
		r.put("userReg.action", p -> reg(p, false));
		r.put("yaoqingmazuce.action", p -> reg(p, true));
		r.put("faceToFace.action", this::faceToFace);
		r.put("changPassword.action", this::changPassword);
		r.put("login4.action", this::login4);
		r.put("userLogin.action", this::login4);
		r.put("Denglulinshi.action", p -> m("message", 1));
		r.put("findbydenglu1.action", p -> m("massages", v(p, "user.password").isEmpty() ? 0 : pwOk(s.user(v(p, "user.tel")), v(p, "user.password")) ? 2 : 1));
		r.put("checkPwd1.action", p -> m("message", v(p, "pwd").isEmpty() ? 3 : pwOk(s.user(v(p, "tel")), v(p, "pwd")) ? 1 : 2));
		r.put("checkShenfen.action", this::checkShenfen);
		r.put("loginpwd1.action", this::loginpwd1);
		r.put("uqdatephone.action", this::uqdatephone);
		r.put("getSafe.action", this::getSafe);
		r.put("changeSheBei.action", this::changeSheBei);
		r.put("renzheng.action", this::renzheng);
		r.put("boundEmail.action", this::boundEmail);
		r.put("updateEmail.action", p -> m("message", u(p, "tel") != null && !u(p, "tel").email.isEmpty() ? 1 : 2));
		r.put("userOut.action", p -> m("massage", 0));
		r.put("back.action", this::back);
		r.put("backlongin.action", this::backlongin);
		r.put("sendEmail.action", this::sendEmail);
		r.put("gerenzhongxin.action", this::gerenzhongxin);
		r.put("defaultShequ.action", this::defaultShequ);
		r.put("shequXinrenli.action", p -> m("xinrenli", s.shequ(v(p, "shequid")).xinrenli));
		for (String k : new String[] { "shequCity.action", "shequCityAll.action", "nearShequ.action", "dingWeiShequ.action", "dingWei.action" })
			r.put(k, this::shequList);
	}

	private User u(Map<String, String> p, String k) { return s.user(v(p, k)); }

	/** A login password as sent: its hash with the phone's last 3 digits (compared ignoring case). */
	private static boolean pwOk(User u, String hash) {
		return u != null && loginHash(u.tel, u.pw).equalsIgnoreCase(hash);
	}

	private String sms(String tel) {
		String code = String.format("%06d", random.nextInt(1000000));
		s.smsCodes.put(tel, code);
		// The code is printed to standard output instead of sent as a text message, so whoever
		// runs the server reads it from the console.
		System.out.println("[shop-api] sms code for " + tel + ": " + code);
		return code;
	}

	private Object showCode(Map<String, String> p) {
		String tel = v(p, "user.tel");
		if (!phone(tel)) return m("massage", 2);
		if (s.byTel(tel) != null) return m("massage", 0);
		sms(tel);
		return m("massage", 1);
	}

	/** Password recovery: a code for a registered phone. */
	private Object backCode(Map<String, String> p) {
		String tel = v(p, "user.tel");
		if (!phone(tel)) return m("massage", "2");
		if (s.byTel(tel) == null) return m("massage", "0");
		sms(tel);
		return m("massage", "1");
	}

	/** userReg3 / userReg (code = the SMS code) and yaoqingmazuce (code = a friend's invite code). */
	private Object reg(Map<String, String> p, boolean invite) {
		String tel = v(p, "user.tel"), code = v(p, "code");
		if (tel.isEmpty() || code.isEmpty()) return m("massage", 1);
		if (!phone(tel)) return m("massage", 4);
		if (s.byTel(tel) != null) return m("massage", 0);
		User inviter = null;
		if (invite) {
			for (User x : s.users) if (code.equalsIgnoreCase(x.yaoqingma)) inviter = x;
			if (inviter == null) return m("massage", 2);
		} else if (!code.equals(s.smsCodes.get(tel))) return m("massage", 2);
		s.smsCodes.remove(tel);
		User u = s.newUser(tel, v(p, "user.shebeiId"), v(p, "user.defaultShequ"));
		if (inviter != null) s.reward(inviter.userid, tel);
		return m("massage", 3, "userid", u.userid);
	}

	/** The inviter (logged in) registered a friend face to face: the friend's invite reward. */
	private Object faceToFace(Map<String, String> p) {
		User inviter = u(p, "userid");
		String tel = v(p, "jieshouzhe");
		if (inviter == null || s.byTel(tel) == null) return m("message", "0");
		for (Reward w : s.rewards) if (w.jieshouzhe.equals(tel)) return m("message", "1");
		s.reward(inviter.userid, tel);
		return m("message", "1");
	}

	private Object changPassword(Map<String, String> p) {
		User u = s.byTel(v(p, "user.tel"));
		if (u == null || !u.pw.equals(v(p, "user.password")) || v(p, "pw").isEmpty()) return m("massage", 0);
		u.pw = v(p, "pw");
		return m("massage", 2);
	}

	private Object login4(Map<String, String> p) {
		String tel = v(p, "user.tel"), pw = v(p, "user.password"), device = v(p, "user.shebeiId");
		if (tel.isEmpty() || pw.isEmpty()) return m("massage", 0, "userid", "", "xinrenli", 0, "canshu", 0);
		User u = s.byTel(tel);
		if (!pwOk(u, pw)) return m("massage", 1, "userid", "", "xinrenli", 0, "canshu", 0);
		int canshu = 0;
		if (u.lastDevice != null && !u.lastDevice.isEmpty() && !device.isEmpty() && !u.lastDevice.equals(device)) {
			u.kickedDevice = u.lastDevice;
			canshu = 1;
		}
		if (!device.isEmpty()) u.lastDevice = device;
		u.loginTime = Store.now("yyyyMMddHHmmss");
		if (!v(p, "user.defaultShequ").isEmpty()) u.shequid = v(p, "user.defaultShequ");
		return m("massage", 2, "userid", u.userid, "xinrenli", u.xinrenli, "canshu", canshu);
	}

	private Object checkShenfen(Map<String, String> p) {
		User u = u(p, "tel");
		String last6 = v(p, "shenfen");
		return m("message", u != null && last6.length() == 6 && u.shenfen.endsWith(last6) ? 1 : 2);
	}

	private Object loginpwd1(Map<String, String> p) {
		User u = u(p, "tel");
		String old = v(p, "yuanmima"), pw = v(p, "xinmima");
		if (u == null || old.isEmpty() || pw.isEmpty()) return m("message", "3");
		boolean initial = u.pw.equals("123456") && loginHash(u.tel, "-1").equalsIgnoreCase(old);
		if (!initial && !pwOk(u, old)) return m("message", "2");
		u.pw = pw;
		return m("message", "1");
	}

	private Object uqdatephone(Map<String, String> p) {
		User u = u(p, "userid");
		String tel = v(p, "user.tel"), code = v(p, "code");
		if (u == null || tel.isEmpty() || code.isEmpty()) return m("massage", 2);
		if (!phone(tel)) return m("massage", 5);
		if (s.byTel(tel) != null) return m("massage", 1);
		if (!code.equals(s.smsCodes.get(tel))) return m("massage", 3);
		s.smsCodes.remove(tel);
		u.tel = tel;
		return m("massage", 4);
	}

	private Object getSafe(Map<String, String> p) {
		User u = u(p, "tel");
		if (u == null) return "{}";
		boolean real = !u.shenfen.isEmpty();
		return m("denglumima", u.pw.equals("123456") ? "1" : "2", "emailnum", u.email.isEmpty() ? "0" : u.email,
				"email", u.email.isEmpty() ? "1" : "2", "zhfumima", u.paypw.isEmpty() ? "1" : "2",
				"shenfenzhenghao", real ? u.shenfen : "0", "realname", real ? u.realname : "0",
				"chushishebei", u.shebei == null || u.shebei.isEmpty() ? "0" : u.shebei);
	}

	private Object changeSheBei(Map<String, String> p) {
		User u = u(p, "userid");
		if (u == null || v(p, "chushishebei").isEmpty()) return m("message", 2);
		u.shebei = v(p, "chushishebei");
		return m("message", 1);
	}

	private Object renzheng(Map<String, String> p) {
		User u = u(p, "tel");
		String name = v(p, "realname"), id = v(p, "shenfenzhenghao");
		if (name.isEmpty() || id.isEmpty()) return m("message", 3);
		if (u == null || id.length() != 18) return m("message", 2);
		u.realname = name;
		u.shenfen = id;
		return m("message", 1);
	}

	/** The confirmation mail can't be followed here, so the address is bound at once. */
	private Object boundEmail(Map<String, String> p) {
		User u = u(p, "tel");
		if (u == null || !v(p, "email").contains("@")) return m("message", 2);
		u.email = v(p, "email");
		return m("message", 1);
	}

	private Object back(Map<String, String> p) {
		String tel = v(p, "user.tel");
		if (!phone(tel)) return m("massage", "0");
		User u = s.byTel(tel);
		if (u == null) return m("massage", "1");
		return m("user.email", u.email, "user.tel", u.tel, "user.shebeiId", u.shebei);
	}

	/** Password recovery with the code from backCode: the password goes back to the initial 123456. */
	private Object backlongin(Map<String, String> p) {
		String tel = v(p, "user.tel"), code = v(p, "code");
		if (tel.isEmpty() || code.isEmpty()) return m("massage", "1");
		User u = s.byTel(tel);
		if (u == null || !code.equals(s.smsCodes.get(tel))) return m("massage", "2");
		s.smsCodes.remove(tel);
		u.pw = "123456";
		return m("massage", "3");
	}

	private Object sendEmail(Map<String, String> p) {
		for (User u : s.users) if (!u.email.isEmpty() && u.email.equals(v(p, "user.email"))) return m("massage", "1");
		return m("massage", "0");
	}

	private Object gerenzhongxin(Map<String, String> p) {
		User u = u(p, "userid");
		if (u == null) return "{}";
		int count = 0, money = 0, youhui = 0;
		for (Reward w : s.rewards) if (w.userid.equals(u.userid) && !w.claimed) { count++; money += w.money; }
		for (Coupon c : s.coupons) if (c.userid.equals(u.userid) && !c.used) youhui++;
		int level = 1 + (u.paypw.isEmpty() ? 0 : 1) + (u.email.isEmpty() ? 0 : 1) + (u.shenfen.isEmpty() ? 0 : 1);
		return m("userinfo", List.of(m("username", u.tel, "headImg", u.headImg, "anquanjibie", level, "jianglicount", count,
				"renzheng", u.shenfen.isEmpty() ? 0 : 1, "totalmoney", money, "youhuiquancount", youhui, "yue", u.yue)));
	}

	private Object defaultShequ(Map<String, String> p) {
		User u = u(p, "userid");
		if (u == null) return m("message", 0);
		u.shequid = String.valueOf(s.shequ(v(p, "shequid")).id);
		return m("message", 1);
	}

	/** The communities (of `city` if given), nearest first when x/y are given; distance in metres. */
	private Object shequList(Map<String, String> p) {
		List<Map<String, Object>> list = new ArrayList<>();
		double x = Store.d(v(p, "x")), y = Store.d(v(p, "y"));
		for (Shequ q : s.shequ) {
			if (!v(p, "city").isEmpty() && !q.city.startsWith(v(p, "city"))) continue;
			double dist = x == 0 && y == 0 ? 0 : Shops.metres(x, y, q.x, q.y);
			list.add(m("shequ_id", String.valueOf(q.id), "shequ_name", q.name, "suoshu_shensi", q.city, "diqu_name", q.diqu,
					"distance", String.format("%.1f", dist), "xinrenli", q.xinrenli));
		}
		list.sort((a, b) -> Double.compare(Double.parseDouble((String) a.get("distance")), Double.parseDouble((String) b.get("distance"))));
		return m("dingweiList", list);
	}
}
