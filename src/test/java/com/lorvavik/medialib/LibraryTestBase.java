package com.lorvavik.medialib;

import android.view.ActionMode;
import android.view.View;
import android.widget.AbsListView;

import com.lorvavik.util.Screens;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.AppTest;

import org.robolectric.util.ReflectionHelpers;

/** Job tests of the media libraries: the app from its start to a drawer entry, and the list gestures. */
public abstract class LibraryTestBase extends AppTest {
	private AbsListView selecting;

	/** Starts the app to the remote, opens the drawer with the home button and taps the entry. */
	protected void openLibrary(String entry) {
		startRemote("Circle");
		Screens.drawer(app, entry);
	}

	protected boolean shows(String text) {
		return app.texts().contains(text);
	}

	/** The list or grid showing the text. */
	protected AbsListView listOf(String text) {
		View v = AppDriver.find(app.current().getWindow().getDecorView(), text);
		while (v != null && !(v.getParent() instanceof AbsListView)) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		if (v == null) {
			throw new IllegalStateException("no list shows " + text);
		}
		return (AbsListView) v.getParent();
	}

	/** The list row or grid cell showing the text. */
	protected View rowOf(String text) {
		AbsListView list = listOf(text);
		View row = AppDriver.find(list, text);
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		return row;
	}

	/** A long press on the row: it is checked and the list's selection mode starts. */
	protected void longPress(String text) {
		AbsListView list = listOf(text);
		list.setItemChecked(list.getPositionForView(rowOf(text)), true);
		selecting = list;
		app.settle(300);
	}

	/** Picks an item of the selection mode's action bar. */
	protected void action(int id) {
		ActionMode mode = ReflectionHelpers.getField(selecting, "mChoiceActionMode");
		mode.getMenu().performIdentifierAction(id, 0);
		app.settle(1500);
	}

	/**
	 * The PC goes away: the app is pointed at a loopback port nobody listens on (a request sent
	 * right after the stand-in's stop() can be taken and never answered).
	 */
	protected void pcGone() throws java.io.IOException {
		int port;
		try (java.net.ServerSocket s = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		AppDriver.pointAtServer("127.0.0.1", port, user(), password());
	}

	/** Lets the app run until the stand-in has seen a request starting with the prefix. */
	protected void waitForRequest(String prefix) {
		waitFor(prefix, () -> server.requests().stream().anyMatch(r -> r.startsWith(prefix)));
	}
}
