package com.lorvavik.server;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.util.AbstractServer;
import com.lorvavik.server.util.SearchTask;
import com.lorvavik.server.util.WifiServer;

import lorvavik.remote.wmp.lite.AppDriver;

import org.robolectric.util.ReflectionHelpers;

/** What the server-management job tests do on its screens, as a user would, and what they read back. */
public class ServerScreens {

	public static void type(AppDriver app, int id, String text) {
		((EditText) app.dialog().findViewById(id)).setText(text);
	}

	/** Taps the menu button of the server list's row showing this text, then the popup's entry. */
	public static void rowMenu(AppDriver app, String row, String entry) {
		View list = app.current().findViewById(R.id.listView), v = AppDriver.find(list, row);
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		v.findViewById(R.id.more).performClick();
		app.popupItem(entry);
	}

	/** Whether the server list's search (run on opening and by refresh) has finished. */
	public static boolean searched() {
		SearchTask t = ReflectionHelpers.getStaticField(FragmentServerList.class, "searchTask");
		return t != null && t.isFinished();
	}

	/** The ConnectionView's state: 0 failed, 1 checking, 2 connected. */
	public static int connectionMode(AppDriver app, int id) {
		return ReflectionHelpers.getField(app.current().findViewById(id), "mode");
	}

	/** The stored servers, a line each: "Type name address", for Wi-Fi then "tcp/udp user password mac". */
	public static String stored(Context c) {
		StringBuilder b = new StringBuilder();
		for (AbstractServer s : new ServerDBAdapter(c).getServers()) {
			b.append(s.getClass().getSimpleName()).append(' ').append(s.getName()).append(' ').append(s.getAddress());
			if (s instanceof WifiServer) {
				WifiServer w = (WifiServer) s;
				b.append(' ').append(String.join(" ", w.getExtra(), w.getUser(), w.getPassword(), w.getMacAddress()));
			}
			b.append('\n');
		}
		return b.toString();
	}
}
