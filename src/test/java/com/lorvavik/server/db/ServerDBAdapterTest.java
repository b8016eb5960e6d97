/*
 * Stores two Wi-Fi servers and a Bluetooth server through ServerDBAdapter and reads them back. It
 * checks the change notifications, every field, the type-then-name order and an assigned id.
 */
package com.lorvavik.server.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvavik.server.ServerScreens;
import com.lorvavik.server.util.BluetoothServer;
import com.lorvavik.server.util.WifiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerDBAdapterTest {
	private final ServerDBAdapter db = new ServerDBAdapter(RuntimeEnvironment.getApplication());
	private int changes;
	/**
	 * Counts change notifications; it is registered statically, so it is removed after each test.
	 */
	private final DBChangedListener listener = () -> changes++;

	@After
	public void unlisten() {
		ServerDBAdapter.removeListener(listener);
	}

	private static WifiServer wifi(String name, String address) {
		WifiServer w = new WifiServer();
		w.setName(name);
		w.setAddress(address);
		w.setTcp(8000);
		w.setUdp(8001);
		w.setUser("u");
		// A quote and an SQL comment marker in the password must come back unchanged.
		w.setPassword("p'; --");
		w.setMacAddress("00:11:22:33:44:55");
		return w;
	}

	@Test
	public void serversComeBackWithTheirFieldsGroupedByTypeThenName() {
		ServerDBAdapter.addListener(listener);
		BluetoothServer b = new BluetoothServer();
		b.setName("Laptop");
		b.setAddress("00:11:22:AA:BB:CC");
		db.addOrReplace(wifi("Office", "10.0.0.2"));
		db.addOrReplace(b);
		db.addOrReplace(wifi("Home", "10.0.0.3"));
		// One notification per addOrReplace.
		assertEquals(3, changes);
		// The servers were inserted as Office, Laptop, Home; they are read back Bluetooth first,
		// then Wi-Fi by name.
		assertEquals("BluetoothServer Laptop 00:11:22:AA:BB:CC\nWifiServer Home 10.0.0.3 8000/8001 u p'; -- 00:11:22:33:44:55\n"
				+ "WifiServer Office 10.0.0.2 8000/8001 u p'; -- 00:11:22:33:44:55\n", ServerScreens.stored(RuntimeEnvironment.getApplication()));
		assertTrue(db.getServers().get(2).getDbId() >= 0);
	}
}
