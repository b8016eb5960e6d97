/*
 * Checks Wake-on-LAN from the app; before each test, the wake-up address is loopback and the
 * current server's MAC is stored in lowercase. The first test turns on waking at start, wakes the
 * current PC, adds a second PC and wakes all. It then returns to Remote and expects the packet on
 * start, reading the MACs a PC server received. The second test receives the packet itself on UDP
 * port 9, checks its bytes, and checks that bad MACs send nothing.
 */
package com.lorvavik.server.wol;

import static com.lorvavik.server.ServerScreens.type;
import static com.lorvavik.util.Screens.drawer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.ListView;

import com.lorvavik.remote.server.ServerManagmentActivity;
import com.lorvavik.remote.wmp.Remote;
import com.lorvavik.server.R;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Before;
import org.junit.Test;

import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import pcserver.PcServer;

public class WOLConnectionTest extends AppTest {
	private static final String MAC = "00:1A:2B:3C:4D:5E";

	@Before
	public void wakeUpAddressIsThisMachine() {
		PreferenceManager.getDefaultSharedPreferences(app.app).edit().putString("wol_ip", "127.0.0.1").putString("wol_mac", MAC.toLowerCase()).commit();
	}

	/** Other test runs on this machine may hold UDP port 9 for a while. */
	private static <T> T onPort9(Callable<T> bind) throws Exception {
		// Up to 300 tries 200 ms apart, about a minute; the last call after the loop lets its
		// BindException through.
		for (int i = 0; i < 300; i++, Thread.sleep(200)) {
			try {
				return bind.call();
			} catch (BindException e) {
			}
		}
		return bind.call();
	}

	@Test
	public void wakesTheCurrentServerAllServersAndOnStartWhenSet() throws Exception {
		PcServer pc = onPort9(() -> PcServer.start(0, "", "", media, 9));
		try {
			startRemote("Circle");
			drawer(app, "Settings");
			app.tap("Server");
			ListView prefs = app.current().findViewById(android.R.id.list);
			// Scrolling to the last preference puts the wake-on-start switch on screen for the
			// tap.
			prefs.setSelection(prefs.getCount() - 1);
			app.settle(300);
			app.tap("Wake up the PC when the remote starts");
			prefs.setSelection(0);
			app.settle(300);
			app.tap("Server management");
			assertTrue(app.current() instanceof ServerManagmentActivity);
			// Turning the setting on sends nothing by itself.
			assertTrue(pc.wolMacs().isEmpty());

			app.tap("Wake up PC");
			waitFor("the packet", () -> pc.wolMacs().size() == 1);
			app.tap("menu:Add");
			type(app, R.id.et_name, "Other PC");
			type(app, R.id.et_address, "127.0.0.1");
			type(app, R.id.et_mac, "aa-bb-cc-dd-ee-01");
			app.tap("OK");
			app.tap("Wake up all PCs");
			// Waking all adds only one MAC, the added PC's, as the final list shows.
			waitFor("the packet", () -> pc.wolMacs().size() == 2);

			while (!(app.current() instanceof Remote)) {
				app.current().onBackPressed();
				app.settle(500);
			}
			waitFor("the packet on start", () -> pc.wolMacs().size() == 3);
			// MACs come back upper-case and colon-separated, whatever form they were entered in.
			assertEquals(List.of(MAC, "AA:BB:CC:DD:EE:01", MAC), pc.wolMacs());
		} finally {
			pc.stop();
		}
	}

	@Test
	public void magicPacketIsSixFFsAndTheMacSixteenTimesAndABadMacSendsNothing() throws Exception {
		try (DatagramSocket port9 = onPort9(() -> new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 9)))) {
			port9.setSoTimeout(3000);
			WOLConnection.wakeUp(app.app, "00-1a-2b-3c-4d-5e");
			DatagramPacket p = new DatagramPacket(new byte[200], 200);
			port9.receive(p);
			// 6 bytes of 0xff plus 16 copies of the 6-byte MAC make 6 + 96 = 102 bytes; the loop
			// copies at 6, 12, and so on up to 96.
			byte[] expected = new byte[102];
			Arrays.fill(expected, 0, 6, (byte) 0xff);
			for (int i = 6; i < 102; i += 6) {
				System.arraycopy(new byte[] {0x00, 0x1a, 0x2b, 0x3c, 0x4d, 0x5e}, 0, expected, i, 6);
			}
			assertArrayEquals(expected, Arrays.copyOf(p.getData(), p.getLength()));

			WOLConnection.wakeUp(app.app, "00:1a:2b:3c:4d");
			WOLConnection.wakeUp(app.app, "");
			port9.setSoTimeout(500);
			// A five-group MAC and an empty one send no packet, so the receive times out.
			assertThrows(SocketTimeoutException.class, () -> port9.receive(p));
		}
	}
}
