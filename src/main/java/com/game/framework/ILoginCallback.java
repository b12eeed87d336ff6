/*
 * Receives an init or login result as a code and a message.
 */
package com.game.framework;

/**
 * NewBPSDKWrapper的结果回调（初始化、登录）。
 */
public interface ILoginCallback {
	void onSuccessed(int code, String msg);

	void onFailed(int code, String msg);
}
