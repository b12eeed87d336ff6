/*
 * Lazily created singleton with one recharge callback slot. Each set replaces the previous
 * callback, and the value stays until overwritten.
 */
package com.bp.sdkplatform.util;

import com.bp.sdkplatform.callPackBeans.BPRechargeCallBack;

/**
 * 保存当前一次充值的回调，供充值页面取用。
 */
public class BPCallBackUtil {

	private static BPCallBackUtil instance = null;

	private BPRechargeCallBack mRechargeCallBack = null;

	private BPCallBackUtil() {
	}

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized BPCallBackUtil getInstance() {
		if (instance == null) {
			instance = new BPCallBackUtil();
		}
		return instance;
	}

	public BPRechargeCallBack getRechargeCallBack() {
		return mRechargeCallBack;
	}

	public void setRechargeCallBack(BPRechargeCallBack callBack) {
		mRechargeCallBack = callBack;
	}
}
