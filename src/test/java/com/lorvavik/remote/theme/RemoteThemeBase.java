package com.lorvavik.remote.theme;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import lorvavik.remote.wmp.lite.AppTest;

/** Remote job tests: touches go to the window at the view's place, as a finger's would. */
public abstract class RemoteThemeBase extends AppTest {
	/** Album One: 01 First (40 s) and 02 Second (20 s), playing. */
	protected static final String ALBUM_ONE = "wmp/command/playLibItem?type=Album&id=Music%2FArtist%20A%2FAlbum%20One";

	protected SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app.app);
	}

	protected View view(int id) {
		return app.current().findViewById(id);
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T find(Class<T> c) {
		return (T) find(app.current().getWindow().getDecorView(), c);
	}

	protected static View find(View v, Class<?> c) {
		View f = v.getVisibility() != View.VISIBLE ? null : c.isInstance(v) ? v : null;
		for (int i = 0; f == null && v.getVisibility() == View.VISIBLE && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			f = find(((ViewGroup) v).getChildAt(i), c);
		}
		return f;
	}

	/** Draws the view as the screen does (custom views take their geometry from onDraw). */
	protected static <T extends View> T drawn(T v) {
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)));
		return v;
	}

	/** A circle pad's radius (0.35 of its shorter side) as fractions of its width and height. */
	protected static float[] radius(View pad) {
		float r = 0.35f * Math.min(pad.getWidth(), pad.getHeight());
		return new float[] {r / pad.getWidth(), r / pad.getHeight()};
	}

	/** Down at the first point, moved through the rest, up at the last (fractions of the view). */
	protected void swipe(View v, float... xy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xy.length; i += 2) {
			touch(v, t, i * 20, i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		app.settle(300);
	}

	protected void tapAt(View v, float x, float y) {
		swipe(v, x, y, x, y);
	}

	protected void longPress(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		touch(v, t, 0, MotionEvent.ACTION_DOWN, x, y);
		app.settle(900);
		touch(v, t, 900, MotionEvent.ACTION_UP, x, y);
		app.settle(300);
	}

	private void touch(View v, long down, long after, int action, float x, float y) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		MotionEvent e = MotionEvent.obtain(down, down + after, action, at[0] + x * v.getWidth(), at[1] + y * v.getHeight(), 0);
		app.current().dispatchTouchEvent(e);
		e.recycle();
	}
}
