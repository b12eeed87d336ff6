/*
 * Stand-in for the QuickSDK framework (a vendor jar, not served by any registry): only the
 * members that the channel adapter and the example call.
 */
package com.quicksdk.apiadapter;

public interface IAdapterFactory {
	ISdkAdapter adtSdk();

	IPayAdapter adtPay();

	IUserAdapter adtUser();

	IExtendAdapter adtExtend();

	IActivityAdapter adtActivity();
}
