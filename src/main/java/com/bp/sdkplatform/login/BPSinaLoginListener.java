/*
 * Sina login outcome: success passes id and nickname, failure a message, and cancel nothing.
 */
package com.bp.sdkplatform.login;

public interface BPSinaLoginListener {

	public void onComplete(String userSinaId, String sinaNickName);

	public void onFailed(String errMsg);

	public void onCancel();

}
