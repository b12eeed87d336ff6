/*
 * Stand-in for the SDK platform's HTTP server: the sign-in and pay server that the SDK finds through
 * the manifest meta-data NEWBP_SERVER_URL. It listens on the loopback address, keeps accounts, SMS
 * codes (written to its log, as a gateway would send them), orders and the rest in memory, and
 * answers each action/operation that the client sends with the fields that the client reads.
 * Account operations are in AccountApi, payment in PayApi, the rest in ContentApi.
 */
package com.bp.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sdk.util.DES;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class PlatformServer {

	/** An account as the server keeps it. */
	static final class Account {
		String uid;
		String username;
		String password;
		String phone = "";
		String token = "";
		int registerType;
		int status; // 1 normal, 2 guest
		String createTime;
		String realName = "";
		String idCard = "";
		int age;
		boolean auth;

		/** The userInfo object of the login replies; username, password and phone go DES-encrypted. */
		JSONObject userInfo() {
			return Reply.obj("uid", uid, "username", encrypt(username), "password", encrypt(password),
					"token", token, "registerType", registerType, "status", status,
					"createTime", createTime, "time", now(), "phone", encrypt(phone),
					"is_auth", auth ? 1 : 0, "age", age, "isjiari", 0);
		}

		Map<String, String> toMap() {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("uid", uid);
			m.put("username", username);
			m.put("password", password);
			m.put("phone", phone);
			m.put("token", token);
			m.put("registerType", String.valueOf(registerType));
			m.put("status", String.valueOf(status));
			m.put("createTime", createTime);
			m.put("is_auth", auth ? "1" : "0");
			m.put("age", String.valueOf(age));
			m.put("realName", realName);
			m.put("card_no", idCard);
			return m;
		}
	}

	private final HttpServer http;
	private final ExecutorService pool;
	final Random random = new Random();

	// sdk/init settings
	String initVersion = "1.241012";
	int enforceUpdate = 1;
	int[] loginModes = { 5, 6 };
	int[] payModes = { 1 };

	final Map<String, Account> accounts = new LinkedHashMap<String, Account>(); // by uid
	private int nextUid = 10001;
	private int nextId = 1;
	private final Map<String, String> smsCodes = new HashMap<String, String>(); // phone -> unused code
	private final Map<String, String> lastSms = new HashMap<String, String>();
	final Map<String, String> guestByDevice = new HashMap<String, String>();
	final Map<String, String> thirdAccounts = new HashMap<String, String>(); // registerType:openId -> uid
	final Map<String, String> phoneKeys = new HashMap<String, String>(); // uid -> key of checkOldPhone
	final List<Map<String, String>> orders = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> vouchers = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> gifts = new ArrayList<Map<String, String>>();
	final List<String> usedGifts = new ArrayList<String>(); // uid:id
	final List<Map<String, String>> uploadedRoles = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> roleRecords = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> statistics = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> chat = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> dynamics = new ArrayList<Map<String, String>>();
	final Map<String, List<String>> praises = new HashMap<String, List<String>>(); // dynamic id -> uids
	final Map<String, List<String>> relations = new HashMap<String, List<String>>(); // uid -> followed uids
	final Map<String, Reply> files = new HashMap<String, Reply>(); // path under /files/

	private final AccountApi accountApi = new AccountApi(this);
	private final PayApi payApi = new PayApi(this);
	private final ContentApi contentApi = new ContentApi(this);

	private PlatformServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
		addGift("新手礼包", "TYNEW" + (100000 + random.nextInt(900000)), "2030-12-31");
		addGift("每日礼包", "TYDAY" + (100000 + random.nextInt(900000)), "2030-12-31");
	}

	/** Starts the server on 127.0.0.1:port. */
	public static PlatformServer start(int port) throws IOException {
		PlatformServer server = new PlatformServer(port);
		server.http.start();
		log("listening on 127.0.0.1:" + server.http.getAddress().getPort());
		return server;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- what tests read ----

	/** The last SMS code sent to a phone (plain number), or null. */
	public synchronized String getLastSmsCode(String phone) {
		return lastSms.get(phone);
	}

	/** An account by user name: uid, username, password, phone, token, registerType, status, createTime, is_auth, age, realName, card_no. */
	public synchronized Map<String, String> getAccount(String username) {
		for (Account a : accounts.values()) {
			if (a.username.equals(username)) {
				return a.toMap();
			}
		}
		return null;
	}

	/** Orders: orderId, uid, total, productId, productName, gameOrderId, serverId, roleId, status (1 new, 2 paid, 3 failed)... */
	public synchronized List<Map<String, String>> getOrders() {
		return copy(orders);
	}

	/** The fields of each user/uploadRoleInfo. */
	public synchronized List<Map<String, String>> getUploadedRoles() {
		return copy(uploadedRoles);
	}

	/** The fields of each game/addRole, updateRole and roleLogout, with its operation. */
	public synchronized List<Map<String, String>> getRoleRecords() {
		return copy(roleRecords);
	}

	/** The fields of each user/pressHome (time in the game), with its operation. */
	public synchronized List<Map<String, String>> getStatistics() {
		return copy(statistics);
	}

	/** Customer-service messages: id, uid, type (1 text, 2 picture, 3 reply), msg, images, ctime. */
	public synchronized List<Map<String, String>> getChatMessages() {
		return copy(chat);
	}

	/** The feed's posts, newest first: id, uid, nickname, content, location, longitude, latitude, createTime. */
	public synchronized List<Map<String, String>> getDynamics() {
		return copy(dynamics);
	}

	// ---- what tests set ----

	/** The game version that sdk/init reports; a newer one than the app's makes the client offer the update. */
	public synchronized void setInitVersion(String version) {
		initVersion = version;
	}

	/** sdk/init enforce_update: 0 none, 1 optional, 2 forced. */
	public synchronized void setEnforceUpdate(int mode) {
		enforceUpdate = mode;
	}

	/** sdk/init login_mode: 5 QQ, 6 Weibo, 7 WeChat, 12 TapTap. */
	public synchronized void setLoginModes(int... modes) {
		loginModes = modes.clone();
	}

	/** sdk/init pay_mode: 1 Alipay, 2 UnionPay, 4 in-app billing. */
	public synchronized void setPayModes(int... modes) {
		payModes = modes.clone();
	}

	/** Adds a normal account; with an ID-card number it is real-name authenticated. Returns the uid. */
	public synchronized String addAccount(String username, String password, String phone, String realName, String idCard) {
		Account a = newAccount(username, password, 1, 1);
		a.phone = phone == null ? "" : phone;
		if (idCard != null) {
			applyRealName(a, realName, idCard);
		}
		return a.uid;
	}

	public synchronized void addVoucher(String uid, String money, String description, String expireTime) {
		Map<String, String> v = new LinkedHashMap<String, String>();
		v.put("uid", uid);
		v.put("money", money);
		v.put("description", description);
		v.put("expire_time", expireTime);
		vouchers.add(v);
	}

	public synchronized void addGift(String title, String code, String expiredAt) {
		Map<String, String> g = new LinkedHashMap<String, String>();
		g.put("id", String.valueOf(gifts.size() + 1));
		g.put("title", title);
		g.put("content", code);
		g.put("expired_at", expiredAt);
		gifts.add(g);
	}

	/** A player's post in the feed with the addresses of its photos, as that player's client posts it. Returns its id. */
	public synchronized String addDynamic(String uid, String content, String... photos) {
		Map<String, String> d = new LinkedHashMap<String, String>();
		d.put("id", nextId());
		d.put("uid", uid);
		d.put("nickname", byUid(uid).username);
		d.put("content", content);
		d.put("location", "");
		d.put("longitude", "");
		d.put("latitude", "");
		d.put("createTime", now());
		d.put("images", String.join(",", photos));
		dynamics.add(0, d);
		return d.get("id");
	}

	/** A customer-service reply to a user, shown in the chat. */
	public synchronized void addServiceReply(String uid, String msg) {
		contentApi.addMessage(uid, "3", msg, "");
	}

	// ---- shared by the APIs ----

	Account newAccount(String username, String password, int registerType, int status) {
		Account a = new Account();
		a.uid = String.valueOf(nextUid++);
		a.username = username;
		a.password = password;
		a.registerType = registerType;
		a.status = status;
		a.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		accounts.put(a.uid, a);
		return a;
	}

	String nextId() {
		return String.valueOf(nextId++);
	}

	Account byUid(String uid) {
		return uid == null ? null : accounts.get(uid);
	}

	/** The account of the request's uid when its token matches the one of the last login, else null. */
	Account authed(Request r) {
		Account a = byUid(r.get("uid"));
		if (a == null || a.token.isEmpty() || !a.token.equals(r.get("token"))) {
			return null;
		}
		return a;
	}

	/** An account whose user name or bound phone is this. */
	Account findByName(String name) {
		for (Account a : accounts.values()) {
			if (a.username.equals(name)) {
				return a;
			}
		}
		return findByPhone(name);
	}

	Account findByPhone(String phone) {
		for (Account a : accounts.values()) {
			if (a.phone.equals(phone) || a.username.equals(phone)) {
				return a;
			}
		}
		return null;
	}

	String newToken(Account a) {
		a.token = randomHex(32);
		return a.token;
	}

	String randomHex(int length) {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < length) {
			sb.append(Integer.toHexString(random.nextInt(16)));
		}
		return sb.toString();
	}

	/** Sends a 6-digit code to a phone: the gateway's message goes to the log. */
	void sendSms(String phone, String purpose) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		lastSms.put(phone, code);
		log("SMS to " + phone + " (" + purpose + "): your verification code is " + code);
	}

	/** Whether code is the phone's unused code; a matching code is used up. */
	boolean checkSms(String phone, String code) {
		if (code == null || code.isEmpty() || !code.equals(smsCodes.get(phone))) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	/** Real-name registration: a valid 18-digit ID-card number gives the age and is_auth=1. */
	void applyRealName(Account a, String name, String idCard) {
		int age = ageOf(idCard);
		if (age >= 0) {
			a.realName = name == null ? "" : name;
			a.idCard = idCard;
			a.age = age;
			a.auth = true;
		}
	}

	/** The age from the birth date in an 18-character ID-card number, or -1 when it is not valid. */
	static int ageOf(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
			return -1;
		}
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		Calendar birth = Calendar.getInstance();
		try {
			birth.setTime(f.parse(idCard.substring(6, 14)));
		} catch (Exception e) {
			return -1;
		}
		Calendar today = Calendar.getInstance();
		if (birth.after(today)) {
			return -1;
		}
		int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
			age--;
		}
		return age;
	}

	static boolean isPhone(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	static String encrypt(String value) {
		if (value == null || value.isEmpty()) {
			return "";
		}
		try {
			return DES.encryptDES(value);
		} catch (Exception e) {
			return value;
		}
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	static void log(String line) {
		System.out.println("[PlatformServer] " + line);
	}

	private static List<Map<String, String>> copy(List<Map<String, String>> list) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : list) {
			out.add(new LinkedHashMap<String, String>(m));
		}
		return out;
	}

	// ---- HTTP ----

	private void serve(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request r = Request.read(exchange);
			synchronized (this) {
				reply = dispatch(r);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.result(-1);
		}
		if (reply.location != null) {
			exchange.getResponseHeaders().set("Location", reply.location);
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		byte[] body = reply.body;
		exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private Reply dispatch(Request r) {
		if (r.path.startsWith("/files/")) {
			Reply file = files.get(r.path.substring("/files/".length()));
			return file != null ? file : contentApi.file(r);
		}
		String op = r.get("operation");
		if (op.isEmpty()) {
			op = r.get("method");
		}
		String key = r.get("action") + "/" + op;
		log(r.method + " " + r.path + " " + key);
		Reply reply = route(key, r);
		return reply != null ? reply : Reply.result(-1);
	}

	private Reply route(String key, Request r) {
		switch (key) {
		case "sdk/init": return contentApi.init(r);
		case "user/userLogin": return accountApi.userLogin(r);
		case "user/fastEnter": return accountApi.fastEnter(r);
		case "user/sendVcode": return accountApi.sendVcode(r);
		case "user/userReg": return accountApi.userReg(r);
		case "user/userRegLogin": return accountApi.userRegLogin(r);
		case "user/resetPassword": return accountApi.resetPassword(r);
		case "user/thirdLogin": return accountApi.thirdLogin(r);
		case "user/Logout": return accountApi.logout(r);
		case "user/userEnrollment1": return accountApi.userEnrollment1(r);
		case "user/userEnrollment": return accountApi.userEnrollment(r);
		case "user/changePassword": return accountApi.changePassword(r);
		case "user/changePasswordByMsg": return accountApi.changePasswordByMsg(r);
		case "user/checkOldPhone": return accountApi.checkOldPhone(r);
		case "user/changePhone": return accountApi.changePhone(r);
		case "user/bindingPhone": return accountApi.bindingPhone(r);
		case "user/delUser": return accountApi.delUser(r);
		case "user/sendVCode": return accountApi.sendVCode(r);
		case "user/verifyPhoneBound": return accountApi.verifyPhoneBound(r);
		case "user/canpay": return payApi.canpay(r);
		case "pay/getVoucherList": return payApi.getVoucherList(r);
		case "order/unifyOrder": return payApi.unifyOrder(r);
		case "order/confirm": return payApi.finish(r, "2", "paySucc");
		case "order/reject": return payApi.finish(r, "3", "payFail");
		case "order/result": return payApi.resultPage(r);
		case "order/chargeRecord": return payApi.chargeRecord(r);
		case "pay/queryOrderStatus": return payApi.queryOrderStatus(r);
		case "pay/verifyReceipt": return payApi.verifyReceipt(r);
		case "giftcode/getList": return payApi.giftList(r);
		case "giftcode/useGiftcode": return payApi.useGift(r);
		case "user/uploadRoleInfo": return contentApi.uploadRoleInfo(r);
		case "user/pressHome": return contentApi.statistic(r);
		case "game/addRole":
		case "game/updateRole":
		case "game/roleLogout": return contentApi.role(r);
		case "service/getBugList": return contentApi.getBugList(r);
		case "service/submitBug": return contentApi.submitBug(r);
		case "userDynamic/postedDynamic":
		case "userDynamic/postedDynamicNew": return contentApi.postDynamic(r);
		case "userDynamic/getGameTopicGroupDynamic": return contentApi.getDynamics(r);
		case "userDynamic/praise": return contentApi.praise(r);
		case "userRelation/getUserRelationList": return contentApi.getRelations(r);
		case "userRelation/attentionUser": return contentApi.follow(r);
		case "system/sdkActivity":
		case "raider/index":
		case "community/index":
		case "/": return contentApi.page(r);
		default: return null;
		}
	}
}
