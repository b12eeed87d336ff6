/*
 * Returns raw Build fields for device brand and OS release, unparsed.
 */
package com.bp.sdkplatform.util;

import android.os.Build;

/**
 * 设备信息
 */
public class BPDeviceInfo {

	/** 手机品牌，如 Xiaomi */
	public static String getBrand() {
		return Build.BRAND;
	}

	/** 系统版本号，如 10 */
	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}
}
