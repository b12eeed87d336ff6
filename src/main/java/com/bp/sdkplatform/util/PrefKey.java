/*
 * Declares one public string constant that other code can share as a key name.
 */
package com.bp.sdkplatform.util;

public class PrefKey {

	public static final   String WHETHER_SHOW = "whetherShowWelcomeInfo";

}
