/*
 * Turns a broadcast into a player action. The integer "cmd" extra is mapped to an MPCommand, and a
 * missing extra gives NO_COMMAND. The command is dispatched to the shared player from MPInterface,
 * and some commands also read a "val" extra. Intents marked as coming from the notification or the
 * widget then run one MPUpdateTask pass, so those views show the new state.
 */
package com.lorvavik.mediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.view.circle.PlaybackMode;

public class MediaPlayerBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "CMD";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG,"ACTION: "+intent.getAction());
		MPCommand cmd = MPCommand.getCommand(intent.getIntExtra("cmd",MPCommand.NO_COMMAND.getValue()));
		
		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(context);
		Log.d(TAG,""+cmd.toString());
		if(cmd==MPCommand.COMMAND_PLAY_PAUSE) {
			mp.playPause();
		}else if(cmd==MPCommand.COMMAND_PROGRESS) {
			// Bundle.getDouble returns 0.0 when "val" is absent, so a missing value passes 0.0.
			double val = intent.getExtras().getDouble("val");
			mp.setProgressExecute(val);
		}else if(cmd==MPCommand.COMMAND_VOLUME) {
			double val = intent.getExtras().getDouble("val");
			mp.setVolumeExecute(val);
		}else if(cmd==MPCommand.COMMAND_VOLUME_UP) {
			mp.volumeUp();
		}else if(cmd==MPCommand.COMMAND_VOLUME_DOWN) {
			mp.volumeDown();
		}else if(cmd==MPCommand.COMMAND_STOP) {
			mp.stop();
		}else if(cmd==MPCommand.COMMAND_NEXT) {
			mp.next();
		}else if(cmd==MPCommand.COMMAND_PREV) {
			mp.prev();
		}else if(cmd==MPCommand.COMMAND_REFRESH_PLAYLIST) {
			mp.getPlaylist().refresh();
		}else if(cmd==MPCommand.COMMAND_FULLSCREEN) {
			mp.toggleFullscreen();
		}else if(cmd==MPCommand.COMMAND_SUBTITLE) {
			mp.toggleSubtitle();
		}else if(cmd==MPCommand.COMMAND_RATIO) {
			mp.toggleRatio();
		}else if(cmd==MPCommand.COMMAND_SHUFFLE) {
			mp.shuffle();
		}else if(cmd==MPCommand.COMMAND_REPEAT) {
			mp.repeat();
		}else if(cmd==MPCommand.COMMAND_AUDIO) {
			mp.toggleAudio();
		}else if(cmd==MPCommand.COMMAND_JUMP_FWD) {
			double s = FragmentSettingsAdvanced.getJumpTime(context);
			PlayerStatus status = mp.getStatus();
			// The jump is expressed as a fraction of the track. For example, progress 100, max 400
			// and a jump of 30 give 0.25 + 0.075 = 0.325, which is then clamped to 1.0. Double
			// division by a zero max raises no exception; the max check below just skips the seek.
			double relativeJump = (double)status.getProgress() / (double) status.getMax();
			relativeJump += s / (double)status.getMax();
			if(relativeJump > 1.0) {
				relativeJump = 1.0;
			}
			if(status.getMax() != 0) {
				mp.setProgressExecute(relativeJump);
			}
		}else if(cmd==MPCommand.COMMAND_JUMP_BACK) {
			double s = FragmentSettingsAdvanced.getJumpTime(context);
			PlayerStatus status = mp.getStatus();
			// This mirrors the forward jump. With progress 10, max 400 and a jump of 30, the
			// result is -0.05, which is clamped to 0.0.
			double relativeJump = (double)status.getProgress() / (double) status.getMax();
			relativeJump -= s / (double)status.getMax();
			if(relativeJump < 0.0) {
				relativeJump = 0.0;
			}
			if(status.getMax() != 0) {
				mp.setProgressExecute(relativeJump);
			}
		}else if(cmd==MPCommand.COMMAND_CANCEL_NOTIFICATION) {
			MPInterface.getNotificationRemote(context).cancelNotification(context);
		}else if(cmd==MPCommand.COMMAND_DVD_UP || cmd==MPCommand.COMMAND_DVD_DOWN || cmd==MPCommand.COMMAND_DVD_LEFT || cmd==MPCommand.COMMAND_DVD_RIGHT || cmd==MPCommand.COMMAND_DVD_CLICK) {
			// DVD navigation has no index argument, so -1 is passed.
			mp.dvd(cmd,-1);
		}else if(cmd==MPCommand.COMMAND_LONG) {
			int val = intent.getExtras().getInt("val");
			// A long press goes to DVD handling only in DVD playback mode; otherwise val selects
			// an extra action.
			if(PlaybackMode.getCurrentMode(context)==PlaybackMode.DVD.getMode()) {
				mp.dvd(cmd,val);
			}else {
				mp.extra(val);
			}
		}else if(cmd.getValue()>=MPCommand.EXTRA_0.getValue()) {
			mp.execute(context,cmd);
		}
		
		if (intent.getBooleanExtra("notification",false) || intent.getBooleanExtra("widget",false)) {
			new MPUpdateTask(context,true).executeSafe();
		}
	}
}
