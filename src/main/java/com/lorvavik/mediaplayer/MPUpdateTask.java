/*
 * Polls the shared media player in the background, one pass per second. Every N-th pass, with N
 * taken from the "update" preference (default 5), it asks the player to refresh. Every pass
 * publishes progress so the front end and the widget are redrawn. The static interrupt flag and
 * counter are shared by all instances, and while interrupted a pass only publishes. Single mode
 * runs exactly one pass; otherwise the task loops until cancelled.
 */
package com.lorvavik.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvavik.remote.widget.Widget;
import com.lorvavik.util.asynctask.MyAsyncTask;

public class MPUpdateTask extends MyAsyncTask<Void, Void, Void> {
	private Context context;
	protected SharedPreferences prefs;
	protected AbstractMediaPlayer mp;
	protected static volatile boolean interrupt = false;

	protected static volatile int count  = 0;
	protected boolean cancel = false;
	private boolean single = false;
	private int lastProgress = 0;
	
	public MPUpdateTask(Context context) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		mp = MPInterface.getMediaPlayer(context);
	}
	public MPUpdateTask(Context context,boolean single) {
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
		this.single = single;
		mp = MPInterface.getMediaPlayer(context);
	}
	
	@Override
	protected void onProgressUpdate(Void... values) {
		MPInterface.getMediaPlayer(context).updateFront(context);
        Intent intent = new Intent(context,Widget.class);
        intent.setAction(Widget.WIDGET_UPDATE);
        context.sendBroadcast(intent);
 
        // Progress listeners fire only when the value differs from the one this instance last
        // published.
        if(lastProgress != mp.getStatus().getProgress()) {
        	mp.getStatus().notifyProgressedChaned();
        }
        lastProgress = mp.getStatus().getProgress();
	}
	public static void interrupt(boolean val) {
		interrupt = val;
		if(!val) {
			// Resetting count to 0 makes the next pass reach 1 and request a refresh.
			count = 0;
		}
	}
	public static void notifyDataSetChanged() {
		count = 0;
	}
	@Override
	protected Void doInBackground(Void... params) {
		if(single) {
			background();
		}else {
			while(!isCancelled()) {
				background();
			}
		}

		return null;
	}

	private void background() {
		boolean updateAllowed = true;
		int update = Integer.valueOf(prefs.getString("update","5"));
		
		try {
			Thread.sleep(1000);
		}catch(Exception e){}

		
		if(interrupt==false) {	
			count++;
			// With update=5, count runs 1,2,3,4,0,1, so a refresh is requested every fifth second.
			// With update=1, count stays 0, which is why the update==1 test below exists.
			count  = count % update;
			
			AbstractMediaPlayer mp = MPInterface.getMediaPlayer(context);
			if(mp.isPlaying() && mp.getProgress() == mp.getMax()) {
				// At the end of a playing track, progress is rewound and count is forced to 1, so
				// this pass requests a refresh.
				count = 1;
				mp.setProgress(0);
			}
			
			if(!cancel) {
				mp.update((count==1 || update==1) && !interrupt ? updateAllowed : false);

				publishProgress();
			}
			
		}else {
			publishProgress();
		}
	}
}
