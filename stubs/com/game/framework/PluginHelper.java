/*
 * Stand-in for the game plug-in framework (com.game.framework, the host's own classes, not
 * served by any registry): the developer configuration and logging that plug-ins use.
 */
package com.game.framework;

import android.util.Log;

import java.util.Hashtable;

public class PluginHelper {
	/** The developer configuration, filled by the host before it builds a plug-in */
	private static final Hashtable<String, String> sParamsInfo = new Hashtable<String, String>();

	/**
	 * The host sets the developer configuration (replaces the previous one).
	 */
	public static void setParamsInfo(Hashtable<String, String> params) {
		sParamsInfo.clear();
		if (params != null) {
			sParamsInfo.putAll(params);
		}
	}

	/**
	 * A copy of the developer configuration; empty when the host set none.
	 */
	public static Hashtable<String, String> getParamsInfo() {
		return new Hashtable<String, String>(sParamsInfo);
	}

	public static void LogD(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void LogE(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void LogE(String tag, String msg, Exception e) {
		Log.e(tag, String.valueOf(msg), e);
	}
}
