/*
 * Drives the server-management page: with the phone on Wi-Fi and one paired Bluetooth PC, opening
 * the page searches and stores both servers. A refresh then searches again, its progress
 * broadcasts are checked, and the stored list must stay the same, so nothing is added twice.
 */
package com.lorvavik.server;

import static com.lorvavik.server.ServerScreens.stored;
import static com.lorvavik.util.Screens.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lorvavik.server.util.SearchTask;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import pcserver.BluetoothBridge;

public class ServerSearchJobTest extends AppTest {

	@Test
	public void searchAddsPairedDevicesAndTheServerOnTheOwnNetworkOnce() throws Exception {
		AppDriver.phoneOnWifi(app.app, "127.0.0.5");
		BluetoothBridge.pair(server, "00:11:22:AA:BB:CC", "PC over Bluetooth");
		startRemote("Circle");
		// opening the page searches
		drawer(app, "Server management");
		waitFor("the first search", ServerScreens::searched);
		// The Wi-Fi entry's user, password and MAC are empty, which the join in stored() leaves as
		// three trailing spaces.
		String found = "BluetoothServer PC over Bluetooth 00:11:22:AA:BB:CC\nWifiServer localhost 127.0.0.1 " + server.port() + "/8081   \n";
		assertEquals(found, stored(app.app));
		assertTrue(app.texts().containsAll(List.of("PC over Bluetooth", "localhost", server.port() + "/8081")));

		List<Intent> sent = shadowOf(app.app).getBroadcastIntents();
		// Dropping the first search's broadcasts leaves only the refresh's progress to count.
		sent.clear();
		app.tap("menu:Refresh");
		waitFor("the second search", ServerScreens::searched);
		List<Double> p = new ArrayList<>();
		sent.stream().filter(i -> SearchTask.SEARCH_TASK.equals(i.getAction())).forEach(i -> p.add(i.getDoubleExtra("progress", -1)));
		// one step per paired device and per host 1..254, then full
		assertEquals(1 / 255d, p.get(0), 1e-9);
		assertEquals(254, p.stream().filter(v -> v < 1).count());
		assertEquals(1.0, p.get(p.size() - 1), 0);
		assertEquals(found, stored(app.app));
	}
}
