/*
 * Stand-in for the QuickSDK framework (a vendor jar, not served by any registry): only the
 * members that the channel adapter and the example call.
 */
package com.quicksdk.notifier;

/** Hears the result of a switch of account, with the same calls as a login. */
public interface SwitchAccountNotifier extends LoginNotifier {
}
