/*
 * Follows a first launch from the splash: the theme chooser appears with the license agreement.
 * Choosing a theme opens Remote, whose action bar then shows the title and artist of the file the
 * server is playing.
 */
package com.lorvavik.remote.wmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.remote.settings.ThemeSelectorActivity;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class StartTest extends AppTest {
	@Test
	public void splashLeadsThroughThemeChooserAndEulaToTheRemoteShowingWhatThePcPlays() {
		// The server plays a file picked by its path; the action bar shows "01 First" as the
		// title.
		server.handle("browse?path=C%3A%5CMusic%5CArtist%20A%5CAlbum%20One%5C01%20First.wav");
		app.launch();
		assertTrue(app.current() instanceof ThemeSelectorActivity);
		assertTrue(app.texts().contains("End user license agreement"));
		startRemote("Circle");
		assertTrue(app.current() instanceof Remote);
		waitFor("the title", () -> "01 First".equals(String.valueOf(app.current().getActionBar().getTitle())));
		assertEquals("Artist A", String.valueOf(app.current().getActionBar().getSubtitle()));
	}
}
