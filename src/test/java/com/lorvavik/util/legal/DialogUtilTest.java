/*
 * Checks the legal notice, the EULA check when Remote resumes, and when the rate dialog comes.
 * Acceptance is stored per version under eula5.11a, with its time under accept27. The rate dialog
 * is shown only when accept27 is over three days old and rate27 is not set.
 */
package com.lorvavik.util.legal;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvavik.remote.settings.SettingsActivity;
import com.lorvavik.remote.wmp.Remote;
import com.lorvavik.util.Screens;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class DialogUtilTest extends AppTest {
	private static final long DAY = 24 * 60 * 60 * 1000L;

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app.app);
	}

	/** Leaves Remote for the settings and comes back, so Remote resumes. */
	private void resumeRemote() {
		Screens.drawer(app, "Settings");
		app.current().onBackPressed();
		app.settle(1000);
	}

	@Test
	public void legalNoticeFromTheDrawerAndTheEulaOnRemotesResume() {
		startRemote("Circle");
		assertTrue(prefs().getBoolean("eula5.11a", false));
		assertTrue(prefs().getLong("accept27", 0) > 0);
		Screens.drawer(app, "Legal notice");
		String notice = String.join("\n", app.texts());
		assertTrue(notice.contains("[dialog]\nLegal notice"));
		assertTrue(notice.contains("This app remotely controls a media player"));
		assertTrue(notice.contains("More apps"));
		assertTrue(notice.contains("End user license agreement"));
		assertTrue(notice.contains("Fonts and images"));
		assertFalse(notice.contains("Google Play services"));
		app.tap("OK");
		resumeRemote();
		assertNull(app.dialog());

		// as after an update: only an older version's acceptance is stored
		prefs().edit().remove("eula5.11a").putBoolean("eula5.10", true).commit();
		// eula5.10 doesn't count, so the EULA is asked again.
		resumeRemote();
		assertTrue(app.texts().contains("End user license agreement"));
		Activity remote = app.current();
		app.tap("Decline");
		// Declining finishes Remote and stores no acceptance.
		assertTrue(remote instanceof Remote && remote.isFinishing());
		assertFalse(prefs().getBoolean("eula5.11a", false));
	}

	@Test
	public void rateDialogComesOnceMoreThanThreeDaysAfterAcceptingThisVersion() {
		Activity a = app.start(new Intent(app.app, SettingsActivity.class));
		long now = System.currentTimeMillis();
		// With nothing stored, there is no dialog.
		DialogUtil.showRateDialog(a);
		assertNull(app.dialog());
		// accept27 is one minute short of three days old; the older accept26 doesn't count.
		prefs().edit().putLong("accept26", now - 10 * DAY).putLong("accept27", now - 3 * DAY + 60000).commit();
		DialogUtil.showRateDialog(a);
		assertNull(app.dialog());

		// One minute over three days, so the dialog comes.
		prefs().edit().putLong("accept27", now - 3 * DAY - 60000).commit();
		DialogUtil.showRateDialog(a);
		assertTrue(app.texts().contains("Rate this app Media Remote Lite v.5.11a"));
		app.tap("Cancel");
		assertTrue(app.outsideIntents.isEmpty());
		assertTrue(prefs().getBoolean("rate27", false));
		// Cancel sets rate27 and restarts the three-day count from now.
		assertTrue(prefs().getLong("accept27", 0) >= now);

		prefs().edit().putLong("accept27", now - 30 * DAY).commit();
		DialogUtil.showRateDialog(a);
		// Thirty days later there is still no dialog, since rate27 is set.
		assertNull(app.dialog());
	}
}
