/*
 * Wechat login completion, with no arguments and no failure or cancel callback.
 */
package com.bp.sdkplatform.login;

public interface BPWechatLoginListener {

	public void onComplete();

}
