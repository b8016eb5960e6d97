/*
 * Checks the media notification a remote posts when notification_control is on: it carries the
 * playing title, the artist and a cover bitmap, stays ongoing, and its next, previous and
 * play/pause buttons reach the server, while close removes it. Each view is inflated from the
 * notification's RemoteViews, as the status bar would do, and then clicked directly.
 */
package com.lorvavik.remote.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.lorvavik.remote.theme.RemoteThemeBase;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;

public class NotificationRemoteTest extends RemoteThemeBase {
	private Notification notification() {
		// Reads the notification posted under id 10000, the id the tests expect the remote to use;
		// null when none is posted.
		return shadowOf((NotificationManager) app.app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000);
	}

	/** A view of the expanded or small notification, as the status bar shows it. */
	private android.view.View shown(boolean expanded, int view) {
		Notification n = notification();
		// Expanded picks bigContentView, small picks contentView; either may be absent, so null
		// passes through to the caller instead of throwing.
		RemoteViews rv = n == null ? null : expanded ? n.bigContentView : n.contentView;
		return rv == null ? null : rv.apply(app.app, new FrameLayout(app.app)).findViewById(view);
	}

	private String title() {
		TextView t = (TextView) shown(true, R.id.title);
		return t == null ? "" : t.getText().toString();
	}

	@Test
	public void notificationShowsWhatPlaysSendsItsButtonsAndCloses() {
		server.handle(ALBUM_ONE);
		// Committed before startRemote, so the remote finds the preference set when it starts.
		prefs().edit().putBoolean("notification_control", true).commit();
		startRemote("Simple");
		waitFor("title and cover", () -> title().equals("01 First") && ((ImageView) shown(true, R.id.imageAlbum)).getDrawable() instanceof BitmapDrawable);
		assertEquals("Artist A", ((TextView) shown(false, R.id.subtitle)).getText().toString());
		assertEquals(Notification.FLAG_ONGOING_EVENT, notification().flags & Notification.FLAG_ONGOING_EVENT);
		shown(true, R.id.imageNext).performClick();
		waitFor("next", () -> title().equals("02 Second"));
		shown(true, R.id.imagePrev).performClick();
		waitFor("previous", () -> title().equals("01 First"));
		shown(false, R.id.imagePlayPause).performClick();
		waitFor("pause", () -> server.state().equals("paused"));
		// After close, a short settle lets the cancel take effect before the manager is checked
		// for no notification.
		shown(true, R.id.imageClose).performClick();
		app.settle(300);
		assertNull(notification());
	}
}
