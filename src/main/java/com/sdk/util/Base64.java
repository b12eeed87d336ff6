package com.sdk.util;

/**
 * Base64 解码
 */
public class Base64 {

	/**
	 * 解码 Base64 文本
	 * @throws IllegalArgumentException 不是合法的 Base64 时
	 */
	public static byte[] decode(String str) {
		return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
	}
}
