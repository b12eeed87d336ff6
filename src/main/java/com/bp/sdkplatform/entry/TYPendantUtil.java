/*
 * Keeps at most one TYFloatingPendentView, bound to the context that created it. Both show methods
 * ask isUsable, which reuses the view for the same context and otherwise destroys it so a new one
 * is built. Hide keeps the view for a later show, while remove destroys it. mPendantView and
 * mPendantContext are set and cleared together.
 */
package com.bp.sdkplatform.entry;

import android.content.Context;

import com.bp.sdkplatform.share.TYFloatingPendentView;
import com.bp.sdkplatform.util.Log;

/**
 * 悬浮窗（TYFloatingPendentView）的管理类：同一时间只保留一个悬浮窗。
 */
public class TYPendantUtil {

	private static final String TAG = "TYPendantUtil";

	private static TYPendantUtil instance = null;

	/** 当前的悬浮窗，移除后为null */
	private TYFloatingPendentView mPendantView = null;
	/** 创建悬浮窗时使用的上下文，悬浮窗的窗口属于它 */
	private Context mPendantContext = null;

	private TYPendantUtil() {
	}

	public static synchronized TYPendantUtil getInstance() {
		if (instance == null) {
			instance = new TYPendantUtil();
		}
		return instance;
	}

	/**
	 * 显示悬浮窗，位置使用上次保存的位置，没有时贴左边、垂直居中。
	 */
	public void TYShowPendantWindow(Context context) {
		if (!isUsable(context)) {
			Log.d(TAG, "create pendant");
			mPendantView = new TYFloatingPendentView(context);
			mPendantContext = context;
		}
		// 悬浮窗创建后是隐藏的，需要show()
		mPendantView.show();
	}

	/**
	 * 显示悬浮窗，x决定贴左边还是右边；有保存的位置时使用保存的位置。
	 */
	public void TYShowPendantWindow(Context context, int x, int y) {
		// x and y are used only when a new view is built here.
		if (!isUsable(context)) {
			Log.d(TAG, "create pendant at x=" + x + " y=" + y);
			mPendantView = new TYFloatingPendentView(context, x, y);
			mPendantContext = context;
		}
		mPendantView.show();
	}

	/**
	 * 隐藏悬浮窗（不移除，可以再显示）。
	 */
	public void TYHidePendantWindow(Context context) {
		if (mPendantView != null) {
			mPendantView.hide();
		}
	}

	/**
	 * 移除并销毁悬浮窗。
	 */
	public void TYRemovePendant(Context context) {
		if (mPendantView != null) {
			Log.d(TAG, "remove pendant");
			mPendantView.destroy();
			mPendantView = null;
			mPendantContext = null;
		}
	}

	/**
	 * 已有悬浮窗并且属于同一个上下文时可以直接使用；属于别的上下文（如另一个Activity）时先销毁它。
	 */
	private boolean isUsable(Context context) {
		if (mPendantView == null) {
			return false;
		}
		// Compared by reference, so a recreated Activity counts as a different context;
		// TYRemovePendant clears both fields before a new view is built.
		if (mPendantContext != context) {
			TYRemovePendant(mPendantContext);
			return false;
		}
		return true;
	}
}
