/*
 * Stand-in for the QuickSDK framework (a vendor jar, not served by any registry): only the
 * members that the channel adapter and the example call.
 */
package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.BaseCallBack;

public interface IExtendAdapter {
	String callFunction(Activity activity, int funcType);

	boolean isFunctionSupported(int funcType);

	void callFunctionWithParams(Activity activity, int funcType, Object... infos);

	void callFunctionWithParamsCallBack(Activity activity, int funcType, BaseCallBack baseCallback,
			Object... infos);
}
