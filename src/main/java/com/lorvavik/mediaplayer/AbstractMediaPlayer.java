/*
 * Base class for a remote media player. Subclasses implement the transport actions, while playback
 * state, volume, progress, titles and change listeners live in one PlayerStatus object that the
 * accessors here delegate to. Voice input flows from parseCommand(List) through
 * parseCommand(String[]) to parseCommands, which turns recognised words into calls on the abstract
 * actions or into COMMAND_VOLUME and COMMAND_PROGRESS broadcasts carrying a fraction from 0 to 1.
 * Volume steps come from the jump percentage in the advanced settings. getExtraPopUpMenu numbers
 * its items by position, matching the index that getExtraButton takes.
 */
package com.lorvavik.mediaplayer;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.mediaplayer.icon.DefaultIcon;
import com.lorvavik.mediaplayer.listener.MPImageChangedListener;
import com.lorvavik.mediaplayer.listener.MPMediaChangedListener;
import com.lorvavik.mediaplayer.listener.MPProgressChangedListener;
import com.lorvavik.mediaplayer.listener.MPVolumeChangedListener;
import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.voice.VoiceCmdAdapter;
import com.lorvavik.remote.voice.util.VoiceCmd;
import com.lorvavik.server.connection.AbstractConnection;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMediaPlayer
{
    /**
     * Created once per player and never reassigned, so listeners registered through the methods
     * below stay attached for the player's lifetime.
     */
    private PlayerStatus status = new PlayerStatus();
    private Context context;

    public void updateFront(Context context)
    {
    }
    public abstract boolean update(boolean completeUpdate);
    public abstract void execute(Context context, MPCommand command);

	public abstract void setProgressExecute(double d);

	public abstract String getImageUrl(Context appContext);

	public abstract void stop();

	public abstract void playPause();

	public abstract void next();

	public abstract void prev();

	public abstract boolean isConnected(Context context);

	public abstract void toggleFullscreen();

	public abstract void toggleSubtitle();

	public abstract void toggleRatio();

	public abstract void toggleAudio();

	public abstract void dvd(MPCommand command,int idx);

	public abstract void shuffle();

	public abstract void repeat();

	public abstract void setVolumeExecute(double d);

	public abstract void mute(boolean b);

	public abstract void init();

	public abstract void play();

	public abstract void pause();

	public abstract Intent getShareIntent();

	public abstract List<AbstractIcon> getExtraButtons(Context context);

	public abstract AbstractPlaylist getPlaylist();

	public abstract void random(Context context);

	public abstract AbstractConnection getConnection();

	public abstract void extra(int extra);

	/**
	 * Calls the abstract init before any subclass field initialiser has run; MPInterface builds
	 * players through this constructor and sets the context afterwards, so init sees a null
	 * context.
	 */
	public AbstractMediaPlayer()
    {
        init();
    }
    public AbstractMediaPlayer(Context context)
    {
    	// The context is set first so that init can use it.
    	setContext(context);
    	
        init();   	
    }

    
    
    public void setContext(Context c)
    {
    	context =c;
    }
    
	public PlayerStatus getStatus()
    {
	    return status ;
    }
	
	public Context getContext()
    {
	    return context ;
    }

	public boolean isPlaying()
    {
	    return getStatus().isPlaying();
    }


    public int getProgress()
    {
	    return getStatus().getProgress();
    }

    public int getMax()
    {
	    return getStatus().getMax();
    }

	public void increaseProgress()
    {
    	getStatus().increaseProgress();
    }

	public void setTitle(String title)
    {
    	getStatus().setTitle(title);
    }
    
    public void setSubtitle(String sub)
    {
    	getStatus().setSubtitle(sub);
    }

	public String getSubtitle()
    {
	    return getStatus().getSubtitle();
    }

	public void setMaxVolume(int i)
    {
	   getStatus().setMaxVolume(i);	    
    }

	public String getTitle()
    {
		return getStatus().getTitle();
    }

	public void setProgressMax(int max)
    {
    	getStatus().setProgressMax(max);
    }

	public void setState(PlayerStatus.STATE state)
    {
    	getStatus().setState(state);
    }

	public void setVolume(int vol)
    {
    	getStatus().setVolume(vol);   	
    }
	
	
	public double getMaxVolume()
    {
	    return getStatus().getMaxVolume();
    }

	public void setProgress(int progress)
    {
		getStatus().setProgress(progress);
    }


	public void addProgressChangedListener(MPProgressChangedListener listener)
    {
    	getStatus().addProgressChangedListener(listener);
    }

	public void removeProgressChangedListener(MPProgressChangedListener listener)
    {
    	getStatus().removeProgressChangedListener(listener);
    }

	public void addVolumeChangedListener(MPVolumeChangedListener listener)
    {
    	getStatus().addVolumeListener(listener);
    }
	
	public void removeVolumeChangedListener(MPVolumeChangedListener listener)
    {
    	getStatus().removeVolumeChangedListener(listener);
    }

	public float getVolume()
    {    	
    	return getStatus().getVolume();
    }

	public void addImageChangedListener(MPImageChangedListener listener)
    {   	
		getStatus().addImageChangedListener(listener);
    }

	public void removeImageChangedListener(MPImageChangedListener listener)
    {
		getStatus().removeImageChangedListener(listener);
    }

	public void addMediaChangedListener(MPMediaChangedListener listener)
    {
		getStatus().addMediaChangedListener(listener);	    
    }

	public void removeMediaChangedListener(MPMediaChangedListener listener)
    {
		getStatus().removeMediaChangedListener(listener);	    
    }

	public void updateImage(String url, Context context)
    {
		getStatus().updateImage(url,context);	
    }

	public void volumeUp()
    {
		// The step is the jump percentage of max: with max 100 and 10 percent the step is 10, so
		// volume 50 becomes 60 and 0.6 is sent. A step of zero or less, or above max, falls back
		// to max/20 in integer division, which is 5 for max 100.
		int max = getStatus().getMaxVolume();
		float v = (float) (max * (double) (FragmentSettingsAdvanced.getJumpVolume(getContext()) / 100.0f));
		if (v <= 0 || v > max)
			v = max / 20;
				
		setVolumeExecute(((double) getStatus().getVolume() + v) / max);
    	
    }
    public void volumeDown()
    {
		// Same step rule as volumeUp, subtracted instead: with volume 50, max 100 and a step of
		// 10, 0.4 is sent.
		int max = getStatus().getMaxVolume();
		float v = (float) (max * (double) (FragmentSettingsAdvanced.getJumpVolume(getContext()) / 100.0f));
		if (v <= 0 || v > max)
			v = max / 20;
				
		setVolumeExecute(((double) getStatus().getVolume() - v) / max);
    }

	public AbstractIcon getExtraButton(Context context, int idx)
	{
		AbstractIcon ai = null;
		// Any exception from the lookup, such as an index past the end of the list, yields a
		// DefaultIcon with empty text instead of propagating.
		try
        {
	        ai = (getExtraButtons(context).get(idx));
			
        } catch (Exception e)
        {
        	ai = new DefaultIcon("");
		}
		return ai;
	}
	
	public void parseCommand(List<String> text)
	{
		// Only the first recognised phrase is used, and an empty list does nothing; each word is
		// recorded in VoiceCmdAdapter before parsing, even if the phrase later proves unknown.
		if (text.size() > 0)
		{
			String[] command = text.get(0).split(" ");
			for (String s: command)
			{
				VoiceCmdAdapter.add(s);				
			}
			
			parseCommand(command);
			
		}
	}
	
	public void parseCommand(String[] text)
	{
		// One unknown word discards the whole phrase, so nothing runs unless every word is
		// recognised.
		boolean cmd = true;
		List<VoiceCmd> voiceCmd = new ArrayList<VoiceCmd>();
		for (String s : text)
		{
			VoiceCmd cmd2exec = new VoiceCmd(s);
			voiceCmd.add(cmd2exec);
			if (cmd2exec.isUnknown(context))
			{
				cmd = false;
				break;
			}
			
		}

		if (cmd)
		{
			parseCommands(voiceCmd);
		}
	}

	public void parseCommands(List<VoiceCmd> voiceCmdList)
	{
		
		
		for (int i = 0; i < voiceCmdList.size(); i++)
		{
			VoiceCmd vc = voiceCmdList.get(i);

			List<Integer> numbers = new ArrayList<Integer>();
			// Numbers right after a command become its arguments; i is advanced past each one so
			// they are not dispatched as commands themselves.
			for (int j = i + 1; j < voiceCmdList.size(); j++)
			{
				VoiceCmd c = voiceCmdList.get(j);

				if (c.isNumber(context))
				{
					numbers.add(c.getNumber(context));
					i++;

				} else
				{
					break;
				}
			}

			// Words that match none of the cases below are ignored.
			String cmd = vc.getCMD(context);
			if (cmd.equalsIgnoreCase("playpause"))
			{
				this.playPause();
			} else if (cmd.equalsIgnoreCase("play"))
			{
				this.play();
			}  else if (cmd.equalsIgnoreCase("pause"))
			{
				this.pause();
			} 
			else if (cmd.equalsIgnoreCase("next"))
			{
				this.next();
			} else if (cmd.equalsIgnoreCase("previous"))
			{
				this.prev();
			} else if (cmd.equalsIgnoreCase("increase vol"))
			{
				// Raises the current volume fraction by 0.1, capped at 1: volume 45 of 50 gives
				// 0.9 + 0.1, which is sent as 1.0.
				double f = (double) this.getStatus().getVolume() / (double) this.getStatus().getMaxVolume() + 0.1f;
				if (f > 1d)
					f = 1f;
				MPCommand.sendCommand(getContext(), MPCommand.COMMAND_VOLUME, f);

			} else if (cmd.equalsIgnoreCase("decrease vol"))
			{
				// Lowers the fraction by 0.1, with a floor of 0.
				double f = (double) this.getStatus().getVolume() / (double) this.getStatus().getMaxVolume() - 0.1f;
				if (f < 0d)
					f = 0d;
				MPCommand.sendCommand(getContext(), MPCommand.COMMAND_VOLUME, f);
			}
			else if (cmd.equalsIgnoreCase("mute"))
			{
				// Toggles against the muted flag in PlayerStatus.
				this.mute(!this.getStatus().isMuted());
			}
			else if (cmd.equalsIgnoreCase("random"))
			{
				this.random(getContext());
			}

			else if (cmd.equalsIgnoreCase("volume"))
			{
				if (numbers.size() > 0)
				{
					// The first number is read as a percentage, so "volume 40" sends 0.4; without
					// a number nothing is sent.
					double d = numbers.get(0) / 100d;
					MPCommand.sendCommand(getContext(), MPCommand.COMMAND_VOLUME, d);

				}
			} else if (cmd.equalsIgnoreCase("position"))
			{
				// Numbers come seconds first, then minutes, then hours: "position 30 2" gives 30 +
				// 120 = 150, and with max 300 it sends 0.5.
				int time = 0;
				if (numbers.size() > 0)
				{
					// sec
					time += numbers.get(0);
				}
				if (numbers.size() > 1)
				{
					// min
					time += numbers.get(1) * 60;
				}
				if (numbers.size() > 2)
				{
					// h
					time += numbers.get(2) * 3600;
				}

				if (numbers.size() > 0)
				{
					double d = time / (double) this.getStatus().getMax();
					MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PROGRESS, d);
				}
			} else if (cmd.equalsIgnoreCase("jump"))
			{
				// Same time rule as position, but added to the current progress fraction and
				// capped at 1: progress 100, max 400 and "jump 20" give 0.25 + 0.05 = 0.3.
				int time = 0;
				if (numbers.size() > 0)
				{
					// sec
					time += numbers.get(0);
				}
				if (numbers.size() > 1)
				{
					// min
					time += numbers.get(1) * 60;
				}
				if (numbers.size() > 2)
				{
					// h
					time += numbers.get(2) * 3600;
				}

				if (numbers.size() > 0)
				{
					double d = this.getStatus().getProgress() / (double) this.getStatus().getMax();
					d += time / (double) this.getStatus().getMax();
					if (d > 1d)
						d = 1d;

					MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PROGRESS, d);

				}

			}

		}
	}


    /**
     * By default these hooks return false and add no menu entries; subclasses override them to add
     * options.
     */
    public boolean onOptionsItemSelected(Context context, MenuItem item)
    {

        return false;
    }

    public void onCreateOptionsMenu(Context context,Menu menu, MenuInflater inflater)
    {

    }

    public PopupMenu getExtraPopUpMenu(Context context, View v)
    {
		PopupMenu menu = new PopupMenu(context, v);
    	// Takes the buttons from the MPInterface player rather than from this instance; item ids
    	// are 0-based positions, the same index that getExtraButton takes.
    	AbstractMediaPlayer mi = MPInterface.getMediaPlayer(context);
		List<AbstractIcon> buttons = mi.getExtraButtons(context);
		int count =0;
		for (AbstractIcon icon : buttons)
		{
			menu.getMenu().add(0, count++, 0, icon.getText());
		}

		return menu;
    }
}
