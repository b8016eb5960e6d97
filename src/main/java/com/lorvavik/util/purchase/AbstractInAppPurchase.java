/*
 * Defines the contract for a market billing backend: activity lifecycle hooks, a purchase
 * launcher, and a premium check that updates the cached isPremium flag.
 */
package com.lorvavik.util.purchase;

import android.app.Activity;
import android.content.Intent;

public abstract class AbstractInAppPurchase {
	protected boolean isPremium = false;

	protected static final int REQUEST_CODE = 10001;

	public boolean isPremium() {
		return isPremium;
	}

	public abstract void onCreate(Activity activity) throws Exception;

	public abstract void onDestroy(Activity activity);

	public abstract boolean onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data);

	public abstract void purchase(Activity activity);

	public abstract void checkPremium();
}
