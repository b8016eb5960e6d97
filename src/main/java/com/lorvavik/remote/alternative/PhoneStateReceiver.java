/*
 * Pauses, mutes or stops the media player while a call rings or is taken, and undoes that when the
 * phone goes idle. onReceive reads the current call state from TelephonyManager and starts one
 * background task per state. RingingTask and AcceptTask act on the player and record what they did
 * in static flags, and EndTask reads those flags to resume playback or unmute, then clears them.
 * The action for each phase comes from the string preferences call_ringing, call_accept and
 * call_end, each defaulting to "1".
 */
package com.lorvavik.remote.alternative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.util.asynctask.MyAsyncTask;

public class PhoneStateReceiver extends BroadcastReceiver {

	/**
	 * Static so the action taken on ringing or accept is still known when the idle state arrives
	 * in a later onReceive call; only EndTask resets all three.
	 */
	private static boolean PAUSED = false;
	private static boolean STOPPED = false;
	private static boolean MUTED = false;

	public class EndTask extends MyAsyncTask<Void, Void, Void> {
		private AbstractMediaPlayer mp;
		private SharedPreferences preferences;

		public EndTask(AbstractMediaPlayer mp, SharedPreferences preferences) {
			this.mp = mp;
			this.preferences = preferences;
		}

		@Override
		protected Void doInBackground(Void... params) {
			String val = preferences.getString("call_end", "1");
			// A recorded stop resumes playback under any call_end value, while a recorded pause
			// resumes only with "1" and a recorded mute is undone only with "2". Example:
			// call_ringing "3" sets STOPPED, so idle calls play() even when call_end is "2".
			if ((val.equals("1") && PAUSED) || STOPPED) {
				mp.play();
			} else if (val.equals("2") && MUTED) {
				mp.mute(false);
			}
			PAUSED = false;
			MUTED = false;
			STOPPED = false;
			return null;
		}
	}

	public class AcceptTask extends MyAsyncTask<Void, Void, Void> {
		private AbstractMediaPlayer mp;
		private SharedPreferences preferences;

		public AcceptTask(AbstractMediaPlayer mp, SharedPreferences preferences) {
			this.mp = mp;
			this.preferences = preferences;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Same choice as RingingTask but keyed by call_accept; flags already set while ringing
			// stay set, since only EndTask clears them.
			boolean update = mp.update(true);
			if (update) {
				String val = preferences.getString("call_accept", "1");
				PlayerStatus status = mp.getStatus();
				if (val.equals("1") && status.isPlaying()) {
					mp.pause();
					PAUSED = true;
				} else if (val.equals("2") && !status.isMuted() && status.isPlaying()) {
					mp.mute(true);
					MUTED = true;
				} else if (val.equals("3") && status.isPlaying()) {
					mp.stop();
					STOPPED = true;
				}
			}
			return null;
		}

	}

	public class RingingTask extends MyAsyncTask<Void, Void, Void> {
		private AbstractMediaPlayer mp;
		private SharedPreferences preferences;

		public RingingTask(AbstractMediaPlayer mp, SharedPreferences preferences) {
			this.mp = mp;
			this.preferences = preferences;
		}

		@Override
		protected Void doInBackground(Void... params) {
			boolean update = mp.update(true);
			if (update) {
				String val = preferences.getString("call_ringing", "1");
				PlayerStatus status = mp.getStatus();
				// The branches are tried in order, so only the option matching call_ringing
				// applies, each only while playing; mute is also skipped if already muted, and a
				// value outside "1" to "3" changes nothing.
				if (val.equals("1") && status.isPlaying()) {
					mp.pause();
					PAUSED = true;
				} else if (val.equals("2") && !status.isMuted() && status.isPlaying()) {
					mp.mute(true);
					MUTED = true;
				} else if (val.equals("3") && status.isPlaying()) {
					mp.stop();
					STOPPED = true;
				}
			}
			return null;
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The state comes from TelephonyManager, not the intent's extras, so each broadcast acts
		// on the call state current at that moment.
		int state = telephony.getCallState();

		String stateToString = "UNKNOWN";
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

		AbstractMediaPlayer mp = getMediaPlayer(context);
		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:
			stateToString = "CALL_STATE_IDLE";
			if (preferences != null) {
				EndTask endTask = new EndTask(mp, preferences);
				endTask.executeSafe(new Void[0]);
			}
			break;
		case TelephonyManager.CALL_STATE_RINGING:
			stateToString = "CALL_STATE_RINGING";
			if (preferences != null) {
				RingingTask ringTask = new RingingTask(mp, preferences);
				ringTask.executeSafe(new Void[0]);
			}
			break;
		case TelephonyManager.CALL_STATE_OFFHOOK:
			stateToString = "CALL_STATE_OFFHOOK";
			if (preferences != null) {
				AcceptTask accTask = new AcceptTask(mp, preferences);
				accTask.executeSafe(new Void[0]);
			}
			break;
		default:
			break;
		}
		// Logs the matched state name, or UNKNOWN for any other value.
		Log.i("PhoneStateReceiver ", stateToString);
	}

	/**
	 * Public and non-final, so a subclass can override it to supply a different player.
	 */
	public AbstractMediaPlayer getMediaPlayer(Context context) {
		return MPInterface.getMediaPlayer(context);
	}
}
