package com.bp.sdkplatform.util;

/**
 * 参数检查
 */
public class BPCheck {

	/** 为 null、空串或只有空白时返回 true */
	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
