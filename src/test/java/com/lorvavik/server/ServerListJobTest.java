/*
 * Covers the server list on the server management screen. The first test adds a second WifiServer,
 * edits it, selects it so the remote polls it, then adds and deletes a BluetoothServer and finally
 * deletes all rows through the contextual action mode. Stored rows are compared as text lines of
 * the form type, name, address, TCP/UDP ports, user, password and MAC. The second test checks that
 * a row checked before the list reloads and shifts is still the one deleted.
 */
package com.lorvavik.server;

import static com.lorvavik.server.ServerScreens.rowMenu;
import static com.lorvavik.server.ServerScreens.stored;
import static com.lorvavik.server.ServerScreens.type;
import static com.lorvavik.util.Screens.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.util.BluetoothServer;
import com.lorvavik.server.util.WifiServer;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import pcserver.PcServer;

public class ServerListJobTest extends AppTest {

	@Test
	public void serversAreAddedEditedSelectedAndDeleted() throws Exception {
		// Port 0 lets the second server take any free port; it uses the same user and password as
		// the first.
		PcServer other = PcServer.start(0, "u", "p", media, -1);
		try {
			AppDriver.phoneOnWifi(app.app, "127.0.0.5");
			startRemote("Circle");
			drawer(app, "Server management");
			waitFor("the search on opening", ServerScreens::searched);
			app.tap("menu:Add");
			// The add dialog prefills the prefix "127.0.0." taken from the phone's Wi-Fi address
			// 127.0.0.5.
			assertTrue(app.texts().contains("127.0.0."));
			type(app, R.id.et_name, "Other PC");
			type(app, R.id.et_address, "127.0.0.1");
			type(app, R.id.et_user, "u");
			type(app, R.id.et_password, "p");
			type(app, R.id.et_tcp, String.valueOf(other.port()));
			type(app, R.id.et_udp, "9999");
			type(app, R.id.et_mac, "00:11:22:33:44:55");
			app.tap("OK");
			String added = "WifiServer Other PC 127.0.0.1 " + other.port() + "/9999 u p 00:11:22:33:44:55\n";
			// The default localhost entry has UDP port 8081 and empty user, password and MAC
			// fields.
			assertEquals(added + "WifiServer localhost 127.0.0.1 " + server.port() + "/8081   \n", stored(app.app));

			rowMenu(app, "Other PC", "Edit");
			assertTrue(app.texts().contains("00:11:22:33:44:55"));
			type(app, R.id.et_name, "Office PC");
			app.tap("OK");
			assertTrue(stored(app.app).startsWith(added.replace("Other PC", "Office PC") + "WifiServer localhost"));

			app.tap("Office PC");
			// the connection page shows the current server as the settings now hold it
			assertTrue(app.texts().containsAll(List.of("Office PC", "" + other.port(), "9999", "00:11:22:33:44:55", "u", "*****")));
			// Selecting the row makes the remote send its status polls to the other server.
			waitFor("the remote polling the selected PC", () -> other.requests().contains("/wmp/status"));

			app.tap("menu:Add");
			((Spinner) app.dialog().findViewById(R.id.spinner_type)).setSelection(1);
			app.settle(300);
			assertEquals(View.GONE, app.dialog().findViewById(R.id.et_mac).getVisibility());
			type(app, R.id.et_name, "Laptop");
			type(app, R.id.et_address, "00:11:22:aa:bb:cc");
			app.tap("OK");
			// A Bluetooth row stores only the name and address.
			assertTrue(stored(app.app).startsWith("BluetoothServer Laptop 00:11:22:aa:bb:cc\nWifiServer Office PC"));

			rowMenu(app, "Laptop", "Delete");
			assertEquals(2, stored(app.app).split("\n").length);
			ListView list = app.current().findViewById(R.id.listView);
			list.setItemChecked(0, true);
			list.setItemChecked(1, true);
			// The contextual action mode is held in a private field of ListView.
			ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
			assertEquals("2 selected", mode.getTitle().toString());
			mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
			app.settle(500);
			assertEquals("", stored(app.app));
			// With no servers left, the list shows the search prompt.
			assertTrue(app.texts().contains("Search for servers"));
		} finally {
			other.stop();
		}
	}

	@Test
	public void deleteRemovesTheCheckedServerEvenAfterTheListReloadsAndResorts() throws Exception {
		AppDriver.phoneOnWifi(app.app, "127.0.0.5");
		startRemote("Circle");
		drawer(app, "Server management");
		waitFor("the search on opening", ServerScreens::searched);
		WifiServer office = new WifiServer();
		office.setName("Office PC");
		office.setAddress("127.0.0.1");
		new ServerDBAdapter(app.app).addOrReplace(office);
		ListView list = app.current().findViewById(R.id.listView);
		// Index 1 is localhost, so that is the row meant for deletion.
		list.setItemChecked(1, true); // localhost, after Office PC
		BluetoothServer laptop = new BluetoothServer();
		laptop.setName("Laptop");
		laptop.setAddress("00:11:22:AA:BB:CC");
		new ServerDBAdapter(app.app).addOrReplace(laptop); // sorts first, so the list reloads shifted
		app.settle(300);
		ActionMode mode = ReflectionHelpers.getField(list, "mChoiceActionMode");
		mode.getMenu().performIdentifierAction(R.id.action_delete, 0);
		app.settle(500);
		String left = stored(app.app);
		// The delete has to follow the checked server, localhost, rather than whichever row now
		// sits at index 1.
		assertTrue(left, left.contains("Office PC") && left.contains("Laptop"));
		assertFalse(left, left.contains("localhost"));
	}
}
