// Stand-in for the TapTap login SDK's access token (TapSDK v3 com.taptap.sdk.AccessToken): the
// project only receives it in onLoginSuccess and reads nothing from it.
package com.taptap.sdk;

public class AccessToken {
	AccessToken() {
	}
}
