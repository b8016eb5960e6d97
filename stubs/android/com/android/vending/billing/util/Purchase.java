/*
 * STAND-IN for com.android.vending.billing.util.Purchase (one purchase, from the app store's
 * billing helper; not part of this build).
 */
package com.android.vending.billing.util;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
