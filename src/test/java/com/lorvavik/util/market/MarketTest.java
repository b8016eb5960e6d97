/*
 * Checks that the drawer's rate entry and the rate dialog's OK both open the app's store page. The
 * dialog comes when Remote resumes four days after acceptance.
 */
package com.lorvavik.util.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.lorvavik.util.Screens;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class MarketTest extends AppTest {
	/**
	 * Fails unless the newest outside intent is a VIEW.
	 */
	private String lastOutside() {
		Intent i = app.outsideIntents.get(app.outsideIntents.size() - 1);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	@Test
	public void storePageFromTheDrawerAndTheRateDialogDaysAfterAccepting() {
		startRemote("Circle");
		Screens.drawer(app, "Rate the app");
		assertEquals("market://details?id=lorvavik.remote.wmp.lite", lastOutside());
		// Cleared so the last intent is the one from OK.
		app.outsideIntents.clear();

		// accepted four days ago (the time DialogUtil stores on accepting); Remote asks on resume
		PreferenceManager.getDefaultSharedPreferences(app.app).edit()
				.putLong("accept27", System.currentTimeMillis() - 4 * 24 * 60 * 60 * 1000L).commit();
		Screens.drawer(app, "Settings");
		app.current().onBackPressed();
		// Leaving for Settings and returning makes Remote resume.
		app.settle(1000);
		assertTrue(app.texts().contains("Rate this app Media Remote Lite v.5.11a"));
		app.tap("OK");
		assertEquals("market://details?id=lorvavik.remote.wmp.lite", lastOutside());
	}
}
