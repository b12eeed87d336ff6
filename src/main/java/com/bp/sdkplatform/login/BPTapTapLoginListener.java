/*
 * Callback interface with one success notification and one failure notification carrying a
 * message.
 */
package com.bp.sdkplatform.login;

public interface BPTapTapLoginListener {

	public void onComplete();
	
	public void onFailed(String errMsg);
	
}
