/*
 * Holds the process-wide media player and notification remote, each created on first request and
 * then reused. The player class is named in a string resource and built by reflection with its
 * no-argument constructor. If that fails, null is returned and the field stays null, so the next
 * call tries again.
 */
package com.lorvavik.mediaplayer;

import android.content.Context;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;
import com.lorvavik.remote.notification.NotificationRemote;

public class MPInterface
{

	private static AbstractMediaPlayer mp;
	private static NotificationRemote nr;

	public static AbstractMediaPlayer getMediaPlayer(Context context)
	{
		AbstractMediaPlayer mplayer = null;
		if (mp == null)
		{
			try
			{
				mp = (AbstractMediaPlayer) Class.forName(context.getString(R.string.remote_class)).newInstance();
				// Only the context of the first successful call is kept.
				mp.setContext(context);
			}
			catch (Exception e)
			{		
				return mplayer;
			}					
		}
		return mp;
	}

	/**
	 * getStatus and getPlaylist use the player directly, so they need getMediaPlayer to succeed.
	 */
	public static PlayerStatus getStatus(Context context)
	{
		return getMediaPlayer(context).getStatus();
	}

	public static AbstractPlaylist<? extends PlaylistItem> getPlaylist(Context context)
	{
		return getMediaPlayer(context).getPlaylist();
	}

	public static NotificationRemote getNotificationRemote(Context context)
	{
		if (nr == null)
		{
			nr = new NotificationRemote(context);
		}
		return nr;
	}

}
