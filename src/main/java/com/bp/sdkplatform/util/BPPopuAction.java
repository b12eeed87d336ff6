/*
 * Callback for a popup's confirm and cancel actions, supplied by subclasses.
 */
package com.bp.sdkplatform.util;

public abstract class BPPopuAction {

	public abstract void actionSure();
	
	public abstract void actionCancle();
}
