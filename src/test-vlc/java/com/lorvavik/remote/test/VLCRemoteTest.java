/*
 * Runs the VLC remote from launch. The theme selector opens first and is redirected to VLCRemote.
 * The remote must use VLCMediaPlayer, show the current item's title and artist, and list every
 * playlist item. It must mark the playing item selected and mirror VLC's length, volume and time,
 * fetching both status.xml and playlist.xml.
 */
package com.lorvavik.remote.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.mediaplayer.vlc.test.VLCMediaPlayer;
import com.lorvavik.mediaplayer.vlc.test.VLCPlaylistItem;
import com.lorvavik.remote.settings.ThemeSelectorActivity;

import lorvavik.remote.wmp.lite.VlcAppTest;

import org.junit.Test;

public class VLCRemoteTest extends VlcAppTest {
	private String title() {
		return String.valueOf(app.current().getActionBar().getTitle());
	}

	/**
	 * Returns the name of the first selected playlist item, or null while none is selected.
	 */
	private String selected() {
		for (VLCPlaylistItem i : ((VLCMediaPlayer) MPInterface.getMediaPlayer(app.app)).getPlaylist().getList()) {
			if (i.isSelected()) {
				return i.getName();
			}
		}
		return null;
	}

	@Test
	public void splashLeadsToTheWebRemoteShowingWhatThePlayerPlays() {
		app.launch();
		assertTrue(app.current() instanceof ThemeSelectorActivity);
		// The selector carries the remote's class name as the redirect_class extra, which is where
		// startRemote leads.
		assertEquals(VLCRemote.class.getName(), app.current().getIntent().getStringExtra("redirect_class"));
		startRemote("Circle");
		assertTrue(app.current() instanceof VLCRemote);
		assertTrue(MPInterface.getMediaPlayer(app.app) instanceof VLCMediaPlayer);
		waitFor("the title", () -> "First".equals(title()));
		assertEquals("Artist A", String.valueOf(app.current().getActionBar().getSubtitle()));
		// Every item name in VLC's playlist is also shown as text on the screen.
		assertTrue(app.texts().containsAll(playlist()));
		assertEquals("[First, 02 Second.wav, clip.y4m]", playlist().toString());
		waitFor("the current item", () -> "First".equals(selected()));
		PlayerStatus s = MPInterface.getStatus(app.app);
		assertEquals(PlayerStatus.STATE.PLAY, state());
		assertEquals(40, s.getMax());
		assertEquals(Integer.parseInt(status("volume")), s.getVolume());
		// Time may differ by up to 6 s, because VLC keeps playing between the app's last update
		// and this read.
		assertTrue(Math.abs(Integer.parseInt(status("time")) - s.getProgress()) <= 6);
		assertTrue(requests.contains("requests/status.xml"));
		assertTrue(requests.contains("requests/playlist.xml"));
	}
}
