/*
 * Stand-in for the SDK platform's HTTP server: SDK init and its files (icon, update package),
 * role and statistics records, customer-service messages, the dynamic feed and the web pages
 * (platform activities, game strategy, community).
 */
package com.bp.standin;

import com.bp.sdkplatform.util.MD5Utils;
import com.bp.standin.PlatformServer.Account;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

final class ContentApi {

	private static final String ICON_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
	private static final String AUTO_REPLY = "您好，客服已收到您的问题，会尽快给您回复。";
	private static final int PAGE = 10;

	private final PlatformServer s;

	ContentApi(PlatformServer server) {
		s = server;
	}

	/** sdk/init: the modes and addresses the client keeps; status 0 keeps the client's own server address. */
	Reply init(Request r) {
		JSONArray login = new JSONArray();
		boolean wx = false;
		boolean tap = false;
		for (int mode : s.loginModes) {
			login.put(mode);
			wx |= mode == 7;
			tap |= mode == 12;
		}
		JSONArray pay = new JSONArray();
		for (int mode : s.payModes) {
			pay.put(mode);
		}
		String root = r.root();
		org.json.JSONObject o = Reply.obj("result", 0, "channel_name", "渠道" + r.get("channelId"),
				"login_mode", login, "pay_mode", pay, "language", 1, "version", s.initVersion, "status", 0,
				"cs_qq", "800000000", "cs_phone", "400-000-0000", "game_website", root,
				"android_download", root + "files/game.apk", "enforce_update", s.enforceUpdate,
				"icon", root + "files/icon.png",
				"community", root + "sdk/index.php?action=community&method=index");
		try {
			if (wx) {
				o.put("wx_app_id", "wxstandin0000001");
			}
			if (tap) {
				o.put("tap_app_id", "tapstandin000001");
			}
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
		return Reply.text(o.toString(), "application/json; charset=utf-8");
	}

	/** The game icon and the update package; uploaded pictures are kept in the server's file table. */
	Reply file(Request r) {
		String name = r.path.substring("/files/".length());
		if ("icon.png".equals(name)) {
			return Reply.file("image/png", java.util.Base64.getDecoder().decode(ICON_PNG));
		}
		if (name.endsWith(".apk")) {
			byte[] apk = ("PK\u0003\u0004 stand-in update package for version " + s.initVersion).getBytes();
			return Reply.file("application/vnd.android.package-archive", apk);
		}
		return Reply.result(-1);
	}

	Reply uploadRoleInfo(Request r) {
		s.uploadedRoles.add(r.fields(false));
		return Reply.result(0);
	}

	/** user/pressHome: a row of play-time statistics. */
	Reply statistic(Request r) {
		s.statistics.add(r.fields(true));
		return Reply.result(0);
	}

	/** game/addRole, updateRole (which answers the login time) and roleLogout. */
	Reply role(Request r) {
		if (s.authed(r) == null) {
			return Reply.result(-15);
		}
		Map<String, String> record = r.fields(true);
		String time = PlatformServer.now();
		record.put("time", time);
		s.roleRecords.add(record);
		if ("updateRole".equals(r.get("operation"))) {
			return Reply.json("result", 1, "time", time);
		}
		return Reply.result(1);
	}

	Map<String, String> addMessage(String uid, String type, String msg, String images) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("id", s.nextId());
		m.put("uid", uid);
		m.put("type", type);
		m.put("msg", msg);
		m.put("images", images);
		m.put("ctime", PlatformServer.now());
		s.chat.add(m);
		return m;
	}

	/** A page of a user's messages, oldest first: "up" those before serviceId (0 = the newest), "down" those after it. */
	Reply getBugList(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(20003);
		}
		int from = parse(r.get("serviceId"));
		boolean down = "down".equals(r.get("direction"));
		List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : s.chat) {
			int id = parse(m.get("id"));
			if (m.get("uid").equals(a.uid) && (down ? id > from : from == 0 || id < from)) {
				mine.add(m);
			}
		}
		if (!down && mine.size() > PAGE) {
			mine = mine.subList(mine.size() - PAGE, mine.size());
		}
		JSONArray bug = new JSONArray();
		for (Map<String, String> m : mine) {
			bug.put(Reply.obj("id", m.get("id"), "msg", m.get("msg"), "images", m.get("images"), "ctime", m.get("ctime"), "type", m.get("type")));
		}
		return Reply.json("result", 0, "bug", bug);
	}

	/** A text message (type 1, answered with the automatic reply) or a picture (multipart, type 2). */
	Reply submitBug(Request r) {
		Account a = s.authed(r);
		if (a == null) {
			return Reply.result(20003);
		}
		if (!r.files.isEmpty()) {
			Map.Entry<String, byte[]> upload = r.files.entrySet().iterator().next();
			String name = upload.getKey();
			String ext = name.lastIndexOf('.') >= 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
			String fileName = "pic" + s.nextId() + ext;
			s.files.put(fileName, Reply.file(".png".equals(ext) ? "image/png" : "image/jpeg", upload.getValue()));
			String url = r.root() + "files/" + fileName;
			Map<String, String> m = addMessage(a.uid, "2", "", url);
			return Reply.json("result", 0, "id", m.get("id"), "img", url);
		}
		if (r.get("msg").isEmpty()) {
			return Reply.result(10001);
		}
		Map<String, String> m = addMessage(a.uid, "1", r.get("msg"), "");
		return Reply.json("result", 0, "id", m.get("id"), "auto_reply", AUTO_REPLY);
	}

	/** userDynamic/postedDynamic(New): the post goes into the feed; answered with a bare 1. */
	Reply postDynamic(Request r) {
		Account a = s.byUid(r.get("uid"));
		if (a == null || r.get("content").isEmpty()) {
			return Reply.text("0", "text/plain; charset=utf-8");
		}
		Map<String, String> d = new LinkedHashMap<String, String>();
		d.put("id", s.nextId());
		d.put("uid", a.uid);
		d.put("nickname", a.username);
		d.put("content", r.get("content"));
		d.put("location", r.get("location"));
		d.put("longitude", r.get("locationlng").isEmpty() ? r.get("locationLng") : r.get("locationlng"));
		d.put("latitude", r.get("locationlat").isEmpty() ? r.get("locationLat") : r.get("locationlat"));
		d.put("createTime", PlatformServer.now());
		s.dynamics.add(0, d);
		return Reply.text("1", "text/plain; charset=utf-8");
	}

	/** type 1: the newest page; type 2: the page after dynamicId. Success is 1; a post's photos are its "images", comma-separated. */
	Reply getDynamics(Request r) {
		String sign = MD5Utils.toMD5(r.get("macAddress") + ";" + r.get("gameId") + ";" + r.get("type") + ";" + r.get("dynamicId") + ";");
		if (!sign.equalsIgnoreCase(r.get("sign"))) {
			return Reply.result(-1);
		}
		int after = "2".equals(r.get("type")) ? parse(r.get("dynamicId")) : Integer.MAX_VALUE;
		JSONArray list = new JSONArray();
		for (Map<String, String> d : s.dynamics) {
			if (parse(d.get("id")) < after && list.length() < PAGE) {
				JSONArray praiseJson = new JSONArray();
				List<String> uids = s.praises.get(d.get("id"));
				for (String uid : uids == null ? new ArrayList<String>() : uids) {
					Account p = s.byUid(uid);
					praiseJson.put(Reply.obj("uid", uid, "nickname", p == null ? "" : p.username, "image", ""));
				}
				JSONArray photos = new JSONArray();
				String images = d.get("images");
				for (String image : images == null || images.isEmpty() ? new String[0] : images.split(",")) {
					photos.put(Reply.obj("image", image));
				}
				list.put(Reply.obj("id", d.get("id"), "uid", d.get("uid"), "nickname", d.get("nickname"), "userImage", "",
						"authenticate", "0", "praiseCount", String.valueOf(praiseJson.length()), "commentCount", "0",
						"sound", "", "soundLength", "0", "createTime", d.get("createTime"), "labelType", "0", "labelName", "",
						"dataType", "0", "isPublic", "1", "status", "1", "isTop", "0", "longitude", d.get("longitude"),
						"latitude", d.get("latitude"), "location", d.get("location"), "content", base64(d.get("content")),
						"commentJson", new JSONArray(), "praiseJson", praiseJson, "json", photos));
			}
		}
		return Reply.json("result", 1, "json", list);
	}

	/** The feed sends a post's text Base64-encoded. */
	private static String base64(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	Reply praise(Request r) {
		Account a = s.authed(r);
		String sign = MD5Utils.toMD5(r.get("uid") + ";" + r.get("token") + ";" + r.get("dynamicId") + ";");
		if (a == null) {
			return Reply.result(-15);
		}
		if (!sign.equalsIgnoreCase(r.get("sign"))) {
			return Reply.result(-1);
		}
		for (Map<String, String> d : s.dynamics) {
			if (d.get("id").equals(r.get("dynamicId"))) {
				addTo(s.praises, d.get("id"), a.uid);
				return Reply.result(1);
			}
		}
		return Reply.result(0);
	}

	/** The users this user follows, as a bare array of {rid}. */
	Reply getRelations(Request r) {
		JSONArray list = new JSONArray();
		List<String> followed = s.relations.get(r.get("uid"));
		for (String rid : followed == null ? new ArrayList<String>() : followed) {
			list.put(Reply.obj("rid", rid));
		}
		return Reply.text(list.toString(), "application/json; charset=utf-8");
	}

	/** Follows rid; answered with a bare 1 (0 when either user is unknown). */
	Reply follow(Request r) {
		String uid = r.get("uid");
		String rid = r.get("rid");
		if (s.byUid(uid) == null || s.byUid(rid) == null) {
			return Reply.text("0", "text/plain; charset=utf-8");
		}
		addTo(s.relations, uid, rid);
		return Reply.text("1", "text/plain; charset=utf-8");
	}

	private static void addTo(Map<String, List<String>> lists, String key, String value) {
		List<String> list = lists.get(key);
		if (list == null) {
			list = new ArrayList<String>();
			lists.put(key, list);
		}
		if (!list.contains(value)) {
			list.add(value);
		}
	}

	/** The web pages: platform activities, game strategy, community, and the site's home. */
	Reply page(Request r) {
		String action = r.get("action");
		if ("system".equals(action)) {
			return Reply.html("平台活动", "<p>游戏 " + Reply.escape(r.get("game_id")) + " / 渠道 " + Reply.escape(r.get("channel_id")) + " 暂无进行中的活动。</p>");
		}
		if ("raider".equals(action)) {
			return Reply.html("游戏攻略", "<p>渠道 " + Reply.escape(r.get("channel_id")) + " 的攻略（" + ("1".equals(r.get("direction")) ? "竖屏" : "横屏") + "）。</p>");
		}
		if ("community".equals(action)) {
			return Reply.html("游戏社区", "<p>最新动态 " + s.dynamics.size() + " 条。</p>");
		}
		return Reply.html("游戏官网", "<p>平台服务器（本地）。</p>");
	}

	private static int parse(String number) {
		try {
			return Integer.parseInt(number);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
