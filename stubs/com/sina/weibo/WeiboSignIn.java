// Stand-in for Weibo sign-in (Sina Weibo SDK authorisation, then the user-info request for the
// screen name). It signs in at once, without the Weibo app or a network, as this device's Weibo
// user: the uid is derived from the app (its package name stands for the Weibo app key, which the
// project does not configure) and an id kept per device in the app's preferences.
package com.sina.weibo;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.UUID;

public class WeiboSignIn {
	private static final String PREF_NAME = "weibo_signin_stand_in";
	private static final String KEY_DEVICE_ID = "device_id";

	private final String uid;
	private final String screenName;

	private WeiboSignIn(String uid, String screenName) {
		this.uid = uid;
		this.screenName = screenName;
	}

	public static WeiboSignIn signIn(Context context) throws Exception {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String deviceId = sp.getString(KEY_DEVICE_ID, null);
		if (deviceId == null) {
			deviceId = UUID.randomUUID().toString();
			sp.edit().putString(KEY_DEVICE_ID, deviceId).commit();
		}
		byte[] digest = MessageDigest.getInstance("MD5").digest(
				(context.getPackageName() + ":" + deviceId).getBytes("UTF-8"));
		// Weibo uids are numbers: ten digits taken from the digest.
		long value = 0;
		for (int i = 0; i < 8; i++) {
			value = (value << 8) | (digest[i] & 0xff);
		}
		String uid = String.valueOf(1000000000L + (value & Long.MAX_VALUE) % 9000000000L);
		return new WeiboSignIn(uid, "微博用户" + uid.substring(uid.length() - 4));
	}

	public String getUid() {
		return uid;
	}

	public String getScreenName() {
		return screenName;
	}
}
