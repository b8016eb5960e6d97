/*
 * STAND-IN for com.android.vending.billing.util.IabHelper, the in-app billing helper of the app
 * store (not part of this build). It never talks to a store and always answers "not purchased":
 * setup succeeds, the inventory holds no purchase, a purchase flow fails (billing unavailable) and
 * activity results are never consumed. Only a test may mark an item as owned, through
 * setPurchasedForTest; nothing in the app calls it.
 */
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {

	static final int BILLING_RESPONSE_RESULT_OK = 0;
	static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

	public interface OnIabSetupFinishedListener {
		public void onIabSetupFinished(IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		public void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface QueryInventoryFinishedListener {
		public void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	// items a test marked as owned; empty in the app
	private static final Set<String> ownedForTest = new HashSet<String>();

	/**
	 * FOR TESTS ONLY: marks the SKU as owned, so later inventory queries report it and a purchase
	 * flow for it answers "item already owned". null clears all. Nothing in the app calls this.
	 */
	public static synchronized void setPurchasedForTest(String sku) {
		if (sku == null) {
			ownedForTest.clear();
		} else {
			ownedForTest.add(sku);
		}
	}

	private static synchronized Set<String> owned() {
		return new HashSet<String>(ownedForTest);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed = false;

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/**
	 * Calls back on the main thread with success.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful (stand-in)."));
				}
			}
		});
	}

	public void dispose() {
		disposed = true;
	}

	/**
	 * @return false: no purchase flow of this helper ever waits for a result.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * Answers at once with a failure: billing is unavailable, or "item already owned" (7) if a test
	 * marked the SKU as owned.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		IabResult result;
		if (owned().contains(sku)) {
			result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned (stand-in).");
		} else {
			result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable (stand-in, no store in this build).");
		}
		if (listener != null) {
			listener.onIabPurchaseFinished(result, null);
		}
	}

	/**
	 * Calls back on the main thread with success and an inventory without purchases (unless a
	 * test marked items as owned).
	 */
	public void queryInventoryAsync(boolean querySkuDetails, final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory(owned());
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful (stand-in)."), inventory);
				}
			}
		});
	}

	// callbacks come later on the main thread, as from the store; none after dispose
	private void post(final Runnable r) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!disposed) {
					r.run();
				}
			}
		});
	}
}
