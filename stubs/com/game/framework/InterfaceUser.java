/*
 * Stand-in for the game plug-in framework (com.game.framework, the host's own classes, not
 * served by any registry): the user-plugin interface, with the methods UserNewBPSDK overrides.
 */
package com.game.framework;

/**
 * What the framework calls on a user (account) plug-in. Results come back through
 * UserWrapper.onActionResult.
 */
public interface InterfaceUser {
	String getPluginId();

	String getPluginVersion();

	String getSDKVersion();

	String getUserID();

	boolean isLogined();

	boolean isSupportFunction(String functionName);

	void login();

	void setDebugMode(boolean debug);
}
