/*
 * Stands in for the shop server's payment endpoints (Alipay merchant data, WeChat unified order, the
 * payment notification, balance, pay password, price differences, balance records) and its coupon and
 * reward endpoints. Nothing here pays: a top-up, an online difference, an order paid online or the verification
 * that binds a withdrawal account is credited only by a call of notify_url.jsp (what Alipay's servers would
 * send; a test sends it itself).
 */
package shopapi;

import static shopapi.Store.d;
import static shopapi.Store.m;
import static shopapi.Store.md5;
import static shopapi.Store.v;

import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import shopapi.ShopApiServer.Handler;
import shopapi.Store.Coupon;
import shopapi.Store.Order;
import shopapi.Store.Reward;
import shopapi.Store.User;

class Pay {
	private static String privateKey;
	private final Store s;

	Pay(Store s) { this.s = s; }

	void register(Map<String, Handler> r) {
		r.put("zhifu.action", p -> m("partner", s.misc.get("partner"), "seller_id", s.misc.get("seller_id"), "private_key", key(),
				"out_trade_no", s.shequ(v(p, "shequid")).id + Store.now("yyMMddHHmmss")));
		r.put("weixingfangwen.action", this::weixin);
		r.put("notify_url.jsp", this::notifyUrl);
		r.put("zhiFuPwd.action", p -> m("message", u(p) == null || u(p).paypw.isEmpty() ? 1 : 2));
		r.put("paypw.action", this::paypw);
		r.put("findbyuserid1.action", p -> m("massages", u(p) != null && !u(p).paypw.isEmpty()
				&& md5(u(p).userid + md5(u(p).paypw)).equalsIgnoreCase(v(p, "zhifuMima")) ? 1 : 2));
		r.put("checkZhifuYue.action", p -> m("message", u(p) != null && u(p).yue >= d(v(p, "money")) ? "1" : "0"));
		r.put("savezhangdanchajia.action", this::chajia);
		r.put("findbydingdanzhifu.action", p -> {
			Order o = s.order(v(p, "dindan.danhao"));
			return m("massages", o != null && o.userid.equals(v(p, "userid")) && o.zhifuleixing == 2 && (!o.chajia.equals("0") || !o.paid) ? "1" : "2");
		});
		r.put("checkTixianInfo.action", p -> u(p) == null ? "{}" : m("money", String.valueOf(u(p).yue), "bangding", u(p).bangding ? 1 : 0));
		r.put("yuETiXian4.action", this::tixian);
		r.put("findbyuseridday.action", p -> u(p) == null || u(p).jilu.isEmpty() ? "{}" : m("jilushow", u(p).jilu));
		r.put("myyouhui.action", this::myyouhui);
		r.put("useYouhui.action", this::useYouhui);
		r.put("jiangli.action", this::jiangli);
		r.put("lingquJiangli.action", this::lingqu);
	}

	private User u(Map<String, String> p) { return s.user(v(p, "userid")); }

	/** An RSA key (PKCS#8, base64) for the app to sign its Alipay order with; made once per JVM. */
	private static synchronized String key() throws Exception {
		if (privateKey == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			privateKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
		}
		return privateKey;
	}

	/** Records the prepay (body, total_fee, userid) under its prepayid; paying it is WeChat's, not ours. */
	private Object weixin(Map<String, String> p) {
		String prepay = "wx" + Store.now("yyMMddHHmmss") + s.next();
		s.prepays.put(prepay, p);
		String nonce = md5(prepay).substring(0, 16), time = String.valueOf(System.currentTimeMillis() / 1000);
		Map<String, Object> r = m("appid", s.misc.get("wx_appid"), "partnerid", s.misc.get("wx_partnerid"), "prepayid", prepay,
				"noncestr", nonce, "timestamp", time, "package", "Sign=WXPay");
		r.put("sign", md5(r.toString()).toUpperCase());
		return r;
	}

	/**
	 * A paid notification: out_trade_no (or a prepayid, whose body/total_fee were recorded), total_fee,
	 * body, subject, trade_status. A WeChat body or an Alipay subject "...+<phone>充值" credits that user's
	 * balance, "...+<phone>验证" binds that user's withdrawal account; an Alipay out_trade_no that is an order's
	 * danhao (a WeChat body "...+<danhao>消费|补差") settles the order's price difference, or else pays the
	 * order online when the shop lets it be paid online.
	 */
	private Object notifyUrl(Map<String, String> p) {
		if (!v(p, "trade_status").matches("TRADE_SUCCESS|TRADE_FINISHED|SUCCESS")) return "fail";
		Map<String, String> q = s.prepays.getOrDefault(v(p, "out_trade_no"), p);
		String body = v(q, "subject").isEmpty() ? v(q, "body") : v(q, "subject");
		String key = body.substring(body.indexOf('+') + 1, Math.max(body.indexOf('+') + 1, body.length() - 2));
		double fee = d(v(q, "total_fee"));
		Order o = s.order(q == p ? v(p, "out_trade_no") : key);
		if (o != null && !o.chajia.equals("0")) {
			o.chajia = "0";
			o.zhifuleixing = 0;
			return "success";
		}
		if (o != null && !o.paid && o.zhifuleixing == 2 && body.endsWith("消费")) {
			o.paid = true;
			o.zhifufangshi = 2;
			o.zhifuleixing = 0;
			return "success";
		}
		if (body.endsWith("充值") || body.endsWith("验证")) {
			User u = s.byTel(key);
			if (u == null) u = s.user(v(q, "userid"));
			if (u != null && fee > 0) {
				if (body.endsWith("验证")) u.bangding = true;
				else s.jilu(u, fee, "0", "充值");
				return "success";
			}
		}
		return "fail";
	}

	private Object paypw(Map<String, String> p) {
		User u = s.user(v(p, "tel"));
		if (u == null) return m("message", 3);
		if (!v(p, "xinmima").matches("\\d{6}")) return m("message", 2);
		u.paypw = v(p, "xinmima");
		return m("message", 1);
	}

	/** Pays dindan.jine of an order from the balance: its price difference if it has one, else a tip for the courier. */
	private Object chajia(Map<String, String> p) {
		User u = u(p);
		Order o = s.order(v(p, "dindan.danhao"));
		double jine = d(v(p, "dindan.jine"));
		if (u == null || o == null || jine <= 0 || !o.userid.equals(u.userid) || u.yue < jine) return m("massages", "2");
		s.jilu(u, -jine, o.danhao, o.chajia.equals("0") ? "打赏管家" : "补差价");
		o.chajia = "0";
		o.zhifuleixing = 0;
		return m("massages", "1");
	}

	/** Withdraws money (what checkTixianInfo gave) from the balance to the user's bound account. */
	private Object tixian(Map<String, String> p) {
		User u = u(p);
		double money = d(v(p, "money"));
		if (u == null || !u.bangding || money <= 0 || money > u.yue) return m("message", 0);
		s.jilu(u, -money, "0", "提现");
		return m("message", 1);
	}

	private static long daysLeft(String date) {
		try {
			return (new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() - System.currentTimeMillis()) / 86400000 + 1;
		} catch (Exception e) {
			return 0;
		}
	}

	/** userid is the phone here. */
	private Object myyouhui(Map<String, String> p) {
		User u = s.byTel(v(p, "userid"));
		List<Map<String, Object>> l = new ArrayList<>();
		if (u != null) for (Coupon c : s.coupons)
			if (c.userid.equals(u.userid) && !c.used && daysLeft(c.youxiaoqi) > 0)
				l.add(m("day", (int) daysLeft(c.youxiaoqi), "money", c.jine, "shiyongyu", c.shiyongyu, "type", c.type, "youxiaoqi", c.youxiaoqi));
		return l.isEmpty() ? "{}" : m("youhui", l);
	}

	/** The coupons usable now in the community (userid is the phone). */
	private Object useYouhui(Map<String, String> p) {
		User u = s.byTel(v(p, "userid"));
		if (u == null) return m("massages", 2);
		int q = s.shequ(v(p, "shequid")).id;
		List<Map<String, Object>> l = new ArrayList<>();
		for (Coupon c : s.coupons)
			if (c.userid.equals(u.userid) && !c.used && daysLeft(c.youxiaoqi) > 0 && (c.shequid == 0 || c.shequid == q))
				l.add(m("hongbaoid", c.id, "hongbaotype", c.type, "jine", c.jine));
		return l.isEmpty() ? m("massages", 1) : m("totalcount", l.size(), "youhuiquan", l);
	}

	private Object jiangli(Map<String, String> p) {
		User u = u(p);
		List<Map<String, Object>> l = new ArrayList<>();
		if (u != null) for (Reward w : s.rewards)
			if (w.userid.equals(u.userid) && !w.claimed)
				l.add(m("hongbaoid", w.id, "money", w.money, "jieshouzhe", Store.mask(w.jieshouzhe), "status", w.status));
		return m("jiangli", l, "maxjine", Integer.parseInt(s.misc.get("maxjine")),
				"status", u != null && Store.now("yyyy-MM-dd").equals(u.claimDay) ? "1" : "0");
	}

	/** Claims the listed rewards (youhuiquanid "9,10,"), up to the daily maximum, into the balance. */
	private Object lingqu(Map<String, String> p) {
		User u = u(p);
		double jine = d(v(p, "jine"));
		if (u == null || jine <= 0 || v(p, "youhuiquanid").isEmpty()) return m("message", 0);
		String today = Store.now("yyyy-MM-dd");
		if (today.equals(u.claimDay) || jine > Integer.parseInt(s.misc.get("maxjine"))) return m("message", 0);
		double sum = 0;
		List<Reward> claim = new ArrayList<>();
		for (String id : v(p, "youhuiquanid").split(","))
			for (Reward w : s.rewards) if (String.valueOf(w.id).equals(id) && w.userid.equals(u.userid) && !w.claimed) { claim.add(w); sum += w.money; }
		if (claim.isEmpty() || jine > sum) return m("message", 0);
		for (Reward w : claim) w.claimed = true;
		u.claimDay = today;
		s.jilu(u, jine, "0", "好友奖励");
		return m("message", 1);
	}
}
