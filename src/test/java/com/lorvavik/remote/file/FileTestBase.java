package com.lorvavik.remote.file;

import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.ActionMode;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.SearchView;
import android.widget.TextView;

import com.lorvavik.file.R;
import com.lorvavik.file.impl.FMInterface;
import com.lorvavik.util.Screens;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** File manager job tests: the app from its start to drawer entry 1, and the gestures of its lists. */
public abstract class FileTestBase extends AppTest {
	protected static final String ALBUM_ONE = "C:\\Music\\Artist A\\Album One\\";

	@Before
	public void freshFilemanager() {
		// the file manager is a static of the app's process, like the player AppTest resets
		ReflectionHelpers.setStaticField(FMInterface.class, "fm", null);
	}

	@After
	public void leaveApp() throws InterruptedException {
		// The user leaves: the activities pause, which ends their status loops before the next
		// test points the app at another server.
		while (app.current() != null) {
			app.current().finish();
			app.settle(50);
		}
		Thread.sleep(200);
	}

	/** Starts the app, opens the drawer with the home button and taps its "File manager" entry. */
	protected void openFileManager() {
		startRemote("Circle");
		Screens.drawer(app, "File manager");
	}

	/** The names the list (or grid) with this id shows, top to bottom. */
	protected List<String> names(int listId) {
		AbsListView list = app.current().findViewById(listId);
		List<String> out = new ArrayList<>();
		for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		return out;
	}

	protected List<String> shown() {
		return names(app.current().findViewById(R.id.listView).getVisibility() == View.VISIBLE ? R.id.listView : R.id.gridView);
	}

	/** The row (or grid cell) showing this name. */
	protected View row(String name) {
		View v = AppDriver.find(app.current().getWindow().getDecorView(), name);
		while (!(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Taps the row's menu button, then the popup menu's item with this title. */
	protected void contextMenu(String name, String item) {
		row(name).findViewById(R.id.more).performClick();
		app.popupItem(item);
	}

	/** Presses the row until the list's selection mode starts. */
	protected void longPress(String name) {
		View r = row(name);
		View list = (View) r.getParent();
		float x = r.getLeft() + r.getWidth() / 2f, y = r.getTop() + r.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		app.settle(1000);
		t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		app.settle(300);
	}

	/** Taps the selection mode's action with this title. */
	protected void action(String title) {
		AbsListView list = app.current().findViewById(R.id.listView);
		ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
		for (int i = 0; i < mode.getMenu().size(); i++) {
			if (mode.getMenu().getItem(i).getTitle().toString().equals(title)) {
				mode.getMenu().performIdentifierAction(mode.getMenu().getItem(i).getItemId(), 0);
			}
		}
		app.settle(1500);
	}

	/** Opens the search field of the action bar and types the text. */
	protected void search(String text) {
		MenuItem item = shadowOf(app.current()).getOptionsMenu().findItem(R.id.action_search);
		item.expandActionView();
		((SearchView) item.getActionView()).setQuery(text, false);
		app.settle(300);
	}

	protected void waitForQueue(List<String> queue) {
		waitFor("queue " + queue, () -> server.queue().equals(queue));
	}
}
