// Stand-in for WeChat sign-in's server side (the WeChat open platform's OAuth: the code that
// WeChat hands back for SendAuth is exchanged for the user's open id, then the user-info request
// gives the nickname). It answers at once, without a network, as this device's WeChat user: the
// open id is derived from the WeChat app id and an id kept per device in the app's preferences,
// so the same WeChat user of the same app always gets the same open id.
package com.tencent.weixin;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.UUID;

public class WXSignIn {
	private static final String PREF_NAME = "wx_signin_stand_in";
	private static final String KEY_DEVICE_ID = "device_id";

	private final String openId;
	private final String nickName;

	private WXSignIn(String openId, String nickName) {
		this.openId = openId;
		this.nickName = nickName;
	}

	/**
	 * Exchanges the code of WeChat's auth answer for the given WeChat app id. Returns null when
	 * there is no app id or no code (sign-in refused).
	 */
	public static WXSignIn signIn(Context context, String appId, String code) throws Exception {
		if (appId == null || appId.length() == 0 || code == null || code.length() == 0) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String deviceId = sp.getString(KEY_DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			sp.edit().putString(KEY_DEVICE_ID, deviceId).commit();
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(
				(appId + ":" + deviceId).getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder("o");
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		String openId = sb.toString();
		return new WXSignIn(openId, "微信用户" + openId.substring(openId.length() - 4));
	}

	public String getOpenId() {
		return openId;
	}

	public String getNickName() {
		return nickName;
	}
}
