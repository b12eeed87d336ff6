package com.bp.sdkplatform.listener;

/**
 * 实名认证结果回调
 * code：0 认证成功，1 认证失败，2 取消
 */
public interface TYRealNameAuthListener {

	public void callback(int code);

}
