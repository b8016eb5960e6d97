/*
 * Receiver for media-button broadcasts that, while FragmentSettingsAlternative.isMediaActive
 * allows it, turns the KeyEvent in EXTRA_KEY_EVENT into one call on the MPInterface media player.
 * Next, pause, play, play/pause, previous and stop map to the matching player methods.
 */
package com.lorvavik.remote.alternative;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.settings.FragmentSettingsAlternative;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(FragmentSettingsAlternative.isMediaActive(context)){
			AbstractMediaPlayer mp = MPInterface.getMediaPlayer(context);
			KeyEvent ke = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
			// Release events return here; without this check each physical press would fire its
			// command twice, once on down and once on up.
			if (ke.getAction() != KeyEvent.ACTION_DOWN) {
				return;
			}

			// Close, eject, fast forward, record and rewind are matched and left without action,
			// and any key code not listed also falls through with nothing done.
			if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_CLOSE
					|| ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_EJECT
					|| ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {// ignored
			} else if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT) {
				mp.next();
			} else if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PAUSE) {
				mp.pause();
			} else if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY) {
				mp.play();
			} else if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
				mp.playPause();
			} else if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
				mp.prev();
			} else if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_RECORD) {// ignored
			} else if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_REWIND) {// ignored
			} else if (ke.getKeyCode() == KeyEvent.KEYCODE_MEDIA_STOP) {
				mp.stop();
			}
		}
	}
}
