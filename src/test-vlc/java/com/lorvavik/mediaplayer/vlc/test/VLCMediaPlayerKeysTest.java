/*
 * Checks that the remote's player commands reach VLC as the expected requests. It covers
 * fullscreen, aspect ratio, shuffle, repeat, the subtitle and audio tracks, a mute when a call is
 * taken, and the DVD pad and long presses in DVD mode. Each command is sent through the inherited
 * send(...) and the request checked with sent(...). Where VLC reports the effect, status(...)
 * reads it back.
 */
package com.lorvavik.mediaplayer.vlc.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;

import lorvavik.remote.wmp.lite.VlcAppTest;

import org.junit.Test;

public class VLCMediaPlayerKeysTest extends VlcAppTest {
	/**
	 * Sends a command and expects a key request naming the given VLC key.
	 */
	private void sends(MPCommand cmd, String key) {
		send(cmd);
		sent("key&val=" + key);
	}

	@Test
	public void fullscreenAndTheKeyCommandsReachThePlayer() {
		startRemote("Circle");
		// From First, two nexts reach clip.y4m. Fullscreen and aspect ratio need a video.
		send(MPCommand.COMMAND_NEXT);
		// VLC's position runs on: it has opened the item (a loaded VLC may hang on a next while it opens one)
		waitFor("the second item playing", () -> String.valueOf(app.current().getActionBar().getTitle()).contains("Second") && !"0".equals(status("time")));
		send(MPCommand.COMMAND_NEXT);
		waitFor("the video", () -> "clip.y4m".equals(String.valueOf(app.current().getActionBar().getTitle())));
		// The flag is checked on both sides: VLC's status and the app's own player status.
		send(MPCommand.COMMAND_FULLSCREEN);
		sent("fullscreen");
		assertEquals("true", status("fullscreen"));
		assertTrue(MPInterface.getStatus(app.app).isFullscreen());
		// The ratio is read before the key so the test can tell that the key changed it.
		String ratio = status("aspectratio");
		sends(MPCommand.COMMAND_RATIO, "aspect-ratio");
		assertTrue(!ratio.equals(status("aspectratio")));
		sends(MPCommand.COMMAND_SHUFFLE, "random");
		assertEquals("true", status("random"));
		sends(MPCommand.COMMAND_REPEAT, "loop");
		// Either status field is accepted as proof that the repeat key took effect.
		assertTrue("true".equals(status("loop")) || "true".equals(status("repeat")));
		sends(MPCommand.COMMAND_SUBTITLE, "subtitle-track");
		sends(MPCommand.COMMAND_AUDIO, "audio-track");
		// a call is taken with "mute" chosen for it: the player gets its mute key
		PreferenceManager.getDefaultSharedPreferences(app.app).edit().putString("call_accept", "2").commit();
		// The shadowed telephony service reports an off-hook call. The broadcast is limited to
		// this app's package, and settle gives its receiver time to react.
		shadowOf((TelephonyManager) app.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		app.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).setPackage(app.app.getPackageName()));
		app.settle(300);
		sent("key&val=vol-mute");
		// Muting for the call must not drop the player out of fullscreen.
		waitFor("the video still shown", () -> MPInterface.getStatus(app.app).isFullscreen());
	}

	@Test
	public void theDvdKeysNavigateTheDiscMenuInDvdMode() {
		startRemote("Circle");
		// long presses outside DVD mode are the player's extra buttons: none here, nothing is sent
		send(MPCommand.COMMAND_LONG, 1);
		app.tap("menu:DVD");
		MPCommand[] pad = {MPCommand.COMMAND_DVD_UP, MPCommand.COMMAND_DVD_DOWN, MPCommand.COMMAND_DVD_LEFT, MPCommand.COMMAND_DVD_RIGHT, MPCommand.COMMAND_DVD_CLICK};
		String[] keys = {"nav-up", "nav-down", "nav-left", "nav-right", "nav-activate", "disc-menu", "title-next", "title-prev"};
		// The first five keys come from the DVD pad commands. The last three are long presses. i=5
		// sends 0 for disc-menu, i=6 sends 1 for title-next, and i=7 sends 2 for title-prev.
		for (int i = 0; i < keys.length; i++) {
			// a long press carries 0, 1 or 2
			send(i < pad.length ? pad[i] : MPCommand.COMMAND_LONG, i < pad.length ? new Object[0] : new Object[] {i - pad.length});
			sent("key&val=" + keys[i]);
		}
		// Exactly one title-next means the earlier long press with 1, sent outside DVD mode,
		// produced no request.
		assertEquals(1, requests.stream().filter(c -> c.endsWith("title-next")).count());
	}
}
