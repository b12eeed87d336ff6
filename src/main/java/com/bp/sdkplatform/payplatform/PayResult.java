/*
 * Copies resultStatus and result from the payment map; memo is not read, and a null map or missing
 * key leaves the matching field null.
 */
package com.bp.sdkplatform.payplatform;

import java.util.Map;

/**
 * 支付宝支付结果
 * 由支付接口返回的Map构造：resultStatus（9000成功，6001取消）、result、memo
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
