/*
 * Builds and refreshes an ongoing media-control notification from the player's play state, title,
 * subtitle and cover image. Player callbacks lead into buildNotification. When the image URL is
 * new, a MyNotificationBuilderTask is started; its completion stores the bitmap through setBitmap
 * and then calls buildRealNotification. Otherwise buildRealNotification runs at once. That method
 * re-registers this object as a listener and then fills either an expandable layout (API 16+) or a
 * single collapsed layout. Every build path first checks the notification setting, and
 * cancelNotification unregisters the listeners before removing the notification by the shared ID.
 */
package com.lorvavik.remote.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.RemoteViews;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.mediaplayer.listener.MPImageChangedListener;
import com.lorvavik.mediaplayer.listener.MPMediaChangedListener;
import com.lorvavik.mediaplayer.listener.MPStateChangedListener;
import com.lorvavik.remote.settings.FragmentSettingsAlternative;
import com.lorvavik.util.color.BaseColor;

public class NotificationRemote implements MPStateChangedListener, MPMediaChangedListener, MPImageChangedListener
{
	//Intent-Keys
	public static final String NOTIFICATION = "notification";
	/**
	 * The same ID is passed to notify and cancel, so each build replaces the previous
	 * notification. It is also the request code of the content PendingIntent.
	 */
	protected static final int NOTIFICATION_ID = 10000;

	//Instance
	private static NotificationCompat.Builder builder;
	/**
	 * Holds the last cover passed to setBitmap. While it is null, no bitmap is set and the album
	 * view keeps its layout default.
	 */
	private Bitmap bitmap = null;
	/**
	 * Holds the URL of the last image load that was started. It is updated before the load
	 * finishes, so a repeat of the same URL during loading rebuilds with the older bitmap.
	 */
	String currentImageUrl = "";
	/**
	 * Kept for the listener callbacks, which receive no Context of their own.
	 */
	private Context context;
	
	public NotificationRemote(Context context)
	{
		this.context = context;
	}
	
	public void cancelNotification(Context context)
	{
		// The listeners are removed first so that later player events cannot rebuild the
		// notification after it is cancelled.
		MPInterface.getStatus(context).removeStateChangedListener(this);
		MPInterface.getStatus(context).removeMediaChangedListener(this); 
		MPInterface.getStatus(context).removeImageChangedListener(this);

		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		mNotificationManager.cancel(NOTIFICATION_ID);
	}

	//MEHTODS
	public void buildNotification(final Context context)
	{
		if(FragmentSettingsAlternative.isNotificationActive(context))
		{
			// A null URL always takes the direct-build branch, so the stored bitmap is reused
			// unchanged.
			buildNotification(context, null);
		}
	}

	public void buildNotification(final Context context, String imageUrl)
	{
		if(FragmentSettingsAlternative.isNotificationActive(context))
		{
			// For example, after "a.jpg" has been requested, another "a.jpg" or a null or empty
			// URL builds at once. A different URL such as "b.jpg" starts a new load instead.
			if(imageUrl == null || imageUrl.isEmpty() || currentImageUrl.equals(imageUrl))  //image allready in track  
			{
				buildRealNotification(context);
			}
			else
			{
				currentImageUrl = imageUrl;
				// Nothing is shown on this path until the task completes and calls
				// buildRealNotification.
				new MyNotificationBuilderTask(context, imageUrl).executeSafe();
			}
		}
	}


	public void buildRealNotification(final Context context) 
	{
		if(FragmentSettingsAlternative.isNotificationActive(context))
		{
			// Removing and then re-adding the listeners keeps repeated builds from stacking
			// registrations. It also restores them after cancelNotification has removed them.
			MPInterface.getStatus(context).removeStateChangedListener(this);
			MPInterface.getStatus(context).removeMediaChangedListener(this); 
			MPInterface.getStatus(context).removeImageChangedListener(this);

			//Re-register listeners
			MPInterface.getStatus(context).addStateChangedListener(this);
			MPInterface.getStatus(context).addMediaChangedListener(this); 
			MPInterface.getStatus(context).addImageChangedListener(this);

			// bigContentView, which the expandable layout needs, exists only from Jelly Bean (API
			// 16) on.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			{
				buildAndroidWearCompatibleNotification(context);
			}
			else
			{
				buildLegacyNotification(context);
			}
		}
	}


	/**
	 * Builds a single collapsed layout with play/pause, next, close and album controls, but no
	 * previous button. It uses a fresh builder on each call.
	 */
	private void buildLegacyNotification(Context context)
	{		
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_remote);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setSmallIcon(R.drawable.ic_launcher);	
		mBuilder.setContent(mRemoteViews).setOngoing(true);

		//Main PedingIntent
		PendingIntent pMain;
		try
		{
			// The activity class name comes from a string resource. If that class cannot be found,
			// the exception is swallowed and the notification has no content intent.
			Class<?> activity = Class.forName(context.getString(R.string.notification_class));
			Intent mainIntent = new Intent(context, activity); 

			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// FLAG_CANCEL_CURRENT replaces any earlier PendingIntent that has this request code.
			pMain = PendingIntent.getActivity(context, NOTIFICATION_ID, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			mBuilder.setContentIntent(pMain);
		}
		catch (ClassNotFoundException e) { }

		//PlayPause PendingIntent
		Intent playPauseIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_PLAY_PAUSE);
		// This extra marks the command as sent from the notification. The close intent below gets
		// no such extra.
		playPauseIntent.putExtra(NOTIFICATION, true); 
		// The request codes 20–24 differ so that the system keeps each broadcast as its own
		// PendingIntent. FLAG_UPDATE_CURRENT refreshes its extras.
		PendingIntent pPlayPause = PendingIntent.getBroadcast(context, 20, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//Next PedingIntent
		Intent nextIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_NEXT);
		nextIntent.putExtra(NOTIFICATION, true); 
		PendingIntent pNext = PendingIntent.getBroadcast(context, 21, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);


		//Close PedingIntent
		Intent cancelIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_CANCEL_NOTIFICATION);
		PendingIntent pCancel = PendingIntent.getBroadcast(context, 23, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//Refresh PedingIntent
		Intent refreshIntent = MPCommand.getIntentCommand(context, MPCommand.NO_COMMAND);
		refreshIntent.putExtra(NOTIFICATION, true); 
		// Tapping the album image sends NO_COMMAND.
		PendingIntent pRefresh = PendingIntent.getBroadcast(context, 24, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);		

		//Setting Intents to ui
		mRemoteViews.setOnClickPendingIntent(R.id.imagePlayPause, pPlayPause); 
		mRemoteViews.setOnClickPendingIntent(R.id.imageNext, pNext);
		mRemoteViews.setOnClickPendingIntent(R.id.imageClose, pCancel);	
		mRemoteViews.setOnClickPendingIntent(R.id.imageAlbum, pRefresh);	

		//Set Texte
		String title = MPInterface.getMediaPlayer(context).getTitle(); 
		String subtitle = MPInterface.getMediaPlayer(context).getSubtitle();  

		//set Bg color
		int imageBgColor = BaseColor.getBackgroundFakeColor(context, 0.64f); 
		mRemoteViews.setInt(R.id.imageAlbum, "setBackgroundColor", imageBgColor);

		// A null or empty title hides the view with GONE, so it takes no space in the layout.
		if(title != null && !title.isEmpty())
		{
			mRemoteViews.setViewVisibility(R.id.title, View.VISIBLE);
			mRemoteViews.setTextViewText(R.id.title, title);    
		}
		else
		{
			mRemoteViews.setViewVisibility(R.id.title, View.GONE);
		}

		if(subtitle != null && !subtitle.isEmpty())
		{
			mRemoteViews.setViewVisibility(R.id.subtitle, View.VISIBLE);
			mRemoteViews.setTextViewText(R.id.subtitle, subtitle);         
		}
		else
		{
			mRemoteViews.setViewVisibility(R.id.subtitle, View.GONE);
		}

		
		Integer version = Build.VERSION.SDK_INT;
		// Builds below Lollipop use the older play/pause drawables, while Lollipop and later use
		// the _v21 ones.
		if(version < Build.VERSION_CODES.LOLLIPOP)
		{
			//Set Image 
			if(MPInterface.getStatus(context).isPlaying())
			{
				mRemoteViews.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_pause);
			}
			else
			{
				mRemoteViews.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_play);
			}
		}
		else
		{
			if(MPInterface.getStatus(context).isPlaying())
			{
				mRemoteViews.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_pause_v21);
			}
			else
			{
				mRemoteViews.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_play_v21);	
			}
		}
		
		//Set Image Bitmap
		if(bitmap != null)
		{
			mRemoteViews.setImageViewBitmap(R.id.imageAlbum, bitmap);
		}


		Notification noti = mBuilder.build();
		// Assigning contentView after build() makes the RemoteViews built here the notification's
		// layout.
		noti.contentView = mRemoteViews;		
		
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
		mNotificationManager.notify(NOTIFICATION_ID, noti);
	}
	
	/**
	 * Fills both a collapsed and an expanded layout with the same controls, tints, texts and
	 * bitmap. Only the expanded layout has a previous button and the three background lines.
	 */
	public void buildAndroidWearCompatibleNotification(Context context)
	{			
		// The builder is static, so it is created once and shared by all instances. The small icon
		// and the ongoing flag are set only on that first creation, while the content intent is
		// set again on each call.
		if(builder == null)
		{
			builder = new NotificationCompat.Builder(context)
			.setSmallIcon(R.drawable.ic_stat_notification)
			.setOngoing(true);
		}

		//Main PedingIntent
		try
		{
			Class<?> activity = Class.forName(context.getString(R.string.notification_class));
			Intent mainIntent = new Intent(context, activity); 

			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |Intent.FLAG_ACTIVITY_SINGLE_TOP);			
        	PendingIntent pMain = PendingIntent.getActivity(context, NOTIFICATION_ID, mainIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			builder.setContentIntent(pMain);
		}
		catch (ClassNotFoundException e) { }
		
		//Create RemotViews
		RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.notification_remote);
		RemoteViews mRemoteViewsExpand = new RemoteViews(context.getPackageName(), R.layout.notification_remote_expand);
		
		//PlayPause PendingIntent
		Intent playPauseIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_PLAY_PAUSE);
		playPauseIntent.putExtra(NOTIFICATION, true); 
		PendingIntent pPlayPause = PendingIntent.getBroadcast(context, 20, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//Next PedingIntent
		Intent nextIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_NEXT);
		nextIntent.putExtra(NOTIFICATION, true); 
		PendingIntent pNext = PendingIntent.getBroadcast(context, 21, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//Prev PedingIntent
		Intent prevIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_PREV);
		prevIntent.putExtra(NOTIFICATION, true); 
		// Request code 22 is used only here, because the legacy layout has no previous button.
		PendingIntent pPrev = PendingIntent.getBroadcast(context, 22, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//Close PedingIntent
		Intent cancelIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_CANCEL_NOTIFICATION);
		PendingIntent pCancel = PendingIntent.getBroadcast(context, 23, cancelIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		//Refresh PedingIntent
		Intent refreshIntent = MPCommand.getIntentCommand(context, MPCommand.NO_COMMAND);
		refreshIntent.putExtra(NOTIFICATION, true); 
		PendingIntent pRefresh = PendingIntent.getBroadcast(context, 24, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		//Setting Intents
		mRemoteViews.setOnClickPendingIntent(R.id.imagePlayPause, pPlayPause); 
		mRemoteViews.setOnClickPendingIntent(R.id.imageNext, pNext);
		mRemoteViews.setOnClickPendingIntent(R.id.imageClose, pCancel);	
		mRemoteViews.setOnClickPendingIntent(R.id.imageAlbum, pRefresh);	

		mRemoteViewsExpand.setOnClickPendingIntent(R.id.imagePlayPause, pPlayPause); 
		mRemoteViewsExpand.setOnClickPendingIntent(R.id.imageNext, pNext);
		mRemoteViewsExpand.setOnClickPendingIntent(R.id.imagePrev, pPrev);
		mRemoteViewsExpand.setOnClickPendingIntent(R.id.imageClose, pCancel);	
		mRemoteViewsExpand.setOnClickPendingIntent(R.id.imageAlbum, pRefresh);
		
		//Sets BackgoundColor
		int imageBgColor = BaseColor.getBackgroundFakeColor(context, 0.64f); 
		// The background lines use the factor 0.36, unlike the album tint's 0.64.
		int littleBgColor = BaseColor.getBackgroundFakeColor(context, 0.36f); 

		//small 
		mRemoteViews.setInt(R.id.imageAlbum, "setBackgroundColor", imageBgColor);
		
		//expand
		mRemoteViewsExpand.setInt(R.id.imageAlbum, "setBackgroundColor", imageBgColor);
		mRemoteViewsExpand.setInt(R.id.background_line_0, "setBackgroundColor", littleBgColor);
		mRemoteViewsExpand.setInt(R.id.background_line_1, "setBackgroundColor", littleBgColor);
		mRemoteViewsExpand.setInt(R.id.background_line_2, "setBackgroundColor", littleBgColor);
		
		
		//Set PlayPauseImage
		Integer version = Build.VERSION.SDK_INT;
		if(version < Build.VERSION_CODES.LOLLIPOP)
		{
			//Set Image 
			if(MPInterface.getStatus(context).isPlaying())
			{
				mRemoteViews.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_pause);
				mRemoteViewsExpand.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_pause);
			}
			else
			{
				mRemoteViews.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_play);
				mRemoteViewsExpand.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_play);
			}
		}
		else
		{
			if(MPInterface.getStatus(context).isPlaying())
			{
				mRemoteViews.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_pause_v21);
				mRemoteViewsExpand.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_pause_v21);
			}
			else
			{
				mRemoteViews.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_play_v21);
				mRemoteViewsExpand.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_play_v21);				
			}
		}
		
		
		//Set Texte
		String title = MPInterface.getMediaPlayer(context).getTitle(); 
		String subtitle = MPInterface.getMediaPlayer(context).getSubtitle();  
		
		if(title != null && !title.isEmpty())
		{
			mRemoteViews.setViewVisibility(R.id.title, View.VISIBLE);
			mRemoteViews.setTextViewText(R.id.title, title);   
				
			mRemoteViewsExpand.setViewVisibility(R.id.title, View.VISIBLE);
			mRemoteViewsExpand.setTextViewText(R.id.title, title);   
		}
		else
		{
			mRemoteViews.setViewVisibility(R.id.title, View.GONE);
			mRemoteViewsExpand.setViewVisibility(R.id.title, View.GONE);
		}
		
		if(subtitle != null && !subtitle.isEmpty())
		{
			mRemoteViews.setViewVisibility(R.id.subtitle, View.VISIBLE);
			mRemoteViews.setTextViewText(R.id.subtitle, subtitle);   

			mRemoteViewsExpand.setViewVisibility(R.id.subtitle, View.VISIBLE);
			mRemoteViewsExpand.setTextViewText(R.id.subtitle, subtitle);        
		}
		else
		{
			mRemoteViews.setViewVisibility(R.id.subtitle, View.GONE);
			mRemoteViewsExpand.setViewVisibility(R.id.subtitle, View.GONE);
		}
		
		// When the bitmap is null, both album views keep their layout default.
		if(bitmap != null)
		{
			mRemoteViews.setImageViewBitmap(R.id.imageAlbum, bitmap);
			
			mRemoteViewsExpand.setImageViewBitmap(R.id.imageAlbum, bitmap);
		}
		
		Notification n  = builder.build();
		n.contentView = mRemoteViews;
		// The expanded layout is shown when the user expands the notification.
		n.bigContentView = mRemoteViewsExpand;
		
		NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);     
		// Posting with the same NOTIFICATION_ID updates the existing notification in place instead
		// of adding a second one.
		notificationManager.notify(NOTIFICATION_ID, n);
	}

	@Override
	public void onStateChanged(PlayerStatus.STATE state)
	{
		// State and media changes rebuild without a URL, so the current cover is kept.
		buildNotification(context);
	}

	@Override
	public void onMediaChanged(String title, String subtitle) 
	{
		buildNotification(context);		
	}

	@Override
	public void onImageChanged(String url)
	{
		// An image change can start a new load, or rebuild at once if the URL is null, empty or
		// unchanged.
		buildNotification(context, url);
	}
	
	/**
	 * Only stores the bitmap; the caller must trigger a rebuild, as MyNotificationBuilderTask
	 * does.
	 */
	public void setBitmap(Bitmap bitmap)	
	{
		this.bitmap = bitmap;
	}
}
