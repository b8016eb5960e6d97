package com.lorvavik.mediaplayer;

import android.content.Context;

import com.lorvavik.mediaplayer.listener.MPImageChangedListener;
import com.lorvavik.mediaplayer.listener.MPMediaChangedListener;
import com.lorvavik.mediaplayer.listener.MPProgressChangedListener;
import com.lorvavik.mediaplayer.listener.MPStateChangedListener;
import com.lorvavik.mediaplayer.listener.MPVolumeChangedListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the player's state and fans changes out to listeners. Each listener kind has its own
 * static lock, shared by all instances. Listeners run while that lock is held.
 */
public class PlayerStatus {
	private static final Object stateLock = new Object();
	private static final Object progressLock = new Object();
	private static final Object volumeLock = new Object();
	private static final Object imageLock = new Object();
	private static final Object mediaLock = new Object();	
	private List<MPStateChangedListener> stateListener = new CopyOnWriteArrayList<MPStateChangedListener>();
	private List<MPProgressChangedListener> progressListener = new CopyOnWriteArrayList<MPProgressChangedListener>();
	private List<MPVolumeChangedListener> volumeListener = new CopyOnWriteArrayList<MPVolumeChangedListener>();
	private List<MPImageChangedListener> imageListener = new CopyOnWriteArrayList<MPImageChangedListener>();
	private List<MPMediaChangedListener> mediaListener = new CopyOnWriteArrayList<MPMediaChangedListener>();
	String oldTitle = "";
	String oldSubTitle = "";
	public static enum STATE_AUDIO {
		MUTE,UNMUTE
	}
	public static enum STATE {
		PLAY,PAUSE,STOP
	}
	
	
	private STATE state = STATE.STOP;

	
	/**
	 * Defaults before the first status arrives: progress runs 0..360 and volume 50 of 100.
	 */
	private int maxProgress = 360;
	private int progress = 0;
	
	private STATE_AUDIO state_audio = STATE_AUDIO.UNMUTE;
	private int volume = 50;
	private int maxVolume = 100;
	
	private String title = "";
	private String subtitle = "";
	
	private boolean isFullscreen = false;
	
	/**
	 * Add a listener that listens for STATE changes
	 * and call onStateChanged().
	 * 
	 * <b>Note:</b> <i>add all listeners before the first progress comings
	 * in, otherwise the current progress status is not reported correctly!</i>
	 */
	public void addStateChangedListener(MPStateChangedListener l) {
		synchronized (stateLock) { stateListener.add(l); }
	}
	public void removeStateChangedListener(MPStateChangedListener l) {
		synchronized(stateLock) { stateListener.remove(l); }
	}
	/**
	 * Add a listener that listens for progress changes
	 * and calls onProgressChanged()
	 * 
     * <b>Note:</b> <i>add all listeners before the first progress comings
	 * in, otherwise the current progress status is not reported correctly!</i>
	 */
	public void addProgressChangedListener(MPProgressChangedListener l) {
		synchronized (progressLock) { progressListener.add(l); }
	}
	public void removeProgressChangedListener(MPProgressChangedListener l) {
		synchronized(progressLock) { progressListener.remove(l); }
	}
	/**
	 * Add a listener that listens for volume changes
	 * and calls onVolumeChanged()
	 * 
	 * <b>Note:</b> <i>add all listeners before the first progress comings
	 * in, otherwise the current progress status is not reported correctly!</i>
	 */
	public void addVolumeListener(MPVolumeChangedListener l) {
		synchronized(volumeLock) { volumeListener.add(l); }
	}
	public void removeVolumeChangedListener(MPVolumeChangedListener l) {
		synchronized(volumeLock) { volumeListener.remove(l); }
	}
	/**
	 * Add a listener that listens for image changes
	 * and calls onImageChanged()
	 * 
	 * <b>Note:</b> <i>add all listeners before the first progress comings
	 * in, otherwise the current progress status is not reported correctly!</i>
	 */
	public void addImageChangedListener(MPImageChangedListener l) {
		synchronized(imageLock) { imageListener.add(l); }
	}
	public void removeImageChangedListener(MPImageChangedListener l) {
		synchronized(imageLock) { imageListener.remove(l); }
	}
	/**
	 * Add a listener that listens for media changes
	 * and calls onMediaChanged()
	 * 
	 * <b>Note:</b> <i>add all listeners before the first progress comings
	 * in, otherwise the current progress status is not reported correctly!</i>
	 */
	public void addMediaChangedListener(MPMediaChangedListener l) {
		synchronized(mediaLock) { mediaListener.add(l); }
	}
	public void removeMediaChangedListener(MPMediaChangedListener l) {
		synchronized(mediaLock) { mediaListener.remove(l); }
	}
	public void updateMediaChanged() {
		// Fires only when title or subtitle differs from the last reported pair, with null handled
		// as a distinct value. The old pair is stored after the listeners have run.
		if(title != null && !title.equals(oldTitle) || title==null && oldTitle!=null || subtitle != null && !subtitle.equals(oldSubTitle) || subtitle==null && oldSubTitle!=null) {
			synchronized(mediaLock) {
				for(MPMediaChangedListener l : mediaListener) {
					l.onMediaChanged(getTitle(), getSubtitle());
				}
			}
			oldTitle = getTitle();
			oldSubTitle = getSubtitle();
		}
	}
	/**
	 * Notifies on every call, with no check that the url changed.
	 */
	public void updateImage(String url,Context context) {
			synchronized(imageLock) {
				for(MPImageChangedListener l : imageListener) {
					l.onImageChanged(url);
				}
		}
	}
	/**
	 * Listeners are told only on a real change. The field is set before the lock is taken.
	 */
	public void setState(STATE state) {
		if(this.state != state) {
			this.state = state;

			synchronized(stateLock) {
				for(MPStateChangedListener l : stateListener) {
					l.onStateChanged(state);
				}
			}
		}
	}
	public boolean isFullscreen() {
		return isFullscreen;
	}
	public void setFullscreen(boolean b) {
		isFullscreen = b;
	}
	public boolean isPlaying() {
		return state == STATE.PLAY;
	}
	/**
	 * Does not notify listeners. Progress changes reach them only through notifyProgressedChaned.
	 */
	public void setProgress(int progress) {
		if(this.progress != progress) {
			this.progress = progress;
		}
	}	
	public void notifyProgressedChaned() {
		synchronized(progressLock){
			for(MPProgressChangedListener l : progressListener) {
				l.onProgressChanged(progress, maxProgress);
			}
		}
	}
	/**
	 * Advances one step only while playing and never past maxProgress.
	 */
	public void increaseProgress() {
		if(isPlaying() == true && progress < maxProgress) {
			setProgress(progress+1);
		}
	}
	public void setProgressMax(int max) {
		this.maxProgress = max;
	}
	public int getMax() {
		return maxProgress;
	}
	public String getFormattedMax() {
		return getFormattedTime(maxProgress);
	}
	public int getProgress() {
		return progress;
	}
	public String getFormattedProgress() { 
		return getFormattedTime(progress);
	}
	/**
	 * Seconds to text: 3725 gives "01:02:05" and 125 gives "02:05". Hours are not wrapped, so
	 * 90000 gives "25:00:00".
	 */
	public String getFormattedTime(int seconds) {
		String format =  "%02d:%02d:%02d";
		String formatTrimmed = "%02d:%02d";
		int second = seconds % 60;
		int minutes = (seconds /60) % 60;
		int hours = (seconds / 3600);
		return hours == 0 ? String.format(formatTrimmed, minutes,second) : String.format(format, hours,minutes,second);	
	}
	/**
	 * Overload for the audio state. It notifies no listeners.
	 */
	public void setState(STATE_AUDIO state_audio) {
		this.state_audio = state_audio;
	}
	public boolean isMuted() {
		return state_audio == STATE_AUDIO.MUTE;
	}
	
	public int getVolume() {
		return volume;
	}
	/**
	 * The stored value is clamped to 0..maxVolume and returned. Listeners fire whenever the
	 * requested value differs from the current one, even if clamping leaves the stored value
	 * unchanged.
	 */
	public int setVolume(int vol) {
		if(volume != vol) {
			if(vol < 0) {
				volume = 0;
			}else if(vol > maxVolume) {
				volume = maxVolume;	
			}else {
				volume = vol;
			}
			
			synchronized(volumeLock) {
				for(MPVolumeChangedListener l : volumeListener) {
					l.onVolumeChanged(volume, maxVolume);
				}
			}
		}
		
		return volume;
	}
	public int getMaxVolume() {
		return maxVolume;
	}
	/**
	 * Listeners are told of the new maximum. The current volume is not re-clamped to it.
	 */
	public void setMaxVolume(int maxVol) {
		if(maxVolume != maxVol) {
			
			maxVolume = maxVol;
			
			synchronized(volumeLock) {
				for(MPVolumeChangedListener l : volumeListener) {
					l.onVolumeChanged(volume, maxVolume);
				}
			}
		}
		
	}
	public String getFormattedVolume() {
		String formatted = "%3d";
		
		// Volume as a percentage padded to width 3, so 50 of 200 gives " 25%".
		return String.format(formatted,(int) (100.0f*volume/maxVolume))+"%";
	}
	public int addVolume(int val) {
		int newVol = volume + val;
		
		return setVolume(newVol);
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public String getTitle() {
		return title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void toggleState() {
		if(isPlaying() == true) { 
			setState(STATE.PAUSE);
		}else {
			setState(STATE.PLAY);
		}
	}
	/**
	 * Returns 0 when max is 0, avoiding a division by zero.
	 */
	public float getRelativeProgress() {
		return (maxProgress == 0 ? 0 : ((float) progress / maxProgress));	
	}
}
