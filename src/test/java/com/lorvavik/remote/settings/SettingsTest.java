/*
 * Checks the settings screens both through the app and through the preferences they store. The
 * first test opens settings from the drawer once a cover is cached, changes a value on each
 * sub-screen, reads it back through the app's own getters, then empties the image cache and opens
 * the version dialog. The second stores raw preference values and checks the summary each
 * preference shows, including values of the wrong type. The third checks that just showing the
 * alternative-control screen leaves the call reactions at the values the phone-state handling
 * reads.
 */
package com.lorvavik.remote.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.image.util.ImageCache;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.util.Screens;

import java.io.File;
import java.util.List;

import lorvavik.remote.wmp.lite.AppTest;
import lorvavik.remote.wmp.lite.R;

import org.junit.Test;

public class SettingsTest extends AppTest {
	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app.app);
	}

	private void back() {
		app.current().onBackPressed();
		app.settle(500);
	}

	@Test
	public void settingsFromTheDrawerChangeWhatTheAppReads() {
		server.handle("browse?path=C%3A%5CMusic%5CArtist%20A%5CAlbum%20One%5C01%20First.wav");
		startRemote("Classic");
		File cache = ImageCache.getDiskCacheDir(app.app, ImageFetcherUtil.getDefaultName());
		// The cache size summary is computed from these files, so at least one must exist before
		// settings opens.
		waitFor("the cover in the image cache", () -> cache.list() != null && cache.list().length > 0);
		Screens.drawer(app, "Settings");
		assertTrue(app.current() instanceof SettingsActivity);
		// Sums the bytes of every cached file; the summary shows MiB with two decimals, for
		// example 524288 / 1048576 = 0.50, giving "0.50 MB" (String.format uses the default
		// locale).
		long size = 0;
		for (File f : cache.listFiles()) {
			size += f.length();
		}
		assertTrue(app.texts().contains(String.format("%.2f MB", size / 1048576f)));
		assertTrue(app.texts().contains("Classic"));

		app.tap("Server");
		app.tap("Name");
		((EditText) app.dialog().findViewById(android.R.id.edit)).setText("Study PC");
		app.tap("OK");
		// The new name is checked on the stored current server, not only in the summary.
		assertEquals("Study PC", ServerUtil.getCurrent(app.app).getName());
		back();

		app.tap("Layout");
		app.tap("Orientation");
		app.tap("Portrait");
		assertTrue(app.texts().contains("Portrait"));
		// Choosing Portrait sets the requested orientation on the open activity at once.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, app.current().getRequestedOrientation());
		app.tap("Button labels");
		// Button labels is a toggle; one tap turns labels off from their default of on.
		assertFalse(FragmentSettingsLayout.hasLabel(app.app));
		back();

		app.tap("Alternative control");
		app.tap("Shake");
		app.tap("Next");
		assertEquals(ShakeCommand.NEXT, FragmentSettingsAlternative.getShakeCommand(app.app));
		assertTrue(app.texts().contains("Next"));
		back();

		app.tap("Advanced");
		app.tap("Jump time");
		((NumberPicker) app.dialog().findViewById(R.id.minutes)).setValue(1);
		((NumberPicker) app.dialog().findViewById(R.id.seconds)).setValue(15);
		app.tap("OK");
		// One minute and fifteen seconds are stored as 60 + 15 = 75 seconds and shown as "01:15".
		assertEquals(75, FragmentSettingsAdvanced.getJumpTime(app.app));
		assertTrue(app.texts().contains("01:15"));
		back();

		app.tap("Empty image cache");
		assertEquals(0, cache.list().length);
		// After emptying, no line ends in " MB", so the size summary is gone and does not read
		// "0.00 MB".
		assertFalse(app.texts().stream().anyMatch(s -> s.endsWith(" MB")));

		app.show("Version");
		assertTrue(app.texts().contains("5.11a"));
		app.tap("Version");
		List<String> dialog = app.texts();
		assertTrue(dialog.contains("Media Remote Lite v.5.11a"));
		assertTrue(dialog.stream().anyMatch(s -> s.startsWith("Three remote themes")));
	}

	@Test
	public void summariesFollowEachStoredValue() {
		SettingsActivity a = (SettingsActivity) app.start(new Intent(app.app, SettingsActivity.class));
		String alt = FragmentSettingsMain.ALTERNATIVE_MAIN, lay = FragmentSettingsMain.LAYOUT_MAIN, adv = FragmentSettingsMain.ADVANCED_MAIN;
		// Each case holds the screen key, the preference key, the stored string and the expected
		// summary; null means that value shows no summary.
		String[][] cases = { { alt, "call_ringing", "0", null }, { alt, "call_ringing", "1", "Pause" }, { alt, "call_ringing", "2", "Mute" },
				{ alt, "call_accept", "0", null }, { alt, "call_accept", "1", "Pause" }, { alt, "call_accept", "2", "Mute" },
				{ alt, "call_end", "0", null }, { alt, "call_end", "1", "Play" }, { alt, "call_end", "2", "Unmute" },
				{ alt, "shake", "0", null }, { alt, "shake", "random", "Random" }, { alt, "shake", "play_pause", "Play / pause" },
				{ alt, "shake", "next", "Next" }, { lay, "orientation", "portrait", "Portrait" }, { lay, "orientation", "landscape", "Landscape" },
				{ lay, "orientation", "sideways", "Automatic" }, { lay, "remote_layout", "2", "Simple" }, { adv, "update", "1", "Every second" },
				{ adv, "update", "5", "Every 5 seconds" }, { adv, "update", "10", "Every 10 seconds" }, { adv, "update", "30", "Every 30 seconds" },
				{ adv, "update", "60", "Every minute" }, { adv, "update", "2", "Custom" } };
		for (String[] c : cases) {
			// Written with commit, which is synchronous, before the summary is read.
			prefs().edit().putString(c[1], c[2]).commit();
			assertEquals(c[1] + "=" + c[2], c[3], summary(screen(a, c[0]), c[1]));
		}
		// the dialogs store ints; a value of another type reads as the default
		prefs().edit().putInt("jump_time", 605).putInt("jump_volume", 7).putInt("repeat_delay", 150).putString("repeat_interval", "40").commit();
		PreferenceFragment f = screen(a, FragmentSettingsMain.ADVANCED_MAIN);
		// 605 seconds reads as 10:05 (10 × 60 + 5); repeat_interval was stored as a String, so it
		// reads as the default 100%.
		assertEquals("10:05", summary(f, "jump_time"));
		assertEquals("7%", summary(f, "jump_volume"));
		assertEquals("150%", summary(f, "repeat_delay"));
		assertEquals("100%", summary(f, "repeat_interval"));
		// The getters turn the stored percentages into times: 150 % of delay gives 750, and the
		// unreadable interval falls back to its 100 % value, 250.
		assertEquals(750, FragmentSettingsAdvanced.getRepeatDelayTime(app.app));
		assertEquals(250, FragmentSettingsAdvanced.getRepeatIntervalTime(app.app));
	}

	@Test
	public void showingTheAlternativeScreenKeepsTheCallReactionsThePhoneReceiverUses() {
		SettingsActivity a = (SettingsActivity) app.start(new Intent(app.app, SettingsActivity.class));
		screen(a, FragmentSettingsMain.ALTERNATIVE_MAIN);
		// PhoneStateReceiver pauses on ringing and off-hook and resumes when the call ends, by default
		assertEquals("1", prefs().getString("call_accept", "1"));
		assertEquals("1", prefs().getString("call_end", "1"));
		assertTrue(app.texts().contains("Pause"));
		assertTrue(app.texts().contains("Play"));
	}

	/**
	 * setDetail shows the sub-screen as a fragment tagged with its key; settling lets that
	 * transaction run before the lookup.
	 */
	private PreferenceFragment screen(SettingsActivity a, String key) {
		a.setDetail(key);
		app.settle(0);
		return (PreferenceFragment) a.getFragmentManager().findFragmentByTag(key);
	}

	private static String summary(PreferenceFragment f, String key) {
		// A null summary stays null, matching the null expectations in the cases.
		CharSequence s = f.findPreference(key).getSummary();
		return s == null ? null : s.toString();
	}
}
