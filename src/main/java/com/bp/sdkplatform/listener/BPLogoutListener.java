package com.bp.sdkplatform.listener;

/**
 * 注销回调
 * code：0 手动切换账号（BPLogout），1 平台内注销
 */
public interface BPLogoutListener {

	public void callback(int code);

}
