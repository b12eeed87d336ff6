/*
 * Turns messages sent to its main-looper Handler into bpGetPayResult calls, so payment code on any
 * thread can report a result.
 */
package com.bp.sdkplatform.callPackBeans;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 充值结果回调
 * 支付页面向getHandler()发送消息：what为结果码（0 成功，1 失败，4 取消），obj为附带信息
 * 结果在主线程通过bpGetPayResult(what, String.valueOf(obj))交给游戏
 */
public abstract class BPRechargeCallBack {

	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A message with no obj is delivered as the text "null", not as null.
			bpGetPayResult(msg.what, String.valueOf(msg.obj));
		}
	};

	public abstract void bpGetPayResult(int resultCode, String resultMsg);

	public Handler getHandler() {
		return mHandler;
	}
}
