/*
 * Checks the connection test on the server management screen against the test server, which
 * requires user "u" and password "p". A correctly configured server shows as connected. A second
 * entry with a wrong password fails, and its test dialog shows 401. Once the server is stopped,
 * the test reports a refused connection. In the waits, connection mode 2 is connected, 1 is
 * checking and 0 is failed.
 */
package com.lorvavik.server;

import static com.lorvavik.server.ServerScreens.connectionMode;
import static com.lorvavik.server.ServerScreens.type;
import static com.lorvavik.util.Screens.drawer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import lorvavik.remote.wmp.lite.AppDriver;
import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

public class ConnectionCheckJobTest extends AppTest {

	@Override
	protected String user() {
		return "u";
	}

	@Override
	protected String password() {
		return "p";
	}

	@Test
	public void checkShowsConnectedThenTheFailureWithItsStatus() throws Exception {
		AppDriver.phoneOnWifi(app.app, "127.0.0.5");
		startRemote("Circle");
		drawer(app, "Server management");
		waitFor("connected", () -> connectionMode(app, R.id.connection_view) == 2);
		assertTrue(app.texts().containsAll(List.of("127.0.0.5", "127.0.0.1")));
		app.current().findViewById(R.id.button_test).performClick();
		assertEquals(1, connectionMode(app, R.id.connection_view));
		waitFor("connected again", () -> connectionMode(app, R.id.connection_view) == 2);
		app.settle(300);
		assertNull(app.dialog());

		app.tap("menu:Add");
		type(app, R.id.et_name, "Wrong password");
		type(app, R.id.et_address, "127.0.0.1");
		type(app, R.id.et_user, "u");
		// A wrong password makes the server answer 401.
		type(app, R.id.et_password, "x");
		type(app, R.id.et_tcp, String.valueOf(server.port()));
		app.tap("OK");
		app.tap("Wrong password");
		waitFor("failed", () -> connectionMode(app, R.id.connection_view) == 0);
		// Selecting a failing server shows no dialog by itself; the dialog appears only on an
		// explicit test.
		assertNull(app.dialog());
		app.tap("Test connection");
		waitFor("the error", () -> app.dialog() != null);
		assertTrue(app.texts().toString(), app.texts().stream().anyMatch(t -> t.startsWith("Connection failed: 401 Unauthorized")));
		app.tap("OK");

		// With the server stopped, the next check gets a connection refusal instead of an HTTP
		// status.
		server.stop();
		app.tap("Test connection");
		waitFor("the error", () -> app.dialog() != null);
		assertTrue(app.texts().containsAll(List.of("java.net.ConnectException", "Connection refused")));
		assertEquals(0, connectionMode(app, R.id.connection_view));
	}
}
