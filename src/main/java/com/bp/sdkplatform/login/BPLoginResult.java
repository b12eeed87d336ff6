/*
 * Mutable holder with no checks; resultInfo stays null until set, so test result before reading
 * it.
 */
package com.bp.sdkplatform.login;

/**
 * 登录接口返回：result为服务器结果码（0成功），成功时resultInfo为用户信息
 */
public class BPLoginResult {
	private int result;
	private BPLoginResultInfo resultInfo;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public BPLoginResultInfo getResultInfo() {
		return resultInfo;
	}

	public void setResultInfo(BPLoginResultInfo resultInfo) {
		this.resultInfo = resultInfo;
	}
}
