/*
 * Player backend whose few working controls update the local PlayerStatus and then send a
 * fire-and-forget HTTP GET to a fixed host and port, with the command as the request path. Most
 * other controls are empty. It reports no playlist, connection or share intent, and never reports
 * itself as connected. execute runs each request on its own thread, and getStream builds the URL
 * and opens it.
 */
package com.lorvavik.mediaplayer;

import android.content.Context;
import android.content.Intent;

import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.server.connection.AbstractConnection;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class TestMediaPlayer extends  AbstractMediaPlayer {

	public TestMediaPlayer(Context context) {
		super(context);
	}
	@Override
	public void init() {
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void play() {

	}

	@Override
	public void stop() {
	}

	@Override
	public void mute(boolean mute) {
	
	}

	@Override
	public void toggleFullscreen() {
	}

	@Override
	public void toggleSubtitle() {
	
	}

	@Override
	public void playPause() {
		// State is toggled locally before the request is sent, so listeners see the change whether
		// or not the request succeeds.
		PlayerStatus status = getStatus();
		status.toggleState();
		execute("command.html?wm_command=889");
	}

	@Override
	public void extra(int which) {
	
	}

	@Override
	public void random(Context context) {
	
	}

	@Override
	public void setVolumeExecute(double val) {
		// The fraction is scaled to a percent and formatted with %s, so 0.5 is sent as "50.0".
		execute(String.format("command.html?wm_command=-2&volume=%s",(100*val))); 
	}

	@Override
	public void setProgressExecute(double val) {
		// Local progress assumes a 360-step scale, the PlayerStatus default max. For example, 0.25
		// sets progress to 90 and sends percent=25.0.
		getStatus().setProgress((int)(360*val));
		execute(String.format("command.html?wm_command=-1&percent=%s",100*val));
	}


	@Override
	public void shuffle() {
	
	}


	@Override
	public void toggleRatio() {
		
	}

	@Override
	public Intent getShareIntent() {
		return null;
	}
	@Override
	public void next() {
		execute("command.html?wm_command=920");
	}

	@Override
	public void prev() {
		execute("command.html?wm_command=919");
	}

	/**
	 * Returns at once, and the request path is all fragments joined together. Only opening the
	 * stream matters: its body is never read and errors are swallowed.
	 */
	public void execute(String... cmd) {
		final String[] ca = cmd;
		Runnable execute = new Runnable() {
			@Override
			public void run() {
				InputStream is = null;
			    try {
			    	String c= "";
			    	for(String s : ca) { c+=s; }
					is = getStream(c);
					if(is==null) {
						return;
					}
			    } catch (Exception e){
		    
			    }finally {
			        // Any exception from closing is ignored, including when no stream was opened.
			        try{is.close();}catch(Exception squish){}
			    }
			}
		};
		Thread t = new Thread(execute);
		t.start();
	}
	private static InputStream getStream(String... cmd) {
		String c = "";
    	for(String s : cmd) { c+=s; }
		InputStream is = null;
	    try {
	    	if(c.equals(null)) {
	    		return null;
	    	}
	    	// Sets a JVM-wide property so that each request uses a fresh connection.
	    	System.setProperty("http.keepAlive", "false");
	    	URL url = new URL("http://"+getIP()+":"+getPort()+"/"+c);
	        URLConnection conn = url.openConnection();
	        // Only the connect timeout is bounded, at one second; the read timeout stays at its
	        // default.
	        conn.setConnectTimeout(1000);
	        is = conn.getInputStream();	
	    }catch(Exception e ) {
	    	e.printStackTrace();
	    }
	    return is;
	}

	@Override
	public void execute(Context context, MPCommand cmd) {

	}
	@Override
	public List<AbstractIcon> getExtraButtons(Context context) {
		return new ArrayList<AbstractIcon>();
	}
	@Override
	public AbstractPlaylist getPlaylist() {
		return null;
	}
	@Override
	public AbstractConnection getConnection() {
		return null;
	}
	private static String getPort() {
		return "13579";
	}
	private static String getIP() {
		return "192.168.10.101";
	}
	@Override
	public void repeat() {
	}
	@Override
	public void toggleAudio() {
	}
	@Override
	public void dvd(MPCommand cmd, int which) {
		
	}
	@Override
	public boolean isConnected(Context context) {
		return false;
	}
	@Override
	public String getImageUrl(Context context) {

		return null;
	}
	@Override
	public boolean update(boolean b) {

		return false;
	}
}
