/*
 * Handles a broadcast that lists media items as numbered path_N and name_N extras. Each item goes
 * to the subclass hooks only when the app extra equals the name of HomeMediaUtil.clazz.
 */
package com.lorvavik.homemedia.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvavik.homemedia.util.HomeMediaUtil;

public abstract class AbstractBroadCastReceiver extends BroadcastReceiver {
	
	protected abstract void add(Context ctx, String name, String path);
	
	protected abstract void addAndPlay(Context ctx, String name, String path);

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle b = intent.getExtras();
		boolean play = b != null && b.getBoolean("play");
		boolean add = b != null && b.getBoolean("add");
		String app = b != null ? b.getString("app") : null;
		if (app != null && HomeMediaUtil.clazz != null && app.equals(HomeMediaUtil.clazz.getName()) && b != null) {
			int i = 0;
	        String name;
	        String path;
	        // Stops at the first index that lacks either extra or has an empty path, so numbering
	        // must run contiguously from 0.
	        do {
	        	path = b.getString("path_" + i);
	        	name = b.getString("name_" + i);
	            if (path == null || name == null || path.equals("")) {
	                break;
	            }
	            if (play) {
	            	addAndPlay(context, name, path);
	            } else if (add) {
	            	add(context, name, path);
	            }
	            // Only the first item is played. Later items reach add only when the add flag is
	            // set, and are skipped otherwise.
	            play = false;
	            i++;
	        }
	        while (true);
	    }
		// close runs whether or not the app matched, and the default close does nothing.
		close(context);
	}
	
	protected void close(Context ctx) {
		
	}
}
