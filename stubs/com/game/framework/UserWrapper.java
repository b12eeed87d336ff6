/*
 * Stand-in for the game plug-in framework (com.game.framework, the host's own classes, not
 * served by any registry): where user plug-ins report their results.
 */
package com.game.framework;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every result a plug-in reports, in order, for the host to read, and hands each one to
 * the host's listener if one is set.
 */
public class UserWrapper {

	/** The host's listener for plug-in results */
	public interface ActionListener {
		void onActionResult(InterfaceUser plugin, int code, String msg);
	}

	/** One reported result */
	public static class ActionResult {
		public final InterfaceUser plugin;
		public final int code;
		public final String msg;

		ActionResult(InterfaceUser plugin, int code, String msg) {
			this.plugin = plugin;
			this.code = code;
			this.msg = msg;
		}

		@Override
		public String toString() {
			return "ActionResult(" + code + ", " + msg + ")";
		}
	}

	private static final List<ActionResult> sResults = new ArrayList<ActionResult>();
	private static ActionListener sListener = null;

	public static void setActionListener(ActionListener listener) {
		synchronized (UserWrapper.class) {
			sListener = listener;
		}
	}

	/** The results reported so far, oldest first */
	public static synchronized List<ActionResult> getActionResults() {
		return new ArrayList<ActionResult>(sResults);
	}

	public static synchronized void clearActionResults() {
		sResults.clear();
	}

	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		ActionListener listener;
		synchronized (UserWrapper.class) {
			sResults.add(new ActionResult(plugin, code, msg));
			listener = sListener;
		}
		if (listener != null) {
			listener.onActionResult(plugin, code, msg);
		}
	}
}
