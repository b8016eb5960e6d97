/*
 * Checks how VLCMediaPlayer reads VLC's status. It steps VLC through an audio item, a video, pause
 * and stop directly over VLC's HTTP requests. After each step it calls update(true) and compares
 * the title, state, ratio, length, subtitle and share text. A second test checks that only the
 * current item is marked selected, and that newSelection reports a change just once.
 */
package com.lorvavik.mediaplayer.vlc.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus.STATE;

import lorvavik.remote.wmp.lite.VlcAppTest;

import org.junit.Test;

public class VLCStatusHandlerTest extends VlcAppTest {
	@Test
	public void theStatusOfAudioVideoPauseAndStopAsVlcAnswersIt() throws Exception {
		VLCMediaPlayer mp = (VLCMediaPlayer) MPInterface.getMediaPlayer(app.app);
		// update(true) returns true once a status was read.
		assertTrue(mp.update(true));
		assertEquals("First", mp.getStatus().getTitle());
		assertEquals(STATE.PLAY, state());
		// VLC answers <fullscreen>0</fullscreen> without a video
		assertFalse(mp.getStatus().isFullscreen());
		// For audio, the share text names the title and artist.
		assertEquals("Listening to First by Artist A with Media Remote Lite", mp.getShareIntent().getStringExtra(Intent.EXTRA_TEXT));
		vlc("requests/status.xml?command=pl_next");
		vlc("requests/status.xml?command=pl_next");
		// update is repeated until a ratio is reported, which happens only once the video is open.
		waitFor("the video", () -> mp.update(true) && !mp.getRatio().isEmpty());
		// an aspect ratio is only reported for a video
		assertEquals("default", mp.getRatio());
		assertEquals("clip.y4m", mp.getStatus().getTitle());
		// The clip has no artist, so its subtitle is empty, and the share text uses "Watching"
		// with the title alone.
		assertEquals("", mp.getStatus().getSubtitle());
		assertEquals("Watching clip.y4m with Media Remote Lite", mp.getShareIntent().getStringExtra(Intent.EXTRA_TEXT));
		// The clip is 30 s long, while the first item is 40 s.
		assertEquals(30, mp.getStatus().getMax());
		vlc("requests/status.xml?command=pl_pause");
		waitFor("the pause", () -> mp.update(true) && state() == STATE.PAUSE);
		vlc("requests/status.xml?command=pl_stop");
		waitFor("the stop", () -> mp.update(true) && state() == STATE.STOP);
		// stopped, VLC names no item: nothing is left to share
		assertEquals("", mp.getStatus().getTitle());
		assertEquals(null, mp.getShareIntent());
	}

	@Test
	public void theCurrentItemIsSelectedInThePlaylistAndOnlyIt() {
		VLCMediaPlayer mp = (VLCMediaPlayer) MPInterface.getMediaPlayer(app.app);
		mp.getPlaylist().refresh();
		waitFor("the playlist", () -> mp.getPlaylist().getCount() == 3);
		vlc("requests/status.xml?command=pl_next");
		waitFor("the second item", () -> mp.update(true) && mp.getPlaylist().getItem(1).isSelected());
		// newSelection is true once after the current item moves, and false after an update that
		// brings no change.
		assertTrue(mp.getPlaylist().newSelection());
		assertFalse(mp.getPlaylist().getItem(0).isSelected() || mp.getPlaylist().getItem(2).isSelected());
		mp.update(true);
		assertFalse(mp.getPlaylist().newSelection());
	}
}
