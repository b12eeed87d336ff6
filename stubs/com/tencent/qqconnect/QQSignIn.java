// Stand-in for QQ sign-in (Tencent QQ Connect open SDK: Tencent.login, then the user-info
// request for the nickname). It signs in at once, without the QQ app or a network, as this
// device's QQ user: the open id is derived from the QQ app id and an id kept per device in the
// app's preferences, so the same app on the same device always gets the same open id.
package com.tencent.qqconnect;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.UUID;

public class QQSignIn {
	private static final String PREF_NAME = "qq_signin_stand_in";
	private static final String KEY_DEVICE_ID = "device_id";

	private final String openId;
	private final String nickName;

	private QQSignIn(String openId, String nickName) {
		this.openId = openId;
		this.nickName = nickName;
	}

	/**
	 * Signs in for the given QQ app id. Returns null when there is no app id (sign-in refused).
	 */
	public static QQSignIn signIn(Context context, String appId) throws Exception {
		if (appId == null || appId.length() == 0 || "0".equals(appId)) {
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
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02X", b & 0xff));
		}
		String openId = sb.toString();
		return new QQSignIn(openId, "QQ用户" + openId.substring(openId.length() - 4));
	}

	public String getOpenId() {
		return openId;
	}

	public String getNickName() {
		return nickName;
	}
}
