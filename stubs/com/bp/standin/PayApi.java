/*
 * Stand-in for the SDK platform's HTTP server: payment - the anti-addiction pay limit (user/canpay),
 * the web cashier page (order/unifyOrder and its pay / fail / back-to-game links), order queries,
 * in-app billing receipts, vouchers and gift codes.
 */
package com.bp.standin;

import com.bp.sdkplatform.util.MD5Utils;
import com.bp.standin.PlatformServer.Account;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;

final class PayApi {

	private final PlatformServer s;

	PayApi(PlatformServer server) {
		s = server;
	}

	/**
	 * 30000 may pay; 30001 with title/content for a minor over the limit: not real-named and under 8
	 * may not pay, 8-15 up to 50 a payment and 200 a month, 16-17 up to 100 and 400; 20009 no such user.
	 */
	Reply canpay(Request r) {
		Account a = s.byUid(r.get("uid"));
		if (a == null) {
			return Reply.result(20009);
		}
		if (s.authed(r) == null) {
			return Reply.result(20003);
		}
		double money;
		try {
			money = Double.parseDouble(r.get("paymoney"));
		} catch (NumberFormatException e) {
			return Reply.result(10006);
		}
		int age = a.auth ? a.age : 0;
		if (age >= 18) {
			return Reply.result(30000);
		}
		if (age == 0) {
			return limit("根据国家防沉迷规定，未实名认证的用户不能充值，请先完成实名认证。");
		}
		if (age < 8) {
			return limit("根据国家防沉迷规定，未满8周岁的用户不能充值。");
		}
		String group = age < 16 ? "8周岁以上未满16周岁" : "16周岁以上未满18周岁";
		int single = age < 16 ? 50 : 100;
		int month = age < 16 ? 200 : 400;
		if (money > single) {
			return limit("根据国家防沉迷规定，" + group + "的用户单次充值不能超过" + single + "元。");
		}
		if (paidThisMonth(a.uid) + money > month) {
			return limit("根据国家防沉迷规定，" + group + "的用户每月充值累计不能超过" + month + "元。");
		}
		return Reply.result(30000);
	}

	private Reply limit(String content) {
		return Reply.json("result", 30001, "title", "防沉迷提示", "content", content);
	}

	private double paidThisMonth(String uid) {
		Calendar now = Calendar.getInstance();
		Calendar paid = Calendar.getInstance();
		double sum = 0;
		for (Map<String, String> o : s.orders) {
			if (uid.equals(o.get("uid")) && "2".equals(o.get("status"))) {
				paid.setTimeInMillis(Long.parseLong(o.get("payTime")) * 1000);
				if (paid.get(Calendar.YEAR) == now.get(Calendar.YEAR) && paid.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
					sum += Double.parseDouble(o.get("total"));
				}
			}
		}
		return sum;
	}

	Reply getVoucherList(Request r) {
		if (s.byUid(r.get("uid")) == null) {
			return Reply.result(20009);
		}
		JSONArray list = new JSONArray();
		for (Map<String, String> v : s.vouchers) {
			if (v.get("uid").equals(r.get("uid"))) {
				list.put(Reply.obj("description", v.get("description"), "expire_time", v.get("expire_time"), "money", v.get("money")));
			}
		}
		return Reply.json("result", 0, "list", list);
	}

	/** The cashier page that the pay WebView loads (GET); the order is recorded with status 1. */
	Reply unifyOrder(Request r) {
		if (s.authed(r) == null) {
			return errorPage(r, "登录已失效，请重新登录后再支付。");
		}
		if (!MD5Utils.getSign(r.params).equalsIgnoreCase(r.get("sign"))) {
			return errorPage(r, "订单签名错误。");
		}
		double total;
		try {
			total = Double.parseDouble(r.get("total"));
		} catch (NumberFormatException e) {
			total = 0;
		}
		if (total <= 0) {
			return errorPage(r, "订单金额错误。");
		}
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("orderId", "BP" + System.currentTimeMillis() + s.nextId());
		order.put("type", "1");
		for (String key : new String[] { "uid", "total", "productId", "productName", "quantity", "gameOrderId",
				"serverId", "roleId", "callback", "attach", "channelId" }) {
			order.put(key, r.get(key));
		}
		order.put("status", "1");
		order.put("time", PlatformServer.now());
		s.orders.add(order);
		String id = order.get("orderId");
		String base = r.base();
		return Reply.html("收银台", "<p>商品：" + Reply.escape(r.get("productName")) + " × " + Reply.escape(r.get("quantity")) + "</p>"
				+ "<p>金额：" + Reply.escape(r.get("total")) + " 元</p><p>订单号：" + id + "</p>"
				+ "<p><a id=\"pay\" href=\"" + Reply.escape(base + "action=order&operation=confirm&orderId=" + id) + "\">确认支付</a></p>"
				+ "<p><a id=\"fail\" href=\"" + Reply.escape(base + "action=order&operation=reject&orderId=" + id) + "\">支付失败</a></p>"
				+ "<p><a id=\"cancel\" href=\"" + Reply.escape(base + "action=webpay&method=goBackGame") + "\">返回游戏</a></p>");
	}

	/** An error page whose link is the client's "server error" address (it reports a failed payment). */
	private Reply errorPage(Request r, String message) {
		return Reply.html("支付失败", "<p>" + Reply.escape(message) + "</p><p><a id=\"back\" href=\""
				+ Reply.escape(r.base() + "action=exchange&method=throwErr") + "\">返回游戏</a></p>");
	}

	/** The pay (status 2) or fail (status 3) link: marks a new order and redirects to the address the WebView watches for. */
	Reply finish(Request r, String status, String marker) {
		Map<String, String> order = order(r.get("orderId"));
		if (order == null) {
			return errorPage(r, "订单不存在。");
		}
		if ("1".equals(order.get("status"))) {
			order.put("status", status);
			order.put("payTime", PlatformServer.now());
			PlatformServer.log("order " + order.get("orderId") + " " + ("2".equals(status) ? "paid" : "failed"));
		}
		String result = "2".equals(order.get("status")) ? "paySucc" : "payFail";
		return Reply.redirect(r.base() + "action=order&operation=result&orderId=" + order.get("orderId") + "&state=" + result);
	}

	Reply resultPage(Request r) {
		boolean paid = "paySucc".equals(r.get("state"));
		return Reply.html(paid ? "支付成功" : "支付失败", "<p>订单号：" + Reply.escape(r.get("orderId")) + "</p>");
	}

	/** The charge record page (GET, uid and token): the user's orders, newest first. */
	Reply chargeRecord(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.html("充值记录", "<p>登录已失效，请重新登录。</p>");
		}
		StringBuilder rows = new StringBuilder();
		for (int i = s.orders.size() - 1; i >= 0; i--) {
			Map<String, String> o = s.orders.get(i);
			if (a.uid.equals(o.get("uid"))) {
				String state = "2".equals(o.get("status")) ? "已支付" : "3".equals(o.get("status")) ? "支付失败" : "未支付";
				rows.append("<tr><td>").append(Reply.escape(o.get("orderId"))).append("</td><td>")
						.append(Reply.escape(o.get("productName"))).append("</td><td>").append(Reply.escape(o.get("total")))
						.append("</td><td>").append(state).append("</td></tr>");
			}
		}
		return Reply.html("充值记录", rows.length() == 0 ? "<p>暂无充值记录</p>"
				: "<table><tr><th>订单号</th><th>商品</th><th>金额</th><th>状态</th></tr>" + rows + "</table>");
	}

	Reply queryOrderStatus(Request r) {
		if (s.authed(r) == null) {
			return Reply.result(20003);
		}
		Map<String, String> order = order(r.get("orderId"));
		if (order == null || !order.get("uid").equals(r.get("uid"))) {
			return Reply.result(1);
		}
		return Reply.json("result", 0, "order_status", order.get("status"));
	}

	/** An in-app billing receipt: recorded as a paid order; 30001 when that order was verified before. */
	Reply verifyReceipt(Request r) {
		if (s.authed(r) == null) {
			return Reply.result(20003);
		}
		if (!MD5Utils.getSign(r.params).equalsIgnoreCase(r.get("sign"))) {
			return Reply.result(10006);
		}
		if (r.get("orderId").isEmpty() || r.get("receipt").isEmpty()) {
			return Reply.result(10001);
		}
		if (order(r.get("orderId")) != null) {
			return Reply.result(30001);
		}
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("orderId", r.get("orderId"));
		order.put("type", "5");
		order.put("uid", r.get("uid"));
		order.put("total", r.get("money").isEmpty() ? "0" : r.get("money"));
		for (String key : new String[] { "productId", "gameOrderId", "serverId", "channelId", "receipt" }) {
			order.put(key, r.get(key));
		}
		order.put("callback", r.get("callbackUrl"));
		order.put("status", "2");
		order.put("time", PlatformServer.now());
		order.put("payTime", order.get("time"));
		s.orders.add(order);
		return Reply.result(0);
	}

	private Map<String, String> order(String orderId) {
		for (Map<String, String> o : s.orders) {
			if (o.get("orderId").equals(orderId)) {
				return o;
			}
		}
		return null;
	}

	/** Gift packs with status 1 for the ones this user has taken. */
	Reply giftList(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.json("errcode", 20003);
		}
		JSONArray list = new JSONArray();
		for (Map<String, String> g : s.gifts) {
			list.put(Reply.obj("id", g.get("id"), "title", g.get("title"), "content", g.get("content"),
					"expired_at", g.get("expired_at"), "status", s.usedGifts.contains(a.uid + ":" + g.get("id")) ? "1" : "0"));
		}
		return Reply.json("errcode", 0, "data", Reply.obj("icon", r.root() + "files/icon.png", "list", list));
	}

	Reply useGift(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.json("errcode", 20003);
		}
		boolean known = false;
		for (Map<String, String> g : s.gifts) {
			known |= g.get("id").equals(r.get("id"));
		}
		if (!known) {
			return Reply.json("errcode", 1);
		}
		String key = a.uid + ":" + r.get("id");
		if (s.usedGifts.contains(key)) {
			return Reply.json("errcode", 2);
		}
		s.usedGifts.add(key);
		return Reply.json("errcode", 0);
	}
}
