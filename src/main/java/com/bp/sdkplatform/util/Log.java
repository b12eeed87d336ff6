/*
 * Wraps android.util.Log behind a public static DEBUG switch that silences every level except e,
 * which always logs. String.valueOf makes a null message print as "null".
 */
package com.bp.sdkplatform.util;

/**
 * SDK 日志：DEBUG 打开时才输出（BPPlatformEntry.BPSetLog 控制）。
 */
public class Log {
	/**
	 * Off by default, so debug output appears only after something sets it true.
	 */
	public static boolean DEBUG = false;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.i(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.v(tag, String.valueOf(msg));
		}
	}

	public static void w(String tag, String msg) {
		if (DEBUG) {
			android.util.Log.w(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
