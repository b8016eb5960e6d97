/*
 * Gives preference screens the same purchase wiring and remove-ad and more-apps click handling as
 * the fragment activity base, but without promo-layout listener registration or inset helpers.
 */
package com.lorvavik.util.activity;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceActivity;
import android.view.View;

import com.lorvavik.util.R;
import com.lorvavik.util.market.Market;
import com.lorvavik.util.purchase.PurchaseUtil;

public abstract class AbstractAdPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not once per creation, while the matching PurchaseUtil.onDestroy
		// runs once at destroy.
		PurchaseUtil.onCreate(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PurchaseUtil.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Results not consumed by PurchaseUtil fall through to the default handling;
			// exceptions are swallowed.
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
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(Market
					.getMarket(this).getMoreAppsLink(this)));
			startActivity(intent);
		}
	}

}
