/*
 * Static helper that forwards a Runnable to View.postOnAnimation.
 */
package com.bp.sdkplatform.view;

import android.view.View;

public class BPSDK16 {

	public static void postOnAnimation(View view, Runnable action) {
		view.postOnAnimation(action);
	}

}
