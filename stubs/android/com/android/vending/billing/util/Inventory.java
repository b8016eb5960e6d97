/*
 * STAND-IN for com.android.vending.billing.util.Inventory (owned items, from the app store's
 * billing helper; not part of this build). The stand-in IabHelper fills it with no purchase
 * unless a test marked items as owned.
 */
package com.android.vending.billing.util;

import java.util.HashSet;
import java.util.Set;

public class Inventory {
	private final Set<String> purchases;

	Inventory(Set<String> ownedSkus) {
		purchases = new HashSet<String>(ownedSkus);
	}

	public boolean hasPurchase(String sku) {
		return purchases.contains(sku);
	}
}
