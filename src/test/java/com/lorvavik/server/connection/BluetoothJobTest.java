/*
 * Runs the remote over a paired Bluetooth PC and checks the Bluetooth reader on its own. The first
 * test selects the paired device on the server page and waits for the connection. It then sends a
 * volume key from Remote and checks that the command and the later status polls went through the
 * bridge. The second test feeds the reader a fixed byte stream and checks that it stops at the end
 * without losing a multibyte character.
 */
package com.lorvavik.server.connection;

import static com.lorvavik.server.ServerScreens.connectionMode;
import static com.lorvavik.util.Screens.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.server.R;
import com.lorvavik.server.ServerScreens;
import com.lorvavik.server.util.BluetoothServer;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.AppTest;
import lorvavik.remote.wmp.lite.ShadowRfcommDevice;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import pcserver.BluetoothBridge;

@Config(shadows = ShadowRfcommDevice.class)
public class BluetoothJobTest extends AppTest {

	@Test
	public void theRemoteWorksThroughTheSelectedBluetoothServer() throws Exception {
		AppDriver.phoneOnWifi(app.app, "127.0.0.5");
		server.handle("browse?path=C%3A%5CMusic%5CArtist%20A%5CAlbum%20One%5C01%20First.wav");
		BluetoothBridge pc = BluetoothBridge.pair(server, "00:11:22:AA:BB:CC", "PC over Bluetooth");
		try {
			startRemote("Circle");
			drawer(app, "Server management");
			waitFor("the search", ServerScreens::searched);
			app.tap("PC over Bluetooth");
			// Selecting a row stores the chosen server by its class name.
			assertEquals(BluetoothServer.class.getName(), PreferenceManager.getDefaultSharedPreferences(app.app).getString("server_class", ""));
			waitFor("connected", () -> connectionMode(app, R.id.connection_view) == 2);
			assertTrue(pc.requests().contains("wmp/status"));

			app.current().onBackPressed();
			app.settle(500);
			// Volume up must reach the PC server as a volume of 55, sent over the bridge.
			app.current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
			waitFor("the command", () -> server.volume() == 55);
			server.handle("wmp/command/playpause");
			PlayerStatus status = MPInterface.getStatus(app.app);
			waitFor("the paused status", () -> !status.isPlaying());
			assertEquals("01 First", String.valueOf(app.current().getActionBar().getTitle()));
			assertEquals(55, status.getVolume());
			List<String> r = pc.requests();
			assertTrue(r.toString(), r.indexOf("wmp/command/volume?vol=55") > 0 && r.lastIndexOf("wmp/status") > r.indexOf("wmp/command/volume?vol=55"));
		} finally {
			// Stopped in finally so a failed assertion doesn't leave the bridge running.
			pc.stop();
		}
	}

	@Test
	public void theReaderStopsAtTheEndOfTheStreamAndKeepsACharacterSplitAcrossChunks() throws Exception {
		// é is two UTF-8 bytes, the 1024th and 1025th of the stream, so a read boundary after 1024
		// bytes falls inside it.
		byte[] bytes = ("a".repeat(1023) + "é").getBytes(StandardCharsets.UTF_8);
		BluetoothReader r = new BluetoothReader(new ByteArrayInputStream(bytes));
		new Thread(r).start();
		Thread.sleep(500);
		assertFalse(r.isReading());
		assertTrue(r.toString().endsWith("é"));
	}
}
