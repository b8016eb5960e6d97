/*
 * Drives playback from the remote and checks it on both sides. Each command is sent, its VLC
 * request confirmed, VLC's reported state awaited, and then the app's own state compared.
 */
package com.lorvavik.mediaplayer.vlc.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus.STATE;

import lorvavik.remote.wmp.lite.VlcAppTest;

import org.junit.Test;

public class VLCMediaPlayerTest extends VlcAppTest {
	/**
	 * The action bar title shows the current item's title.
	 */
	private String title() {
		return String.valueOf(app.current().getActionBar().getTitle());
	}

	@Test
	public void playPauseNextPreviousAndStopDriveThePlayer() {
		startRemote("Circle");
		waitFor("the title", () -> "First".equals(title()));
		// The same command toggles: the first press sends pl_pause, the next sends pl_play.
		send(MPCommand.COMMAND_PLAY_PAUSE);
		sent("pl_pause");
		waitFor("VLC paused", () -> "paused".equals(status("state")));
		assertEquals(STATE.PAUSE, state());
		send(MPCommand.COMMAND_PLAY_PAUSE);
		sent("pl_play");
		waitFor("VLC playing", () -> "playing".equals(status("state")));
		send(MPCommand.COMMAND_NEXT);
		sent("pl_next");
		// An item with a title shows it, as "First" does. One without shows its file name, as "02
		// Second.wav" does.
		waitFor("the next title", () -> "02 Second.wav".equals(title()));
		assertTrue(vlc("requests/status.xml").contains("<info name='filename'>02 Second.wav</info>"));
		send(MPCommand.COMMAND_PREV);
		sent("pl_previous");
		waitFor("the first title again", () -> "First".equals(title()));
		send(MPCommand.COMMAND_STOP);
		sent("pl_stop");
		waitFor("VLC stopped", () -> "stopped".equals(status("state")));
		// The app's state is awaited separately because its status updates after VLC's.
		waitFor("the app stopped", () -> state() == STATE.STOP);
	}

	@Test
	public void volumeAndSeekSetThePlayersVolumeAndTime() {
		startRemote("Circle");
		// The first item is 40 s long. Seeking is proportional to this maximum, so the test waits
		// for it first.
		waitFor("the length", () -> MPInterface.getStatus(app.app).getMax() == 40);
		// the volume bar at half: 160 of the remote's 320
		send(MPCommand.COMMAND_VOLUME, 0.5);
		sent("volume&val=160");
		waitFor("VLC's volume", () -> "160".equals(status("volume")));
		// the progress ring at three quarters of 40 s
		send(MPCommand.COMMAND_PROGRESS, 0.75);
		sent("seek&val=30");
		int time = Integer.parseInt(status("time"));
		// The range 30 to 33 allows for playback running on between the seek and the status read.
		assertTrue("VLC's time " + time, time >= 30 && time <= 33);
		// Volume must match exactly, and progress must be within 1 s of VLC's current time.
		waitFor("the app's state", () -> MPInterface.getStatus(app.app).getVolume() == 160
				&& Math.abs(MPInterface.getStatus(app.app).getProgress() - Integer.parseInt(status("time"))) <= 1);
	}
}
