/*
 * Home screen widget that shows the player's title, subtitle, play state and cover art, with
 * play/pause, next and previous buttons. Every broadcast compares the player's image URL and
 * status against static caches. A new URL starts a MyWidgetBuilderTask, whose result comes back
 * through setBitmap as a WIDGET_UPDATE broadcast that forces a redraw. update rebuilds the full
 * RemoteViews for each widget id, using a per-widget layout that onAppWidgetOptionsChanged picks
 * from the widget's size and stores in shared preferences.
 */
package com.lorvavik.remote.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.util.color.BaseColor;

public class Widget extends AppWidgetProvider {
    public static final String WIDGET = "widget";
    /**
     * Static fields are shared by all widget instances in the process: the last image URL
     * requested, and the decoded cover, which stays null until a download delivers it.
     */
    private static String urlString = "";
    private static Bitmap bmp = null;

    public static String WIDGET_UPDATE = "android.appwidget.action.APPWIDGET_UPDATE";
    /**
     * Last title, subtitle and play state drawn, used by onReceive to skip redraws when nothing
     * changed.
     */
    public static String title = "";
    public static String subTitle = "";
    public static boolean isPlaying = false;

    @Override
    public void onReceive(Context context, Intent intent) {
	super.onReceive(context, intent);
	int[] widgetIDs = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, Widget.class));
	if (widgetIDs.length > 0) {
	    AbstractMediaPlayer mp = MPInterface.getMediaPlayer(context);
	    String tmp = mp.getImageUrl(context);

	    boolean updateOnImageChanged = intent.getAction().equals(WIDGET_UPDATE);

	    // On the broadcast sent by setBitmap the URL equals the cached one, so no second download
	    // starts; clearing bmp makes any redraw before the new download ends show the layout's own
	    // image instead of the previous cover.
	    if (tmp != null && !tmp.equals(urlString)) {
		urlString = tmp;
		bmp = null;
		MyWidgetBuilderTask t = new MyWidgetBuilderTask(context, urlString);
		t.executeSafe();
	    }

	    PlayerStatus status = MPInterface.getStatus(context);
	    // Redraws only when the status differs from the cache or an image just arrived, and
	    // refreshes the cache after drawing.
	    if (!title.equals(status.getTitle()) || !subTitle.equals(status.getSubtitle()) || isPlaying != status.isPlaying()
		    || updateOnImageChanged) {
		update(context, AppWidgetManager.getInstance(context), widgetIDs);
		title = status.getTitle();
		subTitle = status.getSubtitle();
		isPlaying = status.isPlaying();
	    }
	}
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	update(context, appWidgetManager, appWidgetIds);
    }

    public void update(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
	// Set Widget Layout
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	for (int i = 0; i < appWidgetIds.length; i++) {
	    int currentWidgetId = appWidgetIds[i];

	    // Layout is stored per widget under "widget_<id>" by onAppWidgetOptionsChanged and
	    // defaults to the 3x1 layout.
	    int layoutId = prefs.getInt(WIDGET + "_" + currentWidgetId, R.layout.widget_3x1);
	    RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);

	    // Set ClickListener
	    Intent playPauseIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_PLAY_PAUSE);
	    playPauseIntent.putExtra(WIDGET, true);
	    // Distinct request codes 20, 21 and 22 keep the three PendingIntents separate even if
	    // their intents compare equal.
	    PendingIntent pPlayPause = PendingIntent.getBroadcast(context, 20, playPauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    Intent nextIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_NEXT);
	    nextIntent.putExtra(WIDGET, true);
	    PendingIntent pNext = PendingIntent.getBroadcast(context, 21, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    Intent prevIntent = MPCommand.getIntentCommand(context, MPCommand.COMMAND_PREV);
	    prevIntent.putExtra(WIDGET, true);
	    PendingIntent pPrev = PendingIntent.getBroadcast(context, 22, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	    try {
		// The activity opened from the cover and the text is named by a string resource; if that
		// class is missing, those two areas get no click action.
		Class<?> clazz = Class.forName(context.getString(R.string.widget_class));
		Intent contentIntent = new Intent(context, clazz);
		contentIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Using the widget id as the request code gives each widget its own PendingIntent.
		PendingIntent pMain = PendingIntent.getActivity(context, currentWidgetId, contentIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
		views.setOnClickPendingIntent(R.id.imageAlbum, pMain);
		views.setOnClickPendingIntent(R.id.text_container, pMain);
	    } catch (ClassNotFoundException e) {
	    }
	    views.setOnClickPendingIntent(R.id.imagePlayPause, pPlayPause);
	    views.setOnClickPendingIntent(R.id.imageNext, pNext);
	    views.setOnClickPendingIntent(R.id.imagePrev, pPrev);

	    int baseColor = BaseColor.getBackgroundFakeColor(context, 0.64f);
	    int baseDarkColor = BaseColor.getBackgroundFakeColor(context, 0.36f);
	    views.setInt(R.id.imageAlbum, "setBackgroundColor", baseColor);
	    views.setInt(R.id.background_line_0, "setBackgroundColor", baseDarkColor);
	    views.setInt(R.id.background_line_1, "setBackgroundColor", baseDarkColor);
	    views.setInt(R.id.background_line_2, "setBackgroundColor", baseDarkColor);

	    // Set Text from Player
	    String title = MPInterface.getMediaPlayer(context).getTitle();
	    String subTitle = MPInterface.getMediaPlayer(context).getSubtitle();

	    if (title == null || title.isEmpty()) {
		views.setViewVisibility(R.id.title, View.GONE);
	    } else {
		views.setViewVisibility(R.id.title, View.VISIBLE);
		views.setTextViewText(R.id.title, title);
	    }
	    if (subTitle == null || subTitle.isEmpty()) {
		views.setViewVisibility(R.id.subtitle, View.GONE);
	    } else {
		views.setViewVisibility(R.id.subtitle, View.VISIBLE);
		views.setTextViewText(R.id.subtitle, subTitle);
	    }
	    // Set Play/Pause Image
	    if (MPInterface.getStatus(context).isPlaying()) {
		views.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_pause);
	    } else {
		views.setImageViewResource(R.id.imagePlayPause, R.drawable.ic_action_av_play);
	    }

	    // Set bitmap from Player
	    if (bmp != null) {
		views.setImageViewBitmap(R.id.imageAlbum, bmp);
	    }

	    // Update Widget
	    appWidgetManager.updateAppWidget(currentWidgetId, views);
	}
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
	int w = getCellsForSize(newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH));
	if (w <= 0) {
	    w = 1;
	}

	int h = getCellsForSize(newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT));
	if (h <= 0) {
	    h = 1;
	}

	int layoutId = R.layout.widget_3x1;
	// Examples: 4x2 or 5x2 give 4x2; 3x2 and any size from 3x3 up give 4x3; exactly 4x1 gives 4x1;
	// everything else, including 5x1 and 2x2, stays 3x1.
	if (w >= 4 && h == 2) {
	    layoutId = R.layout.widget_4x2;
	} else if (w >= 3 && h >= 2) {
	    layoutId = R.layout.widget_4x3;
	} else if (w == 4 && h == 1) {
	    layoutId = R.layout.widget_4x1;
	}

	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	// commit writes synchronously, so the update call below already reads the new layout id.
	prefs.edit().putInt(WIDGET + "_" + appWidgetId, layoutId).commit();
	update(context, appWidgetManager, new int[] { appWidgetId });
    }

    @Override
    public void onEnabled(Context context) {
	super.onEnabled(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
	super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
	super.onDisabled(context);
    }

    /**
     * Returns n-1 for the smallest n from 2 with 70n-30 >= size: 250 dp gives 3 cells, 110 gives
     * 1, and 0 or less gives 1.
     */
    private static int getCellsForSize(int size) {
	int n = 2;
	while (70 * n - 30 < size) {
	    ++n;
	}
	return n - 1;
    }

    /**
     * Called with the downloaded cover; the explicit WIDGET_UPDATE broadcast to this provider
     * makes onReceive redraw all widgets with it.
     */
    public static void setBitmap(Context context, Bitmap result) {
	bmp = result;
	Intent intent = new Intent(context, Widget.class);
	intent.setAction(WIDGET_UPDATE);
	context.sendBroadcast(intent);
    }
}
