/*
 * Checks that the theme picked on first run decides the remote's first page, and that choosing
 * another layout in settings rebuilds that page when the user returns. The choice persists, so the
 * next launch opens the remote directly with the new theme; the Classic choice is stored as
 * remote_layout "1".
 */
package com.lorvavik.remote.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.lorvavik.remote.settings.SettingsActivity;
import com.lorvavik.remote.theme.classic.ClassicFragmentRemotePlaylist;
import com.lorvavik.remote.theme.simple.SimpleFragmentRemotePlaylist;
import com.lorvavik.remote.wmp.Remote;

import org.junit.Test;

public class ThemeChoiceTest extends RemoteThemeBase {
	private Object pageZero() {
		// The remote's first page is the fragment tagged "fragment_0"; its class shows which theme
		// built it.
		return ((FragmentActivity) app.current()).getSupportFragmentManager().findFragmentByTag("fragment_0");
	}

	@Test
	public void themeChosenOnFirstRunAndInSettingsRebuildsTheRemotePage() {
		startRemote("Classic");
		assertTrue(pageZero() instanceof ClassicFragmentRemotePlaylist);
		assertEquals("1", prefs().getString("remote_layout", null));

		app.tap("menu:home");
		// the drawer slides in as the screen is drawn
		for (int i = 0; i < 10; i++) {
			// Ten draws, 100 ms apart, give the drawer time to slide fully in before its entry is
			// tapped.
			drawn(app.current().getWindow().getDecorView());
			app.settle(100);
		}
		app.tap("Settings");
		app.tap("Remote layout");
		app.tap("Simple");
		assertTrue(app.current() instanceof SettingsActivity);
		app.current().onBackPressed();
		app.settle(500);
		assertTrue(app.current() instanceof Remote);
		assertTrue(pageZero() instanceof SimpleFragmentRemotePlaylist);

		// the next start goes straight to the remote
		app.close();
		app.launch();
		assertTrue(app.current() instanceof Remote);
		assertTrue(pageZero() instanceof SimpleFragmentRemotePlaylist);
	}
}
