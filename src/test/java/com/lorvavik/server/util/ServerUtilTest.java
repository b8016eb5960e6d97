/*
 * Checks how ServerUtil builds and caches the current server from the default preferences.
 * getCurrent() keeps returning its cached object until notifyDataSetChanged() clears it, so each
 * test changes preferences, then notifies, then reads back. Selecting a server stores it and
 * broadcasts NEW_SERVER_SELECTED. The stored class name decides the type of server and of
 * connection.
 */
package com.lorvavik.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvavik.server.connection.BluetoothConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerUtilTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);

	private String current() {
		WifiServer s = (WifiServer) ServerUtil.getCurrent(app);
		// The fields are joined with bars, so empty ones show as adjacent bars.
		return String.join("|", s.getName(), s.getAddress(), s.getExtra(), s.getUser(), s.getPassword(), s.getMacAddress());
	}

	@Test
	public void withNothingStoredTheCurrentServerIsWifiOnTheDefaultPorts() {
		ServerUtil.notifyDataSetChanged();
		// No name or address, ports 8080/8081, and no user, password or MAC.
		assertEquals("||8080/8081|||", current());
		// a stored port that is no number: the current server takes the default, the add dialog none
		sp.edit().putString(ServerUtil.PORT_TCP, "80a").commit();
		ServerUtil.notifyDataSetChanged();
		assertEquals("||8080/8081|||", current());
		// The add dialog's reading of the same bad port gives -1.
		assertEquals(-1, ServerUtil.getTCP(app));
	}

	@Test
	public void selectStoresTheServerAnnouncesItAndIsReadBackOnlyAfterNotify() {
		WifiServer w = new WifiServer();
		w.setName("PC");
		w.setAddress("10.0.0.2");
		w.setTcp(8000);
		w.setUdp(8001);
		w.setUser("u");
		w.setPassword("p");
		w.setMacAddress("00:11:22:33:44:55");
		ServerUtil.select(app, w);
		assertEquals(ServerUtil.NEW_SERVER_SELECTED, shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertEquals("PC|10.0.0.2|8000/8001|u|p|00:11:22:33:44:55", current());
		// getPort gives the TCP port.
		assertEquals("8000 u p", ServerUtil.getPort(app) + " " + ServerUtil.getUser(app) + " " + ServerUtil.getPassword(app));

		AbstractServer cached = ServerUtil.getCurrent(app);
		sp.edit().putString(ServerUtil.ADDRESS, "10.0.0.3").commit();
		// The same object is returned although the address changed in the preferences.
		assertSame(cached, ServerUtil.getCurrent(app));
		ServerUtil.notifyDataSetChanged();
		assertEquals("PC|10.0.0.3|8000/8001|u|p|00:11:22:33:44:55", current());

		sp.edit().putString(ServerUtil.SERVER_CLASS, "some.OtherServer").commit();
		ServerUtil.notifyDataSetChanged();
		// An unknown server class gives no current server at all.
		assertNull(ServerUtil.getCurrent(app));
	}

	@Test
	public void aSelectedBluetoothServerIsCurrentAndTheWifiSettingsStay() {
		BluetoothServer b = new BluetoothServer();
		b.setName("Laptop");
		b.setAddress("00:11:22:AA:BB:CC");
		sp.edit().putString(ServerUtil.USER, "u").commit();
		ServerUtil.select(app, b);
		AbstractServer s = ServerUtil.getCurrent(app);
		// The Wi-Fi user stored before selecting Bluetooth is still there.
		assertEquals("Laptop 00:11:22:AA:BB:CC u", s.getName() + " " + s.getAddress() + " " + ServerUtil.getUser(app));
		assertTrue(ServerUtil.getConnection(app) instanceof BluetoothConnection);
		// With Bluetooth current, there is no Wi-Fi connection.
		assertNull(ServerUtil.getWifiConnection(app));
	}
}
