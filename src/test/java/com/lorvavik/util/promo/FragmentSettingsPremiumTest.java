package com.lorvavik.util.promo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.widget.EditText;

import com.lorvavik.util.Screens;
import com.lorvavik.util.purchase.PurchaseUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class FragmentSettingsPremiumTest extends AppTest {
	@Test
	public void premiumSettingsOfferTheUpgradeAndAPromoCodeWhoseServerCannotBeReached() {
		// the promo server is a placeholder: its check must end in a failed name lookup, never a connection
		try {
			InetAddress.getByName("www.promo-server.example");
			fail("the placeholder promo host resolves here: not sending a promo code to it");
		} catch (UnknownHostException expected) {
		}
		startRemote("Circle");
		Screens.drawer(app, "Settings");
		app.tap("Premium");
		assertTrue(app.current().getFragmentManager().findFragmentByTag("prefs_premium") instanceof FragmentSettingsPremium);
		assertTrue(app.texts().contains("Promo code"));

		app.tap("Upgrade to premium");
		// the billing stand-in answers "billing unavailable"
		assertFalse(PurchaseUtil.isPremium(app.current()));
		// The app is still not premium, so the ad still shows.
		assertTrue(Screens.showsAd(app.current()));

		app.tap("Promo code");
		// The code goes into the first EditText in the dialog's window.
		Screens.first(app.dialog().getWindow().getDecorView(), EditText.class).setText("Spring%2024");
		app.tap("OK");
		// The check ends with the not-reachable message and a retry offer.
		waitFor("the promo check to give up", () -> app.texts().contains("Server not reachable"));
		assertTrue(app.texts().contains("Try again"));
		assertFalse(PurchaseUtil.isPremiumWithVoucher(app.current()));
		// The local PC server got no promo request.
		assertFalse(server.requests().toString().contains("promo"));
	}
}
