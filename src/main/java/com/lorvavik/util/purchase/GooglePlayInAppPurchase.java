/*
 * Connects an IabHelper billing helper to a single premium item, through one shared instance.
 * onCreate stores the activity and starts helper setup. Successful setup triggers an inventory
 * query, and both the query and the purchase callbacks set isPremium and add or remove adverts on
 * the stored activity. Billing results must be forwarded through onActivityResult for purchase
 * callbacks to arrive. After onDestroy the helper is null, so checkPremium does nothing and
 * onActivityResult returns false.
 */
package com.lorvavik.util.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.lorvavik.util.R;
import com.lorvavik.util.ad.Advertisment;
import com.lorvavik.util.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayInAppPurchase extends AbstractInAppPurchase implements
		IabHelper.OnIabSetupFinishedListener, IabHelper.OnIabPurchaseFinishedListener,
		IabHelper.QueryInventoryFinishedListener {

	private static final String TAG = "BILLING";

	private Activity activity;
	private IabHelper mHelper;

	private static final String SKU_PREMIUM = "premium";

	/**
	 * It is created lazily on the first getInstance call and then reused across activities.
	 */
	private static GooglePlayInAppPurchase instance = null;

	public static GooglePlayInAppPurchase getInstance() {
		if (instance == null) {
			instance = new GooglePlayInAppPurchase();
		}
		return instance;
	}

	@Override
	public void onCreate(Activity activity) throws Exception {
		// The callbacks below use this stored activity to add or remove adverts.
		this.activity = activity;
		try {
			mHelper = new IabHelper(activity,
					activity.getString(R.string.base64_encoded_public_key));
			mHelper.startSetup(GooglePlayInAppPurchase.this);
		} catch (Exception ex) {
			// The helper is cleared so later calls see no helper, and the exception is rethrown;
			// PurchaseUtil.onCreate then shows adverts.
			mHelper = null;
			throw ex;
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		try {
			if (mHelper != null) {
				mHelper.dispose();
			}
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		}
		// The helper is cleared even when dispose threw.
		mHelper = null;
	}

	@Override
	public boolean onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		// Pass on the activity result to the helper for handling
		return mHelper != null
				&& mHelper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		if (!result.isSuccess()) {
			// A failed setup shows adverts without querying the inventory.
			Advertisment.add(activity);
		} else {
			checkPremium();
		}
	}

	@Override
	public void purchase(Activity activity) {
		if (isPremium()) {
			Toaster.toast(activity, R.string.already_own);
		}
		try {
			// 10001 is the same value as REQUEST_CODE.
			mHelper.launchPurchaseFlow(activity, SKU_PREMIUM, 10001,
					GooglePlayInAppPurchase.this, "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
		} catch (Exception e) {
			// Any exception, including a null helper after failed setup or after onDestroy, ends
			// in an error toast.
			Toaster.toast(activity, R.string.error_purchase);
		}
	}

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		if (result.isFailure()) {
			// 7: item already owned
			if (result.getResponse() == 7) {
				// An already-owned failure counts as premium, just like a successful purchase.
				isPremium = true;
				Advertisment.remove(activity);
			} else {
				Log.d(TAG, "Error purchasing: " + result);
			}
			return;
		}

		// bought the premium upgrade!
		if (purchase.getSku().equals(SKU_PREMIUM)) {
			isPremium = true;
			Advertisment.remove(activity);
		}
	}

	@Override
	public boolean isPremium() {
		return isPremium;
	}

	@Override
	public void checkPremium() {
		if (mHelper != null) {
			try {
				List<String> skuList = new ArrayList<String>();
				skuList.add(SKU_PREMIUM);
				// The false argument asks only for owned items, without item details.
				mHelper.queryInventoryAsync(false, GooglePlayInAppPurchase.this);
			} catch (Exception e) {
				// An exception while starting the query removes adverts.
				Advertisment.remove(activity);
			}
		}
	}

	// Listener that's called when we finish querying the items owned
	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		if (result.isFailure()) {
			// A failed query counts as not premium, so adverts are shown below.
			isPremium = false;
			Log.d(TAG, "IS_PREMIUM failure " + result);
		} else {
			isPremium = inventory.hasPurchase(SKU_PREMIUM);
			Log.d(TAG, "IS_PREMIUM = " + isPremium);
		}
		
		if (!isPremium()){
			Advertisment.add(activity);
		} else {
			Advertisment.remove(activity);
		}
	}

}
