/*
 * Outcome pair for the in-SDK login; neither callback carries any data.
 */
package com.bp.sdkplatform.entry;

/**
 * SDK内登录（miniSDKLogin）结果回调
 */
public interface BPSDKInitListener {

	public void onFinished();

	public void onFailed();

}
