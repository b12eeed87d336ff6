/*
 * Keeps a single integer flag in a private preferences file; this class only writes it.
 */
package com.bp.sdkplatform.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地标志位存储
 */
public class BPFile {

	private static final String PREF_NAME = "bp_file";
	private static final String KEY_FLAG = "flag";

	/**
	 * 保存标志位（悬浮窗重建期间为 1，完成后为 0）
	 */
	public static void updateFlag(Context context, int flag) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is on disk when updateFlag returns, blocking
		// the calling thread meanwhile.
		sp.edit().putInt(KEY_FLAG, flag).commit();
	}
}
