/*
 * Drives the Circle remote's pad with gestures given as fractions of the pad, placed by the ring
 * radius: a centre tap, short swipes inside the circle, and swipes crossing its edge into the
 * position or volume ring, plus the volume key and the arc of extras. A second test switches to
 * DVD mode and checks the keys the server receives.
 */
package com.lorvavik.remote.theme.circle;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.theme.RemoteThemeBase;
import com.lorvavik.remote.view.CircleView;
import com.lorvavik.remote.view.circle.RemoteCircleView;

import org.junit.Test;

public class CircleRemoteTest extends RemoteThemeBase {
	/**
	 * Ring radius as fractions of the pad's width and height; startCircle sets them before any
	 * swipe uses them.
	 */
	private float rx, ry;

	private View startCircle() {
		server.handle(ALBUM_ONE);
		startRemote("Circle");
		// The pad is drawn first because its geometry is set in onDraw, and the radius depends on
		// its size.
		View pad = drawn(find(RemoteCircleView.class));
		rx = radius(pad)[0];
		ry = radius(pad)[1];
		return pad;
	}

	@Test
	public void gesturesRingsVolumeKeysAndExtrasReachThePlayer() {
		FragmentSettingsAdvanced.setVal(app.app, "jump_volume", 10);
		FragmentSettingsAdvanced.setVal(app.app, "jump_time", 15);
		View pad = startCircle();
		tapAt(pad, .5f, .5f);
		waitFor("pause", () -> server.state().equals("paused"));
		// Moves right to 0.8 of the radius, still inside the circle, and lifts there; rightward is
		// next, leftward previous, downward stop.
		swipe(pad, .5f, .5f, .5f + rx / 2, .5f, .5f + rx * .8f, .5f, .5f + rx * .8f, .5f);
		waitFor("next", () -> server.title().equals("02 Second"));
		swipe(pad, .5f, .5f, .5f - rx / 2, .5f, .5f - rx * .8f, .5f, .5f - rx * .8f, .5f);
		waitFor("previous", () -> server.title().equals("01 First"));
		// out across the edge: the position ring, at three o'clock a quarter of 40 s
		swipe(pad, .5f, .5f, .5f + rx * .6f, .5f, .5f + rx * 1.2f, .5f, .5f + rx * 1.2f, .5f);
		// the position runs on while the PC plays
		waitFor("seek", () -> server.position() >= 10 && server.position() <= 12);
		// in across the edge: the volume ring, at nine o'clock 75 %
		swipe(pad, .5f - rx * 1.2f, .5f, .5f - rx * .6f, .5f, .5f - rx * .6f, .5f);
		waitFor("ring volume", () -> server.volume() == 75);
		app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// A jump_volume of 10 takes one key press from 75 down to 65.
		waitFor("volume key by jump_volume", () -> server.volume() == 65);
		// the arc of extras: fullscreen first, jump forward (10 s + 15 s) third
		ViewGroup arc = (ViewGroup) find(CircleView.class).getParent().getParent();
		tapAt(arc.getChildAt(0), .5f, .5f);
		waitFor("fullscreen", () -> server.fullscreen());
		tapAt(arc.getChildAt(2), .5f, .5f);
		// From about 10 s after the seek, a 15 s jump forward reaches 25 s or later.
		waitFor("jump forward", () -> server.position() >= 25);
		swipe(pad, .5f, .5f, .5f, .5f + ry / 2, .5f, .5f + ry * .8f, .5f, .5f + ry * .8f);
		waitFor("stop", () -> server.state().equals("stopped"));
	}

	@Test
	public void dvdModeSendsTheDirectionsAndTheLongPressMenu() {
		View pad = startCircle();
		app.tap("menu:DVD");
		// An upward swipe sends "up", the centre tap "ok", and the long press opens a menu whose
		// Top menu entry sends "top".
		swipe(pad, .5f, .5f, .5f, .5f - ry / 2, .5f, .5f - ry * .8f, .5f, .5f - ry * .8f);
		tapAt(pad, .5f, .5f);
		longPress(pad, .5f, .5f);
		app.tap("Top menu");
		waitFor("dvd keys", () -> server.dvdKeys().size() == 3);
		assertEquals("[up, ok, top]", server.dvdKeys().toString());
	}
}
