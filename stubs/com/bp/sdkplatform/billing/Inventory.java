/*
 * Stand-in for Google Play in-app billing (IAB v3 helper): no served artifact; only the members
 * that billing/BPBillingManager calls. The purchases the user owns.
 */
package com.bp.sdkplatform.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Owned purchases. Without Google Play nothing is ever bought, so the stand-in's inventory is
 * always empty.
 */
public class Inventory {
	private final List<Purchase> mPurchases = new ArrayList<Purchase>();

	public List<Purchase> getAllPurchases() {
		return new ArrayList<Purchase>(mPurchases);
	}
}
