package com.bp.sdkplatform.listener;

/**
 * SDK初始化结果回调
 * code：0 成功，1 失败
 */
public interface BPInitDidFinishListener {

	public void callback(int code);

}
