// Stand-in for the TapTap login SDK (TapSDK v3 com.taptap.sdk.TapLoginHelper): signs in at once,
// without the TapTap app or a network, as this device's TapTap user. The union id is derived from
// the client id and an id kept per device in the app's preferences.
package com.taptap.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.UUID;

public class TapLoginHelper {

	public interface TapLoginResultCallback {
		void onLoginSuccess(AccessToken accessToken);

		void onLoginCancel();

		void onLoginError(AccountGlobalError error);
	}

	private static final String PREF_NAME = "taptap_login_stand_in";
	private static final String KEY_DEVICE_ID = "device_id";

	private static String clientId;
	private static TapLoginResultCallback loginCallback;
	private static Profile currentProfile;

	public static void init(Activity activity, String clientId) {
		TapLoginHelper.clientId = clientId;
	}

	public static void registerLoginCallback(TapLoginResultCallback callback) {
		loginCallback = callback;
	}

	public static void startTapLogin(Activity activity, String... permissions) {
		if (loginCallback == null) {
			return;
		}
		if (clientId == null || clientId.length() == 0) {
			loginCallback.onLoginError(new AccountGlobalError("TapLoginHelper is not initialized"));
			return;
		}
		try {
			String unionId = md5Hex(clientId + ":" + deviceId(activity));
			currentProfile = new Profile(unionId);
			loginCallback.onLoginSuccess(new AccessToken());
		} catch (Exception e) {
			loginCallback.onLoginError(new AccountGlobalError(e.getMessage()));
		}
	}

	/** The profile of the last sign-in, or null before one. */
	public static Profile getCurrentProfile() {
		return currentProfile;
	}

	private static String deviceId(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String id = sp.getString(KEY_DEVICE_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString(KEY_DEVICE_ID, id).commit();
		}
		return id;
	}

	private static String md5Hex(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
