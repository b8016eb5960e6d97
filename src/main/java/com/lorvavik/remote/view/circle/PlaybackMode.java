package com.lorvavik.remote.view.circle;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import at.lorvavik.remote.R;

/**
 * Two playback modes, each carrying an int code stored in the default SharedPreferences under
 * "playback_mode". The static helpers read and write that code and pick a matching action icon.
 */
public enum PlaybackMode{
	
	FILE(0),DVD(1);
	
	private int mode = 0;
	
	private PlaybackMode(int m){
		mode = m;
	}
	
	public int getMode(){
		return mode;
	}
	
	private static final String PLAYBACK_MODE = "playback_mode";
	
	public static int getCurrentMode(Context c){
		// Returns the raw stored code; when nothing has been saved it is FILE's code, 0.
		return PreferenceManager.getDefaultSharedPreferences(c).getInt(PLAYBACK_MODE, PlaybackMode.FILE.getMode());
	}
	
	public static void setCurrentMode(Context c, PlaybackMode pm){
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(c);

		// commit writes synchronously before returning.
		prefs.edit().putInt(PLAYBACK_MODE,pm.getMode()).commit();
	}
	
	public static int getCurrentIcon(Context c){
		// Only code 0 selects the video icon; any other stored value, including codes no constant
		// uses, shows the DVD icon.
		return getCurrentMode(c) == FILE.getMode() ? R.drawable.ic_action_av_play_over_video : R.drawable.ic_action_dvd;
	}
}
