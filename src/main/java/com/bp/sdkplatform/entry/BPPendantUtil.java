/*
 * Keeps at most one old-style floating pendant through a lazily created singleton.
 * BPShowPendantWindow builds the view on first use and shows it, and BPRemovePendant drops it so
 * the next show builds a fresh one. The new-message methods save a per-user flag in
 * BPPendantPrefUtil, then update the view if one exists.
 */
package com.bp.sdkplatform.entry;

import android.content.Context;

import com.bp.sdkplatform.share.BPFloatingPendantView;
import com.bp.sdkplatform.share.BPPendantPrefUtil;
import com.bp.sdkplatform.util.BPUserInfo;
import com.bp.sdkplatform.util.Log;

/**
 * 旧版悬浮球（BPFloatingPendantView）的管理类：同一时间只保留一个悬浮球，
 * 并记录/显示新消息提示。
 */
public class BPPendantUtil {

	private static final String TAG = "BPPendantUtil";

	/** 有新消息时存入的值，BPFloatingPendantView只把"no_msg"当作没有新消息 */
	private static final String HAS_NEW_MSG = "new_msg";

	private static BPPendantUtil instance = null;

	private BPFloatingPendantView mPendantView = null;

	private BPPendantUtil() {
	}

	public static synchronized BPPendantUtil getInstance() {
		if (instance == null) {
			instance = new BPPendantUtil();
		}
		return instance;
	}

	/**
	 * 显示悬浮球：没有时创建（有保存的位置用保存的位置，否则贴左边、垂直居中）。
	 */
	public void BPShowPendantWindow(Context context) {
		if (mPendantView == null) {
			// Example: a 1920 px tall screen gives y = 960 at x = 0. Once a view exists, later
			// calls ignore the context argument.
			int y = context.getResources().getDisplayMetrics().heightPixels / 2;
			Log.d(TAG, "create pendant");
			mPendantView = new BPFloatingPendantView(context, 0, y);
		}
		mPendantView.showWindow();
	}

	/**
	 * 移除悬浮球，之后BPShowPendantWindow会重新创建。
	 */
	public void BPRemovePendant(Context context) {
		if (mPendantView != null) {
			Log.d(TAG, "remove pendant");
			BPFloatingPendantView view = mPendantView;
			// 先置空：removeWindow只能调用一次
			mPendantView = null;
			view.removeWindow();
		}
	}

	/**
	 * 有新消息：记录到本地（按用户），悬浮球存在时显示提示。
	 */
	public void BPPendantShowNew(Context context) {
		// Saved before touching the view, so the flag is recorded even when no pendant exists.
		BPPendantPrefUtil.getInstance(context).setStringPref(newMsgKey(), HAS_NEW_MSG);
		if (mPendantView != null) {
			mPendantView.setHasNewMsg(true);
			mPendantView.showNewMsg();
		}
	}

	/**
	 * 新消息已读：记录到本地，悬浮球存在时去掉提示。
	 */
	public void BPPendantDestroyNew(Context context) {
		BPPendantPrefUtil.getInstance(context).setStringPref(newMsgKey(), BPPendantPrefUtil.BP_NO_MSG);
		if (mPendantView != null) {
			mPendantView.destroyNewMsg();
		}
	}

	/** 与BPFloatingPendantView读取时使用的键相同 */
	private String newMsgKey() {
		// uid 1234 gives the key new_msg1234, so each account keeps its own flag; the uid is read
		// again on every call.
		return "new_msg" + BPUserInfo.getInstance().getUid();
	}
}
