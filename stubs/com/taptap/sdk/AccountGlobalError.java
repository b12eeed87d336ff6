// Stand-in for the TapTap login SDK's error (TapSDK v3 com.taptap.sdk.AccountGlobalError): the
// reason a sign-in failed.
package com.taptap.sdk;

public class AccountGlobalError {
	private final String message;

	AccountGlobalError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
