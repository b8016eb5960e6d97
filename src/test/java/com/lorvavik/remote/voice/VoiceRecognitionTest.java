/*
 * Checks voice input on the remote in both modes, single recognition through the system speech
 * intent and continuous listening through SpeechRecognizer, and the assist entry that opens
 * VoiceActivity. Recognised words are delivered through VoiceAppTest's speak() and hear(), and the
 * server's volume, track index and request log show what the app sent. The continuous tests also
 * follow the recogniser's life: it is created by the menu tap, restarted after an error, and
 * destroyed when the mic is tapped again or permission is missing.
 */
package com.lorvavik.remote.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import at.lorvavik.remote.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** Job 18: speaking to the remote (single and continuous) and the assist entry. */
public class VoiceRecognitionTest extends VoiceAppTest {
	@Test
	public void singleRecognitionFromTheRemoteMenuSendsTheSpokenCommand() {
		Activity remote = startRemote("Circle");
		// The voice menu entry stays hidden until voice control is switched on in the settings.
		assertFalse(shadowOf(remote).getOptionsMenu().findItem(R.id.action_voice).isVisible());
		voiceOn(false);
		assertTrue(shadowOf(remote).getOptionsMenu().findItem(R.id.action_voice).isVisible());
		app.tap("menu:Voice control");
		Intent asked = last(app.outsideIntents);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		speak(remote, asked, "next");
		// "next" moves the server from track index 0 to 1.
		waitFor("next", () -> server.index() == 1);
		assertTrue(server.requests().contains("/wmp/command/next"));
	}

	@Test
	public void continuousRecognitionSendsEveryPhraseUntilTheMicIsTappedAgain() {
		// Continuous mode needs a recognition service on the device; the last test shows the toast
		// when none is found.
		recognitionService();
		startRemote("Circle");
		voiceOn(true);
		app.tap("menu:Voice control");
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		hear(recognizer, "volume 30");
		waitFor("volume 30", () -> server.volume() == 30);
		hear(recognizer, "next");
		waitFor("next", () -> server.index() == 1);
		app.tap("menu:Voice control");
		// The second tap destroys the recogniser, so the later "previous" is ignored and the index
		// stays 1.
		assertTrue(shadowOf(recognizer).isDestroyed());
		hear(recognizer, "previous");
		app.settle(500);
		assertEquals(1, server.index());
	}

	@Test
	public void assistActionRunsOneRecognitionSendsTheCommandAndCloses() {
		Activity voice = assist();
		speak(voice, last(app.outsideIntents), "volume 20");
		waitFor("volume 20", () -> server.volume() == 20);
		assertTrue(voice.isDestroyed());
	}

	@Test
	public void continuousRecognitionNeedsARecogniserListensAgainAfterAnErrorAndStopsWithoutPermission() {
		startRemote("Circle");
		voiceOn(true);
		app.tap("menu:Voice control");
		assertEquals("The application is not installed.", ShadowToast.getTextOfLatestToast());
		recognitionService();
		app.tap("menu:Voice control");
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// After ERROR_NO_MATCH, listening restarts with a new intent, while the recogniser stays
		// alive. A permission error instead ends it.
		Intent first = shadowOf(recognizer).getLastRecognizerIntent();
		shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		app.settle(1000);
		assertNotSame(first, shadowOf(recognizer).getLastRecognizerIntent());
		assertFalse(shadowOf(recognizer).isDestroyed());
		shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS);
		app.settle(300);
		assertTrue(shadowOf(recognizer).isDestroyed());
	}

	@Test
	public void aCancelledAssistRecognitionSendsNothingAndCloses() {
		Activity voice = assist();
		shadowOf(voice).receiveResult(last(app.outsideIntents), Activity.RESULT_CANCELED, null);
		app.settle(300);
		assertTrue(voice.isDestroyed());
		assertFalse(server.requests().toString().contains("/wmp/command/"));
	}

	/** Host: the device has a speech recognition service. */
	private void recognitionService() {
		// Any component name works here; what lets the device report a recognition service is the
		// RecognitionService.SERVICE_INTERFACE filter.
		ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
		shadowOf(app.app.getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(app.app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
	}

	/** Starts what the system starts for the assist action. */
	private Activity assist() {
		Intent assist = new Intent("android.intent.action.ASSIST").addCategory(Intent.CATEGORY_DEFAULT);
		// Finds the app's activity that handles the assist action, as the system would.
		ResolveInfo ri = app.app.getPackageManager().resolveActivity(assist, 0);
		Activity voice = app.start(assist.setClassName(ri.activityInfo.packageName, ri.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		assertTrue(voice instanceof VoiceActivity);
		app.settle(200);
		// Opening the assist entry sends exactly one outside intent, the speech request.
		assertEquals(1, app.outsideIntents.size());
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, app.outsideIntents.get(0).getAction());
		return voice;
	}
}
