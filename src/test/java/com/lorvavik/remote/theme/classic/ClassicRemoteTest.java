/*
 * Checks the Classic remote: its round pad pauses and skips like the circle's, the volume and
 * progress bars seek to where they are tapped, and the extra buttons reach the server. DVD mode
 * then swaps the pad for the DVD view, whose centre, arrows and long-press menu send keys.
 */
package com.lorvavik.remote.theme.classic;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.lorvavik.remote.theme.RemoteThemeBase;
import com.lorvavik.remote.theme.classic.view.DVDView;
import com.lorvavik.remote.view.circle.RemoteCircleViewDVD;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;

public class ClassicRemoteTest extends RemoteThemeBase {
	@Test
	public void padBarsAndButtonsReachThePlayerAndDvdModeSwapsThePad() {
		server.handle(ALBUM_ONE);
		startRemote("Classic");
		View pad = drawn(find(RemoteCircleViewDVD.class));
		tapAt(pad, .5f, .5f);
		waitFor("pause", () -> server.state().equals("paused"));
		float r = radius(pad)[0];
		swipe(pad, .5f, .5f, .5f + r / 2, .5f, .5f + r * .8f, .5f, .5f + r * .8f, .5f);
		waitFor("next", () -> server.title().equals("02 Second"));
		// A tap at 0.3 of the bar's width sets the volume to 30.
		tapAt(view(R.id.volumeBar), .3f, .5f);
		waitFor("volume bar, and the new total time shown", () -> server.volume() == 30 && app.texts().contains("00:20"));
		tapAt(view(R.id.progressBar), .5f, .5f);
		// Half of 02 Second's 20 s is 10; the upper bound of 12 allows for playback while polling.
		waitFor("progress bar: half of 20 s", () -> server.position() >= 10 && server.position() <= 12);
		app.tap("Audio");
		app.tap("Repeat");
		waitFor("extra buttons", () -> server.audioTrack() == 1 && server.repeat());

		app.tap("menu:DVD");
		DVDView dvd = drawn(find(DVDView.class));
		tapAt(dvd, .5f, .5f);
		// DVDView: OK up to a fifth of the shorter side from the centre, arrows to about 0.44
		tapAt(dvd, .5f, .5f - .3f * Math.min(dvd.getWidth(), dvd.getHeight()) / dvd.getHeight());
		longPress(dvd, .5f, .5f);
		app.tap("Resume");
		waitFor("dvd keys", () -> server.dvdKeys().size() == 3);
		assertEquals("[ok, up, resume]", server.dvdKeys().toString());
	}
}
