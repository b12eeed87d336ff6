/*
 * Parses an Alipay authorization map once, in the constructor, into three strings that have
 * getters only; any missing part leaves its field null.
 */
package com.bp.sdkplatform.payplatform;

import java.util.Map;

/**
 * 支付宝授权结果
 * 由授权接口返回的Map构造：resultStatus（9000成功）与result；
 * result形如 success=true&auth_code=xxx&result_code=200，从中取出auth_code与result_code
 */
public class AuthResult {
	private String resultStatus;
	private String resultCode;
	private String authCode;

	/**
	 * @param removeBrackets 为true时去掉值两端的双引号
	 */
	public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		String result = rawResult.get("result");
		if (result == null) {
			return;
		}
		// Example: success=true&auth_code=A1&result_code=200 gives authCode A1 and resultCode 200,
		// and success is ignored. Pairs without = are skipped, a repeated key keeps its last
		// value, and only the first = splits, so auth_code=x=y gives x=y.
		for (String pair : result.split("&")) {
			int index = pair.indexOf('=');
			if (index < 0) {
				continue;
			}
			String key = pair.substring(0, index);
			String value = pair.substring(index + 1);
			if (removeBrackets) {
				value = removeBrackets(value);
			}
			if ("auth_code".equals(key)) {
				authCode = value;
			} else if ("result_code".equals(key)) {
				resultCode = value;
			}
		}
	}

	/**
	 * Strips at most one quote from each end independently, so a lone quote becomes an empty
	 * string.
	 */
	private String removeBrackets(String value) {
		if (value.startsWith("\"")) {
			value = value.substring(1);
		}
		if (value.endsWith("\"")) {
			value = value.substring(0, value.length() - 1);
		}
		return value;
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResultCode() {
		return resultCode;
	}

	public String getAuthCode() {
		return authCode;
	}
}
