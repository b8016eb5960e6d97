/*
 * Exercises the home-screen widget without opening the app. The test creates it through the shadow
 * AppWidgetManager, then presses its buttons and waits for the server and the shown title to
 * change. It resizes the widget by sending new minimum sizes in dp and reads back the layout the
 * widget stored. At the end it taps the text area to open Remote.
 */
package com.lorvavik.remote.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.remote.theme.RemoteThemeBase;
import com.lorvavik.remote.wmp.Remote;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;

/** The home-screen widget with the app closed: the launcher places and resizes it. */
public class WidgetTest extends RemoteThemeBase {
	private AppWidgetManager widgets;
	private int id;

	private View shown(int view) {
		// Looks the view up in the widget's most recently applied views, so each call sees the
		// latest update.
		return shadowOf(widgets).getViewFor(id).findViewById(view);
	}

	private String title() {
		return ((TextView) shown(R.id.title)).getText().toString();
	}

	private void press(int button) {
		shown(button).performClick();
		app.settle(300);
	}

	/** Cells = the n with 70n - 30 >= dp; returns the layout the widget stored for them. */
	private int resize(int w, int h) {
		Bundle o = new Bundle();
		o.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, w);
		o.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, h);
		widgets.updateAppWidgetOptions(id, o);
		app.settle(100);
		// The widget stores the chosen layout under "widget_" plus its id; 0 means nothing was
		// stored.
		return prefs().getInt("widget_" + id, 0);
	}

	@Test
	public void widgetShowsTitleAndCoverSendsItsButtonsAndOpensTheApp() {
		server.handle(ALBUM_ONE);
		server.handle("wmp/command/playpause");
		widgets = AppWidgetManager.getInstance(app.app);
		id = shadowOf(widgets).createWidget(Widget.class, R.layout.widget_3x1);
		// Nothing has been sent to the widget yet, so the title starts empty.
		assertEquals("", title());
		press(R.id.imagePlayPause);
		waitFor("play, then the title and cover", () -> server.playing() && title().equals("01 First")
				&& ((ImageView) shown(R.id.imageAlbum)).getDrawable() instanceof BitmapDrawable);
		assertEquals(16, ((BitmapDrawable) ((ImageView) shown(R.id.imageAlbum)).getDrawable()).getBitmap().getWidth());
		assertEquals("Artist A", ((TextView) shown(R.id.subtitle)).getText().toString());
		press(R.id.imageNext);
		waitFor("next", () -> title().equals("02 Second"));
		press(R.id.imagePrev);
		waitFor("previous", () -> title().equals("01 First"));

		assertEquals(R.layout.widget_4x1, resize(320, 40));
		// The title carries over into the new layout.
		assertEquals("01 First", title());
		assertEquals(R.layout.widget_4x3, resize(250, 250));
		assertEquals(R.layout.widget_3x1, resize(250, 110));
		assertEquals(R.layout.widget_4x2, resize(320, 180));
		press(R.id.imagePlayPause);
		waitFor("pause from the 4x2 layout", () -> !server.playing());
		// The text area opens the remote screen.
		press(R.id.text_container);
		assertTrue(app.current() instanceof Remote);
	}
}
