/*
 * Stand-in for the QuickSDK framework (a vendor jar, not served by any registry): only the
 * members that the channel adapter and the example call.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public interface IUserAdapter {
	void login(Activity activity);

	void logout(Activity activity);

	void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean createRole);

	UserInfo getUserInfo(Activity activity);
}
