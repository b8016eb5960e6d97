/*
 * Checks that picking a custom colour in the colour scheme dialog stays locked while billing
 * reports no purchase, and unlocks once a test marks "premium" owned. The test drives the settings
 * screens through AppDriver and reads the stored colour back through BaseColor.
 */
package com.lorvavik.util.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.android.vending.billing.util.IabHelper;
import com.lorvavik.remote.wmp.Remote;
import com.lorvavik.util.Screens;
import com.lorvavik.util.color.BaseColor;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.After;
import org.junit.Test;

public class ColorPickerViewTest extends AppTest {
	@After
	public void unpaid() {
		// The owned set in IabHelper is static, so it is cleared here to keep a purchase from
		// leaking into later tests.
		IabHelper.setPurchasedForTest(null);
	}

	/** Drags the picker's handle to the right of the ring (90 degrees: red 255, green 127, blue 0). */
	private void pickOrange() {
		app.tap("Colour scheme");
		View decor = app.dialog().getWindow().getDecorView();
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		ColorPickerView picker = Screens.first(decor, ColorPickerView.class);
		float x = picker.getWidth() * 0.75f, y = picker.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			// All three events share one time and point, so the picker sees a press and release at
			// that spot.
			picker.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		}
		app.tap("OK");
	}

	@Test
	public void customColourStaysLockedUntilTheStoreSaysPaid() {
		startRemote("Circle");
		Screens.drawer(app, "Settings");
		app.tap("Layout");
		assertTrue(Screens.showsAd(app.current()));

		pickOrange();
		assertTrue(app.texts().contains("Locked"));
		app.tap("Buy");
		// the billing stand-in answers "billing unavailable": nothing changes
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app.app).contains("color_red"));
		assertTrue(Screens.showsAd(app.current()));

		pickOrange();
		assertTrue(app.texts().contains("Locked"));
		IabHelper.setPurchasedForTest("premium");
		// With the SKU owned, the purchase flow answers "item already owned" (7), which the test
		// expects the app to take as paid.
		app.tap("Buy");
		assertFalse(Screens.showsAd(app.current()));

		pickOrange();
		assertEquals(Color.rgb(255, 127, 0), BaseColor.getBaseColor(app.app));
		app.current().onBackPressed();
		app.settle(500);
		// A second back leaves settings, so the colour and the ad state are checked on the Remote
		// screen as well.
		app.current().onBackPressed();
		app.settle(1000);
		assertTrue(app.current() instanceof Remote);
		assertEquals(Color.rgb(255, 127, 0), BaseColor.getBaseColor(app.current()));
		assertFalse(Screens.showsAd(app.current()));
	}
}
