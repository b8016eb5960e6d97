/*
 * Routes purchase lifecycle calls to the current market's in-app purchase backend, and adds a
 * second unlock path through promotional vouchers stored in default shared preferences. Voucher
 * unlocks only apply to package names mapped to true. isPremium checks the voucher flag first,
 * then the backend's cached flag. When that flag is false it also starts a background re-check, so
 * one call can return false and a later call return true.
 */
package com.lorvavik.util.purchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvavik.util.R;
import com.lorvavik.util.ad.Advertisment;
import com.lorvavik.util.market.AbstractMarket;
import com.lorvavik.util.market.Market;
import com.lorvavik.util.toast.Toaster;

import java.util.HashMap;
import java.util.Map;

public class PurchaseUtil {

	/**
	 * Package names mapped to true may unlock premium with a voucher; a package missing from the
	 * map may not.
	 */
	private static final Map<String, Boolean> map = new HashMap<String, Boolean>() {
		{
			put("lorvavik.teatime", true);
		}
	};
	
	private static final String premium_promo_unlocked = "premium_promo_unlocked";
	private static final String premium_promo_unlocked_voucher = "premium_promo_unlocked_voucher";
	private static final String premium_promo_unlocked_time = "premium_promo_unlocked_time";


	/**
	 * Adverts are added at once when the market has no in-app purchase or when the backend's
	 * onCreate throws.
	 */
	public static void onCreate(Activity activity) {
		AbstractMarket m = Market.getMarket(activity);
		if (m.hasInAppPurchase()){
			try {
				m.getInAppPurchase().onCreate(activity);
			} catch (Exception e) {
				e.printStackTrace();
				Advertisment.add(activity);
			}
		} else {
			Advertisment.add(activity);
		}
	}

	public static void onDestroy(Activity activity) {
		AbstractMarket m = Market.getMarket(activity);
		if (m.hasInAppPurchase()){
			m.getInAppPurchase().onDestroy(activity);
		}
	}

	public static boolean onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		AbstractMarket m = Market.getMarket(activity);
		// This returns false when the market has no in-app purchase backend.
		return m.hasInAppPurchase() ? m.getInAppPurchase().onActivityResult(activity, requestCode, resultCode, data) : false;
	}

	public static void purchase(Activity activity) {
		AbstractMarket m = Market.getMarket(activity);
		if (m.hasInAppPurchase()){
			m.getInAppPurchase().purchase(activity);
		} else {
			// this shouldn't happen...
			Toaster.toast(activity, R.string.error_purchase);
		}
	}

	public static boolean isPremium(Activity activity) {
		AbstractMarket m = Market.getMarket(activity);
		// Premium starts as true. A voucher unlock keeps it true; otherwise no backend, or a
		// backend whose flag is false, makes it false, and the second case also triggers
		// checkPremium.
		boolean premium = true;
		// check voucher unlock first, then in app billing
		if (!isPremiumWithVoucher(activity)){
			if (!m.hasInAppPurchase()){
				premium = false;
			} else if (!m.getInAppPurchase().isPremium()){
				premium = false;
				m.getInAppPurchase().checkPremium();
			}
		}
		return premium;
	}

	public static boolean isPremiumUnlockableWithVoucher(Context context) {
		// A package missing from the map gives false instead of unboxing null.
		return map.get(context.getPackageName()) == null ? false : map
				.get(context.getPackageName());
	}

	public static void unlockPremiumWitchVoucher(Context context,
			String usedCode) {
		if (isPremiumUnlockableWithVoucher(context)) {
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor edit = prefs.edit();
			// This stores the flag, the code used and the unlock time in milliseconds; commit
			// writes them synchronously.
			edit.putBoolean(premium_promo_unlocked, true);
			edit.putString(premium_promo_unlocked_voucher, usedCode);
			edit.putLong(premium_promo_unlocked_time, System.currentTimeMillis());
			edit.commit();
		} else {
			Toaster.toast(context, R.string.error_unexpected);
		}
	}

	public static boolean isPremiumWithVoucher(Context context) {
		// A stored voucher flag only counts while the package is still allowed in the map.
		return isPremiumUnlockableWithVoucher(context) ? PreferenceManager
				.getDefaultSharedPreferences(context).getBoolean(premium_promo_unlocked, false)
				: false;
	}
}
