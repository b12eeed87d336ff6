/*
 * Stand-in for the QuickSDK framework (a vendor jar, not served by any registry): only the
 * members that the channel adapter and the example call.
 */
package com.quicksdk.ex;

import android.util.Log;

/** Writes each reported error to the log, tagged with the step where it happened. */
public class ExCollector {
	public static void reportError(Exception e, ExNode node) {
		Log.e("QuickSDK", "error in " + node, e);
	}
}
