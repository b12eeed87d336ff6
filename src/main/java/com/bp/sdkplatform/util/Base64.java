package com.bp.sdkplatform.util;

import java.io.UnsupportedEncodingException;

/**
 * Base64 文本解码
 */
public class Base64 {

	/**
	 * 把 Base64 文本解码为 UTF-8 字符串；为 null 或不是合法的 Base64 时原样返回。
	 */
	public static String decode2Str(String str) {
		if (str == null || "".equals(str)) {
			return str;
		}
		try {
			byte[] data = android.util.Base64.decode(str, android.util.Base64.DEFAULT);
			return new String(data, "UTF-8");
		} catch (IllegalArgumentException e) {
			return str;
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
