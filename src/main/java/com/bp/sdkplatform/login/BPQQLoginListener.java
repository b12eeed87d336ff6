/*
 * QQ login outcome: onComplete passes openId and nickName, and onFailed passes an error message.
 */
package com.bp.sdkplatform.login;

public interface BPQQLoginListener {

	public void onComplete(String openId, String nickName);

	public void onFailed(String errMsg);

}
