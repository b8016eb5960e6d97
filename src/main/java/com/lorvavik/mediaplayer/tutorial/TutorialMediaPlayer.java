package com.lorvavik.mediaplayer.tutorial;

import android.content.Context;
import android.content.Intent;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.server.connection.AbstractConnection;

import java.util.List;

/**
 * Tutorial player with no server behind it: every action only changes this object's own
 * PlayerStatus, so the remote UI can be tried without a connection.
 */
public class TutorialMediaPlayer extends AbstractMediaPlayer{
	


	public TutorialMediaPlayer(){
		//empty constructor needed
	}
	
	public TutorialMediaPlayer(Context context) {
		super(context);
	}
	

	@Override
	public void execute(Context context, MPCommand cmd) {

	}

	@Override
	public void init() {
		//in this example we have predefined values, in real scenario this should be read from somewhere or set manually
		getStatus().setVolume(50);
		//so We have a 50% volume on our player
		
		getStatus().setProgressMax(300);
		//the maximum duration (seconds)
		getStatus().setProgress(100); 
		//over which already 100 seconds are played
	}

	@Override
	public boolean update(boolean m) {
		return false;
	}

	@Override
	public void playPause() {

		//we are playing a movie
		if(isPlaying()) {
			getStatus().setState(PlayerStatus.STATE.PAUSE);
			//we looked into the documentation and found out that our media player can be toggled by selection one command so - we just emulate this
			//else we had to do something like "pause(){ if(isPlaying) playPause();};
		}
		else{
			getStatus().setState(PlayerStatus.STATE.PLAY);
		}
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#toggleFullscreen()
	 */
	@Override
	public void toggleFullscreen() {
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#getConnection()
	 */
	@Override
	public AbstractConnection getConnection() {
		// There is no connection for this player, so callers always get null here.
		return null;
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#stop()
	 */
	@Override
	public void stop() {
		// Stop only changes the local state; nothing is sent anywhere.
		setState(PlayerStatus.STATE.STOP);
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#pause()
	 */
	@Override
	public void pause() {
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#play()
	 */
	@Override
	public void play() {
		
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#next()
	 */
	@Override
	public void next() {
		// With no track list, next and prev just rewind the current item to 0.
		setProgress(0);
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#prev()
	 */
	@Override
	public void prev() {
		setProgress(0);
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#mute(boolean)
	 */
	@Override
	public void mute(boolean mute) {
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#shuffle()
	 */
	@Override
	public void shuffle() {
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#repeat()
	 */
	@Override
	public void repeat() {
	}

	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#random(Context)
	 */
	@Override
	public void random(Context context) {
	}

	@Override
	public void setVolumeExecute(double val) {
		// val is a fraction of the maximum, from 0.0 to 1.0. The cast truncates: with a maximum of
		// 100 and val 0.505, vol is 50.
		int vol = (int)(getMaxVolume()*val);
		
		double current = (double)getStatus().getVolume()/getStatus().getMaxVolume();
			
		// Changes under 1% of the range are ignored, but exactly 0 or 1 always get through so the
		// ends can be reached. A vol equal to the current one is skipped too.
		if((Math.abs(current-val)>=0.01 || val==1.0 || val==0.0) && vol != getVolume()) {
			setVolume(vol);
		}
	}
	
	@Override
	public void setProgressExecute(double val) {
		// If the maximum is 0 this ratio is NaN, so the test below only passes for val of exactly
		// 0 or 1.
		double current = (double)getStatus().getProgress()/getStatus().getMax();
		
		// With the 300 second maximum from init, one second is about 0.0033, so any whole-second
		// move passes this threshold.
		if(Math.abs(current-val)>=0.00014 || val==1.0 || val==0.0) {
			getStatus().setProgress((int)(getMax()*val));
		}	
	}	
	
	@Override
	public void toggleSubtitle() {
	}

	@Override
	public void toggleAudio() {
	}	
	
	@Override
	public boolean isConnected(Context context) {
		return false;
	}

	@Override
	public AbstractPlaylist getPlaylist() {
		return null;
	}

	@Override
	public String getImageUrl(Context context) {

		return null;
	}
	
	@Override
	public void toggleRatio() {
	}
	
	@Override
	public void dvd(MPCommand cmd, int type) {
	}

	@Override
	public void extra(int type) {
	}

	@Override
	public List<AbstractIcon> getExtraButtons(Context context) {
		return null;
	}

	@Override
	public Intent getShareIntent() {

		return null;
	}

}
