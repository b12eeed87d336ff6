/*
 * Stand-in for the game plug-in framework (com.game.framework, the host's own classes, not
 * served by any registry): the thread helper plug-ins use.
 */
package com.game.framework;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Posts the task to the main thread; it runs after the caller returns, even on the main thread.
	 */
	public static void runOnMainThread(Runnable task) {
		sMainHandler.post(task);
	}
}
