/*
 * Single callback without arguments, so no result code is passed to it.
 */
package com.bp.sdkplatform.listener;

/**
 * 退出平台回调
 */
public interface BPPlatformExitListener {

	public void callback();

}
