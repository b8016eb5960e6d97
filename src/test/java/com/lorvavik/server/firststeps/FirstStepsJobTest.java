/*
 * Walks the first-steps guide with no reachable server and Wi-Fi off: leaving server management
 * shows the not-connected dialog, whose OK opens the guide. The guide's manual links, Wi-Fi switch
 * and connection test are exercised. The test runs first against a stopped server, then against
 * one restarted on the same port. It then reaches the last page and reopens the guide from
 * Settings.
 */
package com.lorvavik.server.firststeps;

import static com.lorvavik.server.ServerScreens.connectionMode;
import static com.lorvavik.util.Screens.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;

import com.lorvavik.remote.settings.SettingsActivity;
import com.lorvavik.server.R;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

import java.util.List;

import pcserver.PcServer;

public class FirstStepsJobTest extends AppTest {

	@Test
	public void firstStepsFromTheNotConnectedDialogAndFromSettings() throws Exception {
		int port = server.port();
		// The port is kept so the server can be restarted on it; until then, connecting is
		// refused.
		server.stop();
		WifiManager wifi = (WifiManager) app.app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(false);
		startRemote("Circle");
		drawer(app, "Server management");
		app.current().onBackPressed();
		app.settle(500);
		assertTrue(app.texts().contains("Not connected"));
		app.tap("OK");
		assertTrue(app.current() instanceof FirstStepsActivity);
		assertTrue(app.texts().containsAll(List.of("Set up the server", "Connect")));

		app.tap("Open the manual");
		app.tap("Send the manual by mail");
		// Outside intents are kept in the order they were sent: manual, then mail.
		Intent manual = app.outsideIntents.get(0), mail = app.outsideIntents.get(1);
		assertEquals("http://www.manual-server.example/manual?package=lorvavik.remote.wmp.lite", manual.getDataString());
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertTrue(mail.getDataString().startsWith("mailto:"));

		ViewPager pages = app.current().findViewById(R.id.viewpager);
		pages.setCurrentItem(1);
		app.settle(500);
		app.tap("Wi-Fi off");
		assertTrue(wifi.isWifiEnabled());
		assertTrue(app.texts().contains("Wi-Fi on"));

		app.tap("Test");
		waitFor("the error", () -> app.dialog() != null);
		assertTrue(app.texts().contains("Connection refused"));
		assertEquals(0, connectionMode(app, R.id.connection_view));
		app.tap("OK");
		// Restarted on the old port, so the saved server address works unchanged.
		server = PcServer.start(port, "", "", media, -1);
		app.tap("Test");
		waitFor("connected", () -> connectionMode(app, R.id.connection_view) == 2);
		assertNull(app.dialog());
		// The test sent exactly one status request to the new server.
		assertEquals(List.of("/wmp/status"), server.requests());
		app.tap("Test in browser");
		// The third outside intent opens the same status URL in a browser.
		assertEquals("http://127.0.0.1:" + port + "/wmp/status", app.outsideIntents.get(2).getDataString());

		pages.setCurrentItem(2);
		app.settle(500);
		assertTrue(app.texts().contains("Congratulations"));
		pages.setCurrentItem(1);
		app.settle(500);
		app.tap("Settings");
		assertTrue(app.current() instanceof SettingsActivity);
		app.tap("First steps");
		assertTrue(app.current() instanceof FirstStepsActivity);
		assertTrue(app.texts().contains("Set up the server"));
	}
}
