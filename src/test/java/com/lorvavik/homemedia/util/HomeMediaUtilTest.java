/*
 * Tests the drawer's Home Media entry. Without the companion app, a dialog offers its store page.
 * When the companion is installed, startHomeMedia launches it and passes extras that name the
 * components to show and the activity to return to. Intents that leave the app are read from
 * AppDriver's outsideIntents list, where the newest is last.
 */
package com.lorvavik.homemedia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.lorvavik.remote.settings.SettingsActivity;
import com.lorvavik.remote.wmp.SplashScreen;
import com.lorvavik.util.Screens;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class HomeMediaUtilTest extends AppTest {

	@Test
	public void homeMediaFromTheDrawerOffersTheCompanionsDownload() {
		startRemote("Circle");
		Screens.drawer(app, "Home Media");
		assertTrue(app.texts().contains("Browsing your media library needs the Home Media app. Download it now?"));
		app.tap("OK");
		// The last intent sent out is the one fired by tapping OK.
		Intent download = app.outsideIntents.get(app.outsideIntents.size() - 1);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("market://details?id=lorvavik.homemedia.lite", download.getDataString());
	}

	@Test
	public void anInstalledCompanionStartsWithTheComponentsAndTheWayBack() {
		ShadowPackageManager pm = shadowOf(app.app.getPackageManager());
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_DEFAULT);
		for (String home : new String[] { HomeMediaUtil.HOMEMEDIA_LITE, HomeMediaUtil.HOMEMEDIA_PRO }) {
			// Each companion's package is its activity class name without the last segment. Both
			// companions get an activity with a MAIN and DEFAULT filter, so the package manager
			// can resolve either one.
			ComponentName c = new ComponentName(home.substring(0, home.lastIndexOf('.')), home);
			pm.addActivityIfNotPresent(c);
			pm.addIntentFilterForActivity(c, main);
		}
		// startHomeMedia needs a running activity to start from, and the settings screen serves as
		// one.
		Activity a = app.start(new Intent(app.app, SettingsActivity.class));
		HomeMediaUtil.startHomeMedia(a, HomeMediaComponents.ALL.getValue(), SplashScreen.class);
		app.settle(0);
		// The launch is read back as the newest intent that left the app.
		Intent started = app.outsideIntents.get(app.outsideIntents.size() - 1);
		// the pro version comes first
		assertEquals(new ComponentName("lorvavik.homemedia.pro", HomeMediaUtil.HOMEMEDIA_PRO), started.getComponent());
		assertEquals(SplashScreen.class.getName(), started.getStringExtra("app"));
		// The extras carry the components value and the return activity's class name unchanged.
		assertEquals(HomeMediaComponents.ALL.getValue(), started.getIntExtra("components", -1));
	}
}
