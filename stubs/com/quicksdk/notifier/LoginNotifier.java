/*
 * Stand-in for the QuickSDK framework (a vendor jar, not served by any registry): only the
 * members that the channel adapter and the example call.
 */
package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

public interface LoginNotifier {
	void onSuccess(UserInfo userInfo);

	void onCancel();

	void onFailed(String message, String trace);
}
