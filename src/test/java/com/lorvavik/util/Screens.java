package com.lorvavik.util;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorvavik.stub.ad.StandInAdView;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.R;

/**
 * What a user's swipes do on a screen the tests look at: opening Remote's drawer and scrolling a
 * list until a row shows. Sliding and scrolling go on as the screen is drawn, so it is drawn.
 */
public final class Screens {
	private Screens() {
	}

	/** Opens Remote's drawer (home button) unless it is open, and taps the entry (tap scrolls it into view). */
	public static void drawer(AppDriver app, String entry) {
		Activity a = app.current();
		DrawerLayout layout = (DrawerLayout) a.findViewById(R.id.drawer_layout);
		if (!layout.isDrawerOpen(a.findViewById(R.id.left_drawer))) {
			app.tap("menu:home");
		}
		app.tap(entry);
	}

	/** Scrolls the lists of the screen (or its dialog) until a row shows the text. */
	public static void show(AppDriver app, String text) {
		View root = app.dialog() != null ? app.dialog().getWindow().getDecorView() : app.current().getWindow().getDecorView();
		scroll(app, root, list(root), text);
	}

	private static void scroll(AppDriver app, View root, AbsListView list, String text) {
		for (int i = 0; list != null && i < list.getCount() && !shows(root, text); i++) {
			list.setSelection(i);
			draw(app);
		}
	}

	/** The first view of the type in the tree. */
	public static <T extends View> T first(View v, Class<T> type) {
		if (type.isInstance(v)) {
			return type.cast(v);
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T t = first(((ViewGroup) v).getChildAt(i), type);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	private static boolean shows(View v, String text) {
		if (!v.isShown()) {
			return false;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equalsIgnoreCase(text)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static AbsListView list(View v) {
		if (v instanceof AbsListView && v.isShown() && ((AbsListView) v).getCount() > ((AbsListView) v).getChildCount()) {
			return (AbsListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AbsListView l = list(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** Whether the activity's ad container shows the stand-in ad. */
	public static boolean showsAd(Activity a) {
		View container = a.findViewById(R.id.adContainer);
		return container != null && container.isShown() && AppDriver.find(container, StandInAdView.TEXT) instanceof StandInAdView;
	}

	/** Draws the screen for about half a second of the app's clock. */
	public static void draw(AppDriver app) {
		app.frames();
	}
}
