/*
 * Stand-in for the SDK platform's HTTP server: the account operations (action=user) - login,
 * guest, registration, SMS codes, passwords, phones, real name, logout, deletion.
 * Result codes are the ones the client handles: 0 ok, 10001 empty field, 10002 wrong code,
 * 10005 bad type, 10006 bad value, 20001 user exists, 20002 wrong password, 20003 not logged in,
 * 20005 phone used, 20008 passwords differ, 20009 no such user, 20013 phone does not match,
 * 20016 invalid phone, 20017 phone not registered; on app/index.php 1 ok, -15 token expired,
 * -25 wrong code, -30 wrong phone.
 */
package com.bp.standin;

import com.bp.sdkplatform.util.MD5Utils;
import com.bp.standin.PlatformServer.Account;

final class AccountApi {

	private final PlatformServer s;

	AccountApi(PlatformServer server) {
		s = server;
	}

	private Reply loggedIn(Account a) {
		return Reply.json("result", 0, "userInfo", a.userInfo());
	}

	Reply userLogin(Request r) {
		String name = r.plain("username");
		String password = r.plain("password");
		if (name.isEmpty() || password.isEmpty()) {
			return Reply.result(10001);
		}
		Account a = s.findByName(name);
		if (a == null) {
			return Reply.result(20009);
		}
		if (!a.password.equals(password)) {
			return Reply.result(20002);
		}
		s.newToken(a);
		return loggedIn(a);
	}

	/** Guest login: one guest account "ty"+digits per device, until it becomes a normal account. */
	Reply fastEnter(Request r) {
		String device = r.get("deviceId");
		Account a = s.byUid(s.guestByDevice.get(device));
		if (a == null || a.status != 2) {
			a = s.newAccount("", s.randomHex(12), 2, 2);
			a.username = "ty" + (10000000 + Integer.parseInt(a.uid));
			s.guestByDevice.put(device, a.uid);
		}
		s.newToken(a);
		return loggedIn(a);
	}

	/** type 1 register, 2 bind, 3 find password, 4 old phone, 5 phone login. */
	Reply sendVcode(Request r) {
		String phone = r.plain("phone");
		String type = r.get("type");
		if (phone.isEmpty() || type.isEmpty()) {
			return Reply.result(10001);
		}
		if (!type.matches("[1-5]")) {
			return Reply.result(10005);
		}
		if (!PlatformServer.isPhone(phone)) {
			return Reply.result(20016);
		}
		Account owner = s.findByPhone(phone);
		if (("1".equals(type) || "2".equals(type)) && owner != null) {
			return Reply.result(20005);
		}
		if (("3".equals(type) || "4".equals(type)) && owner == null) {
			return Reply.result(20017);
		}
		s.sendSms(phone, "type " + type);
		return Reply.result(0);
	}

	/** registerType 3: username is the phone and needs its SMS code; 1: a plain account. */
	Reply userReg(Request r) {
		String name = r.plain("username");
		String password = r.plain("password");
		String type = r.get("registerType");
		if (name.isEmpty() || password.isEmpty()) {
			return Reply.result(10001);
		}
		if (s.findByName(name) != null) {
			return Reply.result(20001);
		}
		boolean byPhone = "3".equals(type);
		if (byPhone) {
			if (!PlatformServer.isPhone(name)) {
				return Reply.result(20016);
			}
			if (!s.checkSms(name, r.get("vcode"))) {
				return Reply.result(10002);
			}
		}
		Account a = s.newAccount(name, password, byPhone ? 3 : 1, 1);
		if (byPhone) {
			a.phone = name;
		}
		s.newToken(a);
		return loggedIn(a);
	}

	/** Login by phone and SMS code; a new phone gets an account. */
	Reply userRegLogin(Request r) {
		String phone = r.plain("phone");
		if (phone.isEmpty() || r.get("vcode").isEmpty()) {
			return Reply.result(10001);
		}
		if (!PlatformServer.isPhone(phone)) {
			return Reply.result(20016);
		}
		if (!s.checkSms(phone, r.get("vcode"))) {
			return Reply.result(10002);
		}
		Account a = s.findByPhone(phone);
		if (a == null) {
			a = s.newAccount(phone, s.randomHex(12), 3, 1);
			a.phone = phone;
		}
		s.newToken(a);
		return loggedIn(a);
	}

	Reply resetPassword(Request r) {
		String phone = r.plain("phone");
		String password = r.plain("password");
		if (phone.isEmpty() || password.isEmpty() || r.get("vcode").isEmpty()) {
			return Reply.result(10001);
		}
		Account a = s.findByPhone(phone);
		if (a == null) {
			return Reply.result(20017);
		}
		if (!s.checkSms(phone, r.get("vcode"))) {
			return Reply.result(10002);
		}
		a.password = password;
		return Reply.result(0);
	}

	/** QQ (5), Weibo (6), WeChat (7), TapTap (12): the open id maps to an account made on first use. */
	Reply thirdLogin(Request r) {
		String openId = r.plain("openId");
		String type = r.get("registerType");
		if (openId.isEmpty() || type.isEmpty()) {
			return Reply.result(10001);
		}
		String prefix = "5".equals(type) ? "qq" : "6".equals(type) ? "wb" : "7".equals(type) ? "wx" : "12".equals(type) ? "tap" : null;
		if (prefix == null) {
			return Reply.result(10005);
		}
		String key = type + ":" + openId;
		Account a = s.byUid(s.thirdAccounts.get(key));
		if (a == null) {
			a = s.newAccount("", s.randomHex(12), Integer.parseInt(type), 1);
			a.username = prefix + a.uid;
			s.thirdAccounts.put(key, a.uid);
		}
		s.newToken(a);
		return loggedIn(a);
	}

	Reply logout(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(2003);
		}
		a.token = "";
		return Reply.result(0);
	}

	/** Real-name registration, which also turns a guest into a phone account (username = phone). */
	Reply userEnrollment1(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(20003);
		}
		String phone = r.plain("username");
		String password = r.plain("password");
		String name = r.plain("name");
		String card = r.plain("card_no");
		if (phone.isEmpty() || password.isEmpty() || name.isEmpty() || card.isEmpty()) {
			return Reply.result(10001);
		}
		if (!PlatformServer.isPhone(phone)) {
			return Reply.result(20016);
		}
		Account owner = s.findByPhone(phone);
		if (owner != null && owner != a) {
			return Reply.result(20005);
		}
		if (!s.checkSms(phone, r.get("vcode"))) {
			return Reply.result(10002);
		}
		a.username = phone;
		a.password = password;
		a.phone = phone;
		if (a.status == 2) {
			a.status = 1;
			a.registerType = 3;
		}
		s.applyRealName(a, name, card);
		return loggedIn(a);
	}

	/** A guest becomes a phone account (type 1: username is the phone, with its SMS code); no real name. */
	Reply userEnrollment(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(20003);
		}
		String phone = r.plain("username");
		String password = r.plain("password");
		if (phone.isEmpty() || password.isEmpty() || r.get("vcode").isEmpty()) {
			return Reply.result(10001);
		}
		if (!"1".equals(r.get("type"))) {
			return Reply.result(10005);
		}
		Reply refused = bindable(a, phone, r.get("vcode"));
		if (refused != null) {
			return refused;
		}
		a.username = phone;
		a.password = password;
		a.phone = phone;
		a.status = 1;
		a.registerType = 3;
		return loggedIn(a);
	}

	Reply changePassword(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(20003);
		}
		String old = r.plain("password");
		String password = r.plain("newPassword");
		if (old.isEmpty() || password.isEmpty()) {
			return Reply.result(10001);
		}
		if (!password.equals(r.plain("newPassword2"))) {
			return Reply.result(20008);
		}
		if (!a.password.equals(old)) {
			return Reply.result(20002);
		}
		a.password = password;
		return Reply.result(0);
	}

	Reply changePasswordByMsg(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(20003);
		}
		String phone = r.plain("phone");
		String password = r.plain("newpassword");
		if (phone.isEmpty() || password.isEmpty() || r.get("vcode").isEmpty()) {
			return Reply.result(10001);
		}
		if (!phone.equals(a.phone)) {
			return Reply.result(20013);
		}
		if (!s.checkSms(phone, r.get("vcode"))) {
			return Reply.result(10002);
		}
		a.password = password;
		return Reply.result(0);
	}

	/** Checks the code sent to the bound phone and hands out the key that changePhone needs. */
	Reply checkOldPhone(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(20003);
		}
		if (a.phone.isEmpty()) {
			return Reply.result(10006);
		}
		if (!s.checkSms(a.phone, r.get("vcode"))) {
			return Reply.result(10002);
		}
		String key = s.randomHex(16);
		s.phoneKeys.put(a.uid, key);
		return Reply.json("result", 0, "key", key);
	}

	Reply changePhone(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(20003);
		}
		String phone = r.plain("phone");
		if (phone.isEmpty() || r.get("vcode").isEmpty() || r.get("key").isEmpty()) {
			return Reply.result(10001);
		}
		if (!r.get("key").equals(s.phoneKeys.get(a.uid))) {
			return Reply.result(10006);
		}
		Reply refused = bindable(a, phone, r.get("vcode"));
		if (refused != null) {
			return refused;
		}
		if (a.username.equals(a.phone)) {
			a.username = phone;
		}
		a.phone = phone;
		s.phoneKeys.remove(a.uid);
		return Reply.result(0);
	}

	Reply bindingPhone(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(20003);
		}
		String phone = r.plain("phone");
		if (phone.isEmpty() || r.get("vcode").isEmpty()) {
			return Reply.result(10001);
		}
		Reply refused = bindable(a, phone, r.get("vcode"));
		if (refused != null) {
			return refused;
		}
		a.phone = phone;
		return Reply.result(0);
	}

	/** null when the phone is valid, nobody else's and the code is right; else the refusal. */
	private Reply bindable(Account a, String phone, String code) {
		if (!PlatformServer.isPhone(phone)) {
			return Reply.result(20016);
		}
		Account owner = s.findByPhone(phone);
		if (owner != null && owner != a) {
			return Reply.result(20005);
		}
		if (!s.checkSms(phone, code)) {
			return Reply.result(10002);
		}
		return null;
	}

	Reply delUser(Request r) {
		if (s.accounts.remove(r.get("uid")) == null) {
			return Reply.result(20009);
		}
		return Reply.result(0);
	}

	/** The phone-verification dialog (app/index.php): code sent to "val"; success is 1. */
	Reply sendVCode(Request r) {
		String phone = r.get("val");
		Reply refused = appCheck(r, r.get("type") + ";" + phone, phone);
		if (refused != null) {
			return refused;
		}
		s.sendSms(phone, "verify phone");
		return Reply.result(1);
	}

	Reply verifyPhoneBound(Request r) {
		String phone = r.get("phone");
		Reply refused = appCheck(r, r.get("vcode") + ";" + phone, phone);
		if (refused != null) {
			return refused;
		}
		if (!s.checkSms(phone, r.get("vcode"))) {
			return Reply.result(-25);
		}
		s.authed(r).phone = phone;
		return Reply.result(1);
	}

	/** null when token, sign (MD5 of "uid;token;<signed>;rtime;") and phone are right; else -15, -1 or -30. */
	private Reply appCheck(Request r, String signed, String phone) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(-15);
		}
		String sign = MD5Utils.toMD5(r.get("uid") + ";" + r.get("token") + ";" + signed + ";" + r.get("rtime") + ";");
		if (!sign.equalsIgnoreCase(r.get("sign"))) {
			return Reply.result(-1);
		}
		Account owner = s.findByPhone(phone);
		if (!PlatformServer.isPhone(phone) || (owner != null && owner != a)) {
			return Reply.result(-30);
		}
		return null;
	}
}
