/*
 * Stand-in for Google Play in-app billing (IAB v3 helper): no served artifact; only the members
 * that billing/BPBillingManager calls. A purchase read from its JSON receipt.
 */
package com.bp.sdkplatform.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase receipt: the JSON text (fields orderId, productId, developerPayload) and its
 * signature. The stand-in does not check signatures.
 */
public class Purchase {
	private final String mOriginalJson;
	private final String mOrderId;
	private final String mSku;
	private final String mDeveloperPayload;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOrderId = o.optString("orderId");
		mSku = o.optString("productId");
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getOrderId() {
		return mOrderId;
	}

	public String getSku() {
		return mSku;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getOriginalJson() {
		return mOriginalJson;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + mOriginalJson;
	}
}
