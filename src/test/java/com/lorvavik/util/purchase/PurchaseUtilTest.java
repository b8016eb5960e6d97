/*
 * Checks ads and premium for this package. A purchase is faked through IabHelper's test hook and
 * undone after each test, along with a reset of the purchase singleton. Ads show on Remote,
 * Settings and the theme selector until the store reports premium. Vouchers never count here, and
 * the pro check stays false.
 */
package com.lorvavik.util.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.android.vending.billing.util.IabHelper;
import com.lorvavik.remote.settings.SettingsActivity;
import com.lorvavik.remote.settings.ThemeSelectorActivity;
import com.lorvavik.remote.wmp.Remote;
import com.lorvavik.util.Screens;
import com.lorvavik.util.ad.Advertisment;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PurchaseUtilTest extends AppTest {
	@After
	public void unpaid() {
		// Without this reset, a faked purchase and the cached instance would carry into the next
		// test.
		IabHelper.setPurchasedForTest(null);
		ReflectionHelpers.setStaticField(GooglePlayInAppPurchase.class, "instance", null);
	}

	@Test
	public void adActivitiesShowTheAdWhoseButtonsBuyAndOpenMoreApps() {
		startRemote("Circle");
		assertTrue(Screens.showsAd(app.current()));
		Screens.drawer(app, "Settings");
		assertTrue(app.current() instanceof SettingsActivity);
		assertTrue(Screens.showsAd(app.current()));

		app.tap("Upgrade to premium");
		// the billing stand-in answers "billing unavailable"
		assertFalse(PurchaseUtil.isPremium(app.current()));
		assertTrue(Screens.showsAd(app.current()));
		app.tap("More apps");
		Intent more = app.outsideIntents.get(app.outsideIntents.size() - 1);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		// More apps opens the publisher search on Google Play.
		assertEquals("https://play.google.com/store/search?q=pub:lorvavik&c=apps", more.getDataString());
		app.tap("Remote layout");
		assertTrue(app.current() instanceof ThemeSelectorActivity);
		assertTrue(Screens.showsAd(app.current()));
	}

	@Test
	public void onlyTheStoreMakesThisPackagePremiumAndNeverPro() {
		Activity remote = startRemote("Circle");
		assertFalse(PurchaseUtil.isPremium(remote));
		assertFalse(Advertisment.isProVersion(remote));
		// a voucher unlock counts only for the packages PurchaseUtil lists
		PurchaseUtil.unlockPremiumWitchVoucher(remote, "code");
		// Even the unlock flag set directly doesn't make this package premium.
		PreferenceManager.getDefaultSharedPreferences(remote).edit().putBoolean("premium_promo_unlocked", true).commit();
		assertFalse(PurchaseUtil.isPremiumWithVoucher(remote));
		assertFalse(PurchaseUtil.isPremium(remote));
		assertFalse(Advertisment.isProVersion(remote));

		IabHelper.setPurchasedForTest("premium");
		// every resume asks the store again
		Screens.drawer(app, "Settings");
		assertTrue(PurchaseUtil.isPremium(app.current()));
		assertFalse(Screens.showsAd(app.current()));
		app.current().onBackPressed();
		app.settle(1000);
		assertTrue(app.current() instanceof Remote);
		// Remote asks the store too when it resumes, and drops its ad.
		assertFalse(Screens.showsAd(app.current()));
		// Premium never makes this package the pro version.
		assertFalse(Advertisment.isProVersion(app.current()));
	}
}
