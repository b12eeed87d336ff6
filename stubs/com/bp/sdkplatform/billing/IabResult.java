/*
 * Stand-in for Google Play in-app billing (IAB v3 helper): no served artifact; only the members
 * that billing/BPBillingManager calls. The result of one billing operation.
 */
package com.bp.sdkplatform.billing;

/**
 * A response code (IabHelper.BILLING_RESPONSE_RESULT_*; 0 means success) with a message.
 */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	public IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public String getMessage() {
		return mMessage;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + getMessage() + " (response " + getResponse() + ")";
	}
}
