/*
 * Stands in for the shop server's other endpoints: version and APK, avatar upload, feedback, service
 * and sharing pages, red packets and invites, the web pages (customer service, help, the polled
 * UserInfo.jsp) and community push notices.
 */
package shopapi;

import static shopapi.Store.i;
import static shopapi.Store.m;
import static shopapi.Store.v;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopapi.ShopApiServer.Handler;
import shopapi.Store.Order;
import shopapi.Store.Reward;
import shopapi.Store.Shequ;
import shopapi.Store.User;

class Misc {
	private final Store s;

	Misc(Store s) { this.s = s; }

	void register(Map<String, Handler> r) {
		r.put("banbenNew.action", this::banben);
		r.put("androidPackage.action", p -> m("packageUrl", s.misc.get("packageUrl")));
		r.put("fileUp.action", this::fileUp);
		r.put("yiJianFanKui.action", p -> {
			if (v(p, "yiJianFanKui.fankuineirong").isEmpty()) return m("message", "0");
			s.feedback.add(p);
			return m("message", "1");
		});
		r.put("domesticService.action", p -> misc("top", "picture1", "info1", "picture2", "info2", "picture3", "info3",
				"image1", "image2", "image3", "image4", "image5", "image6", "image7", "image8"));
		r.put("QRCodeUrl.action", p -> misc("erweima"));
		r.put("fenxiangFriends.action", p -> misc("tubiao", "wenzi", "url"));
		r.put("enterEarnMoney.action", p -> m("image1", s.misc.get("earn1"), "image2", s.misc.get("earn2"), "image3", s.misc.get("earn3")));
		r.put("zaixiankefu.jsp", p -> "<html><head><meta charset=\"utf-8\"><title>在线客服</title></head><body><h3>在线客服</h3><p>"
				+ s.misc.get("kefu") + "</p></body></html>");
		r.put("guanyuwenti.jsp", p -> "<html><head><meta charset=\"utf-8\"><title>帮助</title></head><body><h3>常见问题</h3>"
				+ "<p>怎样下单？选好社区和店铺，把商品加入购物车后提交订单。</p><p>怎样付款？可用余额、支付宝或微信支付。</p><p>"
				+ s.misc.get("kefu") + "</p></body></html>");
		r.put("register.jsp", p -> "<html><head><meta charset=\"utf-8\"></head><body><h3>" + s.misc.get("wenzi") + "</h3></body></html>");
		r.put("UserInfo.jsp", this::userInfo);
		r.put("tuiSongSheQu.action", p -> {
			for (Shequ q : s.shequ) if (q.tuisong == i(v(p, "shequbianhao"))) return m("biaoti", q.tuisongbiaoti, "content", q.tuisongneirong);
			return m("biaoti", "", "content", "");
		});
		r.put("findbyuseriddenglulinshi.action", p -> {
			User u = s.user(v(p, "userid"));
			if (u != null) u.kickedDevice = null;
			return m("message", 1);
		});
		r.put("fahongbao.action", this::fahongbao);
		r.put("fenxiangstatus.action", this::fenxiangstatus);
		r.put("fenxiang.action", p -> {
			if (s.user(v(p, "userid")) == null) return m("fenzuid", "-2");
			Order o = s.order(v(p, "danhao"));
			if (o != null && o.userid.equals(v(p, "userid"))) o.youhuiquanstatus = 1;
			return m("fenzuid", "1");
		});
		r.put("myInvite.action", this::myInvite);
	}

	private Map<String, Object> misc(String... keys) {
		Map<String, Object> r = m();
		for (String k : keys) r.put(k, s.misc.getOrDefault(k, ""));
		return r;
	}

	/** 2 = up to date; 3 = the seed's version "banben" is newer than banbenhao. */
	private Object banben(Map<String, String> p) {
		String[] mine = v(p, "banbenhao").split("\\."), cur = s.misc.get("banben").split("\\.");
		for (int k = 0; k < Math.max(mine.length, cur.length); k++) {
			int a = k < mine.length ? i(mine[k]) : 0, b = k < cur.length ? i(cur[k]) : 0;
			if (a != b) return a > b ? m("message", 2) : m("message", 3, "jibie", s.misc.get("jibie"), "shuoming", s.misc.get("shuoming"));
		}
		return m("message", 2);
	}

	/** The avatar (multipart part "file") becomes the user's headImg, served back from touxiang<userid>.png. */
	private Object fileUp(Map<String, String> p) {
		User u = s.user(v(p, "userid"));
		if (u == null || !p.containsKey("file")) return m("message", 0);
		String name = "touxiang" + u.userid + ".png";
		s.uploads.put(name, p.get("file").getBytes(StandardCharsets.ISO_8859_1));
		u.headImg = "http://www.shop.example/MshcWeb/images/touxiang/" + name;
		return m("message", 1);
	}

	/** Polled by the app: 1 web login time, 2 a device this login pushed out ("-" if none), 3 system notice, 4 community push. */
	private Object userInfo(Map<String, String> p) {
		User u = s.user(v(p, "userid"));
		String[] vals = { u == null || u.loginTime == null ? "0" : u.loginTime, u == null || u.kickedDevice == null ? "-" : u.kickedDevice,
				s.misc.get("tongzhi"), String.valueOf(s.shequ(v(p, "shequid")).tuisong) };
		StringBuilder b = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body>");
		for (int k = 0; k < 4; k++) b.append("<input type=\"hidden\" id=\"").append(k + 1).append("\" value=\"").append(vals[k]).append("\">");
		return b.append("</body></html>").toString();
	}

	/** The share of a red packet: 0 = the new-user gift, 1 = an order / invite red packet; the link carries the invite code. */
	private Object fahongbao(Map<String, String> p) {
		User u = s.user(v(p, "userid"));
		if (u == null) return "{}";
		String text = (i(v(p, "hongbaotype")) == 0 ? s.misc.get("xinrenwenzi") : s.misc.get("hongbaowenzi")) + "邀请码：" + u.yaoqingma;
		return m("fahongbao", List.of(m("shuoming", text, "hongbaourl", "http://www.shop.example/Mshc/register.jsp?yaoqingma=" + u.yaoqingma,
				"imgurl", s.misc.get("tubiao"), "totalcount", s.misc.get("hongbaocount"))));
	}

	/** The new-user gift was shared: it is now used, and its coupon is the user's. */
	private Object fenxiangstatus(Map<String, String> p) {
		User u = s.user(v(p, "userid"));
		if (u == null) return m("fenzuid", "-2");
		if (u.xinrenli == 0) {
			u.xinrenli = 1;
			s.coupon(u.userid, "新人红包", Store.d(s.misc.get("xinrenjine")), "0");
		}
		return m("fenzuid", "1");
	}

	private Object myInvite(Map<String, String> p) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Reward w : s.rewards)
			if (w.userid.equals(v(p, "userid"))) {
				User f = s.byTel(w.jieshouzhe);
				l.add(m("headimage", f == null ? s.misc.get("touxiang") : f.headImg, "tel", Store.mask(w.jieshouzhe),
						"jine", String.valueOf(w.money), "time", w.time));
			}
		return l.isEmpty() ? m("message", "0") : m("message", "1", "hongbaoinfo", l);
	}
}
