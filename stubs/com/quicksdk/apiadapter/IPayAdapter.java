/*
 * Stand-in for the QuickSDK framework (a vendor jar, not served by any registry): only the
 * members that the channel adapter and the example call.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public interface IPayAdapter {
	void pay(Activity activity, String orderID, String channelOrderID, OrderInfo orderInfo,
			GameRoleInfo roleInfo);

	String getPayParams();

	void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);
}
