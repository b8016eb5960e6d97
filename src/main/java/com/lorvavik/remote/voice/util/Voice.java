/*
 * All multiple-recognition state is static and shared. startMultipleVoice fills the activity,
 * handler and recognizer and sets speaking before the first listen. The listener and any delayed
 * restart check speaking and those fields first, so callbacks arriving after stopMultipleVoice do
 * nothing. A second start while speaking returns at once, so only one session runs. Results of a
 * session reach the player through MPInterface on the held activity; single results go through the
 * player passed to onActivityResult.
 */
package com.lorvavik.remote.voice.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.voice.VoiceActivity;
import com.lorvavik.util.R;
import com.lorvavik.util.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * Speech input for the remote. Single recognition goes through the system dialog and comes back
 * in the activity's onActivityResult; multiple recognition listens again after every result or
 * error until stopMultipleVoice is called. Recognised phrases go to the player's parseCommand.
 */
public class Voice {

	private static final String TAG = "Voice";

	/**
	 * Fits in 16 bits, as FragmentActivity requires.
	 */
	public static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	/**
	 * Pause before listening again after an error, so a lasting error does not loop at once.
	 */
	private static final long RESTART_DELAY = 500;

	/**
	 * Set by startMultipleVoice and cleared by stopMultipleVoice; null while no session runs.
	 */
	private static SpeechRecognizer recognizer;
	private static Activity activity;
	private static boolean speaking = false;
	private static Handler handler;

	public static void singleVoiceRecognition(Activity activity) {
		try {
			activity.startActivityForResult(getRecognizerIntent(activity), VOICE_RECOGNITION_REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			Toaster.toast(activity, R.string.application_not_installed);
			// The assist entry has no screen of its own and would otherwise stay open.
			if (activity instanceof VoiceActivity) {
				activity.finish();
			}
		}
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data, AbstractMediaPlayer mp) {
		// Results of other requests, a cancelled dialog and a missing player are all ignored.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && mp != null) {
			ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			if (results != null) {
				mp.parseCommand(results);
			}
		}
	}

	public static boolean isSpeaking() {
		return speaking;
	}

	public static void startMultipleVoice(Activity activity) {
		if (speaking) {
			return;
		}
		// Checked before anything is created, so a device without a recognition service gets a
		// toast and no static state is set.
		if (!SpeechRecognizer.isRecognitionAvailable(activity)) {
			Toaster.toast(activity, R.string.application_not_installed);
			return;
		}
		Voice.activity = activity;
		handler = new Handler(Looper.getMainLooper());
		recognizer = SpeechRecognizer.createSpeechRecognizer(activity.getApplicationContext());
		recognizer.setRecognitionListener(listener);
		// Must be true before listen, which does nothing otherwise.
		speaking = true;
		listen();
	}

	/**
	 * Safe to call when nothing is running (every remote page calls it on pause).
	 */
	public static void stopMultipleVoice(Activity activity) {
		// The earlier value decides whether the menu is rebuilt, so a stop with nothing running
		// leaves it untouched.
		boolean wasSpeaking = speaking;
		speaking = false;
		if (handler != null) {
			// Drops a restart still waiting in listenLater, so it cannot start listening after the
			// stop.
			handler.removeCallbacksAndMessages(null);
		}
		if (recognizer != null) {
			recognizer.cancel();
			recognizer.destroy();
			recognizer = null;
		}
		Voice.activity = null;
		if (wasSpeaking && activity != null) {
			// Lets the activity rebuild its options menu now that isSpeaking returns false.
			activity.invalidateOptionsMenu();
		}
	}

	private static Intent getRecognizerIntent(Context context) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
		// parseCommand only reads the best match.
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
		return intent;
	}

	private static void listen() {
		if (speaking && recognizer != null && activity != null) {
			recognizer.startListening(getRecognizerIntent(activity));
		}
	}

	/**
	 * At most one restart is pending, because earlier posts are removed first. After RESTART_DELAY
	 * the recognizer is cancelled and listening starts again. For example, an error at 0 ms leads
	 * to listening again at 500 ms.
	 */
	private static void listenLater() {
		if (speaking && handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (recognizer != null) {
						recognizer.cancel();
					}
					listen();
				}
			}, RESTART_DELAY);
		}
	}

	private static RecognitionListener listener = new RecognitionListener() {

		@Override
		public void onResults(Bundle results) {
			if (!speaking) {
				return;
			}
			List<String> list = results != null ? results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) : null;
			if (list != null && activity != null) {
				AbstractMediaPlayer mp = MPInterface.getMediaPlayer(activity);
				if (mp != null) {
					mp.parseCommand(list);
				}
			}
			// After a result, listening restarts straight away; only errors go through the delay.
			listen();
		}

		@Override
		public void onError(int error) {
			if (!speaking) {
				return;
			}
			// Retrying cannot fix a missing record-audio permission, so the session ends instead
			// of restarting every 500 ms.
			if (error == SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS) {
				Log.w(TAG, "no permission to record audio");
				stopMultipleVoice(activity);
			} else {
				listenLater();
			}
		}

		// Only final results and errors drive the loop; the remaining callbacks do nothing.
		@Override
		public void onReadyForSpeech(Bundle params) {
		}

		@Override
		public void onBeginningOfSpeech() {
		}

		@Override
		public void onRmsChanged(float rmsdB) {
		}

		@Override
		public void onBufferReceived(byte[] buffer) {
		}

		@Override
		public void onEndOfSpeech() {
		}

		@Override
		public void onPartialResults(Bundle partialResults) {
		}

		@Override
		public void onEvent(int eventType, Bundle params) {
		}
	};
}
