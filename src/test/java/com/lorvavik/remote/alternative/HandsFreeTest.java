/*
 * Feeds system broadcasts and sensor events to the app and checks the player commands that reach
 * the test server. The alarm, phone call states, media keys and an accelerometer jolt are each
 * sent in turn. The call settings decide whether ringing, answering and hanging up pause, mute or
 * stop, and what is undone afterwards. Commands go only to a player that is playing, and one key
 * press must not toggle twice.
 */
package com.lorvavik.remote.alternative;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.lorvavik.remote.theme.RemoteThemeBase;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The broadcasts the system sends (alarm, call state, media key) and the phone's accelerometer. */
public class HandsFreeTest extends RemoteThemeBase {
	/**
	 * Sets the shadow call state before broadcasting the change, because the receiver reads the
	 * state from TelephonyManager. The longer settle covers the status query that follows.
	 */
	private void call(int state) {
		shadowOf((TelephonyManager) app.app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state);
		send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		app.settle(700);
	}

	private void send(Intent intent) {
		app.app.sendBroadcast(intent);
		app.settle(300);
	}

	/**
	 * Builds a media button intent that carries only the key-down event.
	 */
	private static Intent mediaKey(int key) {
		return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, key));
	}

	@Test
	public void alarmCallMediaKeysAndShakeControlThePlayer() {
		server.handle(ALBUM_ONE);
		// Media keys must be enabled, and the shake action set, before the remote starts
		// listening.
		prefs().edit().putBoolean("media_control", true).putString("shake", "play_pause").commit();
		SensorManager sensors = (SensorManager) app.app.getSystemService(Context.SENSOR_SERVICE);
		// An accelerometer is added first so that the sensor listener has something to register
		// with.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		startRemote("Circle");
		send(new Intent("com.android.deskclock.ALARM_ALERT"));
		waitFor("alarm pauses", () -> server.state().equals("paused"));
		// Resumes play on the server, so the ringing call below has something to pause.
		server.handle("wmp/command/playpause");
		call(TelephonyManager.CALL_STATE_RINGING);
		waitFor("ringing pauses", () -> server.state().equals("paused"));
		call(TelephonyManager.CALL_STATE_IDLE);
		waitFor("the end of the call resumes", () -> server.playing());
		send(mediaKey(KeyEvent.KEYCODE_MEDIA_NEXT));
		waitFor("media key next", () -> server.title().equals("02 Second"));
		send(mediaKey(KeyEvent.KEYCODE_MEDIA_STOP));
		waitFor("media key stop", () -> server.state().equals("stopped"));
		// a jolt: the magnitude jumps from 1 g to about 3 g
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {0, 0, 30}).build());
		waitFor("shake plays", () -> server.playing());
	}

	@Test
	public void callSettingsPauseMuteOrStopOnlyWhatPlaysAndUndoIt() {
		server.handle(ALBUM_ONE);
		// With these settings, ringing mutes, answering does nothing, and hanging up restores
		// playback.
		prefs().edit().putString("call_ringing", "2").putString("call_accept", "0").putString("call_end", "2").commit();
		call(TelephonyManager.CALL_STATE_RINGING);
		waitFor("ringing mutes", () -> server.muted());
		call(TelephonyManager.CALL_STATE_OFFHOOK);
		call(TelephonyManager.CALL_STATE_IDLE);
		waitFor("the end unmutes", () -> !server.muted() && server.playing());
		// This time, answering stops the player. The check at the end shows that play resumes even
		// though call_end is "0".
		prefs().edit().putString("call_accept", "3").putString("call_end", "0").commit();
		call(TelephonyManager.CALL_STATE_OFFHOOK);
		waitFor("answering stops", () -> server.state().equals("stopped"));
		call(TelephonyManager.CALL_STATE_IDLE);
		waitFor("a stop is undone whatever call_end says", () -> server.playing());
		// nothing playing: a call only asks the status; alarm_control and media_control off
		server.handle("wmp/command/playpause");
		int sent = server.requests().size();
		// With the server paused beforehand, none of these events may send a command.
		prefs().edit().putString("call_ringing", "1").putString("call_end", "1").putBoolean("alarm_control", false).commit();
		call(TelephonyManager.CALL_STATE_RINGING);
		call(TelephonyManager.CALL_STATE_IDLE);
		send(new Intent("com.android.alarmclock.ALARM_ALERT"));
		send(mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY));
		app.settle(1000);
		// Exactly one status request is sent, and no command.
		assertEquals("[/wmp/status]", server.requests().subList(sent, server.requests().size()).toString());
	}

	@Test
	public void oneMediaKeyPressDownAndUpTogglesPlayPauseOnce() {
		server.handle(ALBUM_ONE);
		prefs().edit().putBoolean("media_control", true).commit();
		send(mediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		// The key-up of the same press must not toggle again: only one playpause request is
		// expected.
		send(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
		app.settle(500);
		assertEquals(1, server.requests().stream().filter("/wmp/command/playpause"::equals).count());
		assertEquals("paused", server.state());
	}
}
