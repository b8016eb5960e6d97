/*
 * Base activity that ties in-app purchase handling and promo-layout notifications to the activity
 * lifecycle and handles the remove-ad and more-apps buttons. Each resume registers the activity as
 * promo listener and calls PurchaseUtil.onCreate, each pause unregisters it, and destroy calls
 * PurchaseUtil.onDestroy. The static inset helpers pass R.id.adContainer to TranslucentUtil, so a
 * visible ad container suppresses the bottom system-bar inset.
 */
package com.lorvavik.util.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvavik.util.R;
import com.lorvavik.util.market.AbstractMarket;
import com.lorvavik.util.market.IOnPromoLayoutChangedListener;
import com.lorvavik.util.market.Market;
import com.lorvavik.util.purchase.PurchaseUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class AbstractAdFragmentActivity extends FragmentActivity
		implements IOnPromoLayoutChangedListener {

	private SystemBarTintManager sbtm;

	@Override
	protected void onResume() {
		super.onResume();
		addPromoListener(this);
		PurchaseUtil.onCreate(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		removePromoListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PurchaseUtil.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// PurchaseUtil sees the result first; only when it returns false does the default
			// handling run, and any exception from either is swallowed.
			if (!PurchaseUtil.onActivityResult(this, requestCode, resultCode,
					data)) {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} catch (Exception e) {
		}
	}

	// ================================================================================================
	// onclick
	// ================================================================================================
	public void onClick(View v) {
		if (v.getId() == R.id.remove_ad) {
			PurchaseUtil.purchase(this);
		} else if (v.getId() == R.id.more_ad) {
			// Opens the market-specific more-apps link in whatever app handles ACTION_VIEW for it.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Market
					.getMarket(this).getMoreAppsLink(this)));
			startActivity(intent);
		}
	}

	// ================================================================================================
	// promo utils
	// ================================================================================================
	protected void addPromoListener(IOnPromoLayoutChangedListener l) {
		// The returned market is discarded; the call runs only for its effect before the listener
		// is registered statically on AbstractMarket.
		Market.getMarket(this);
		AbstractMarket.addListener(l);
	}

	protected void removePromoListener(IOnPromoLayoutChangedListener l) {
		Market.getMarket(this);
		AbstractMarket.removeListener(l);
	}

	/**
	 * Applies insets on every side TranslucentUtil handles, as padding or, with useMargins, as
	 * margins.
	 */
	public static void setInsets(Activity context, View view, boolean useMargins) {
		TranslucentUtil
				.setInsets(context, R.id.adContainer, view, useMargins);
	}

	public static void setTopInsets(Activity context, View view,
			boolean useMargins) {
		TranslucentUtil.setTopInsets(context, R.id.adContainer, view,
				useMargins);
	}

	public static void setTopOnlyInsets(Activity context, View view,
			boolean useMargins) {
		TranslucentUtil.setTopOnlyInsets(context, R.id.adContainer, view,
				useMargins);
	}

	public static void setBottomInsets(Activity context, View view,
			boolean useMargins) {
		TranslucentUtil.setBottomInsets(context, R.id.adContainer, view,
				useMargins);
	}

	public static void setBottomOnlyInsets(Activity context, View view,
			boolean useMargins) {
		TranslucentUtil.setBottomOnlyInsets(context, R.id.adContainer, view,
				useMargins);
	}


}
