/*
 * Computes lowercase hex MD5 of UTF-8 text and builds request signatures by hashing parameter
 * values in key order.
 */
package com.bp.sdkplatform.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * MD5 摘要与请求签名
 */
public class MD5Utils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** 字符串（UTF-8）的 MD5，32 位小写十六进制 */
	public static String toMD5(String str) {
		// null is hashed as the empty string, so toMD5(null) equals toMD5("").
		if (str == null) {
			str = "";
		}
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				// Each byte becomes two hex digits, high nibble first. The 0x0f mask drops the
				// sign bits that shifting a negative byte brings in, so byte -1 becomes "ff".
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (Exception e) {
			e.printStackTrace();
			// A failure returns an empty string instead of throwing.
			return "";
		}
	}

	/**
	 * 参数签名。规则：除 "sign" 外的所有参数按参数名升序（String 自然顺序）排列，
	 * 依次取其值（null 记为空串），每个值后接一个 ";"，对拼出的串取 toMD5。
	 * 例：{b=2, a=1} -> toMD5("1;2;")。与其它接口的 "a;b;c;" 签名串格式一致。
	 */
	public static String getSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			// TreeMap sorts keys ascending; uppercase sorts before lowercase, so "B" comes before
			// "a".
			TreeMap<String, String> sorted = new TreeMap<String, String>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getKey() != null && !"sign".equals(entry.getKey())) {
					sorted.put(entry.getKey(), entry.getValue());
				}
			}
			// Only values enter the string, so the signature depends on key order but not on key
			// names beyond that order.
			for (String value : sorted.values()) {
				sb.append(value == null ? "" : value).append(';');
			}
		}
		return toMD5(sb.toString());
	}
}
