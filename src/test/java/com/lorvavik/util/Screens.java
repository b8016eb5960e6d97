package com.lorvavik.util;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.stub.ad.StandInAdView;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.R;

/** What the tests do on Remote's drawer and read back from a screen. */
public final class Screens {
	private Screens() {
	}

	/** Opens Remote's drawer (home button) unless it is open, and taps the entry (tap scrolls it into view). */
	public static void drawer(AppDriver app, String entry) {
		Activity a = app.current();
		DrawerLayout layout = a.findViewById(R.id.drawer_layout);
		if (!layout.isDrawerOpen(a.findViewById(R.id.left_drawer))) {
			app.tap("menu:home");
		}
		app.tap(entry);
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

	/** Whether the activity's ad container shows the stand-in ad. */
	public static boolean showsAd(Activity a) {
		View container = a.findViewById(R.id.adContainer);
		return container != null && container.isShown() && AppDriver.find(container, StandInAdView.TEXT) instanceof StandInAdView;
	}
}
