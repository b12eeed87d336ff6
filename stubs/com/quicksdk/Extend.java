/*
 * Stand-in for the QuickSDK framework (a vendor jar, not served by any registry): only the
 * members that the channel adapter and the example call.
 */
package com.quicksdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Forwards plugin calls to the listeners the game registers; each call is also kept in order. */
public class Extend {
	public interface PluginListener {
		void onPlugin(Activity activity, int pluginType, Object... params);
	}

	private static final Extend INSTANCE = new Extend();
	private final List<PluginListener> listeners = new ArrayList<PluginListener>();

	public static Extend getInstance() {
		return INSTANCE;
	}

	public void addPluginListener(PluginListener listener) {
		listeners.add(listener);
	}

	public void callPlugin(Activity activity, int pluginType, Object... params) {
		for (PluginListener l : new ArrayList<PluginListener>(listeners)) {
			l.onPlugin(activity, pluginType, params);
		}
	}
}
