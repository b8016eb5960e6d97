/*
 * Broadcast receiver that, while the alarm_control preference is on (default true), pauses the
 * media player from MPInterface off the main thread. onReceive hands the player to an AlarmTask,
 * which refreshes the status first and pauses only if it reports playing.
 */
package com.lorvavik.remote.alternative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.util.asynctask.MyAsyncTask;

public class AlarmReceiver extends BroadcastReceiver {

	public class AlarmTask extends MyAsyncTask<Void, Void, Void> {
		private AbstractMediaPlayer mp;

		public AlarmTask(AbstractMediaPlayer mp) {
			this.mp = mp;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// When update(true) returns false the status is not read and no pause is sent.
			boolean update = mp.update(true);
			if (update) {
				PlayerStatus status = mp.getStatus();
				if (status.isPlaying()) {
					mp.pause();
				}
			}
			return null;
		}

	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		if (preferences.getBoolean("alarm_control", true)) {
			// pause playback when the alarm goes off
			new AlarmTask(MPInterface.getMediaPlayer(context)).executeSafe(new Void[0]);
		}
	}
}
