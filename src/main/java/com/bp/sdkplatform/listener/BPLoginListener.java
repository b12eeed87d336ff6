package com.bp.sdkplatform.listener;

/**
 * 登录结果回调
 */
public interface BPLoginListener {

	/** code：0 登录成功，1 登录失败 */
	public void finishLogin(int code);

	/** 用户关闭了登录界面 */
	public void onCanceled();

}
