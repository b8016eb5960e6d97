/*
 * Checks which HTTP answers make the search store a host. sweep() runs a one-line HTTP server on a
 * loopback port, points the app's TCP port preference at it, and runs a SearchTask until it
 * finishes, pumping the main looper meanwhile. Stored servers are cleared before each status, and
 * the sweep is repeated a few times when the expected result is missing.
 */
package com.lorvavik.server.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.lorvavik.server.ServerScreens;
import com.lorvavik.server.db.ServerDBAdapter;

import lorvavik.remote.wmp.lite.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTaskTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Sweeps 127.0.0.x while 127.0.0.1 answers every request with this status; returns what was stored. */
	private String sweep(int status, List<String> requests) throws Exception {
		try (ServerSocket pc = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			Thread t = new Thread(() -> {
				while (true) {
					// Each connection's request line is recorded and answered with the status and
					// an empty body; once the try-with-resources closes the ServerSocket, accept
					// throws and the thread ends.
					try (Socket s = pc.accept()) {
						requests.add(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1)).readLine());
						s.getOutputStream().write(("HTTP/1.1 " + status + " X\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
					} catch (Exception e) {
						return;
					}
				}
			});
			t.start();
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString(ServerUtil.PORT_TCP, String.valueOf(pc.getLocalPort()))
					.putString(ServerUtil.PORT_UDP, "7001").commit();
			SearchTask task = new SearchTask(app);
			task.executeSafe();
			while (!task.isFinished()) {
				Thread.sleep(20);
				// Idling the main looper while polling runs whatever the task posted to the main
				// thread.
				shadowOf(Looper.getMainLooper()).idle();
			}
			// The random port is replaced so the expected text is fixed.
			return ServerScreens.stored(app).replace(String.valueOf(pc.getLocalPort()), "PORT");
		}
	}

	@Test
	public void aHostAnsweringOkOrUnauthorizedIsFoundAnyOtherStatusIsNot() throws Exception {
		AppDriver.phoneOnWifi(app, "127.0.0.9");
		List<String> requests = new ArrayList<>();
		// the first sweep also loads the HTTP client: a probe has only 35 ms
		sweep(200, requests);
		for (int status : new int[] {200, 401, 404, 500}) {
			for (AbstractServer s : new ServerDBAdapter(app).getServers()) {
				new ServerDBAdapter(app).delete(s);
			}
			// Only 200 and 401 count as found; 404 and 500 must leave the store empty.
			String found = status == 200 || status == 401 ? "WifiServer localhost 127.0.0.1 PORT/7001   \n" : "";
			// a probe has the app's 35 ms: on a busy machine a found host may need another sweep
			String stored = sweep(status, requests);
			for (int i = 0; i < 3 && !found.equals(stored); i++) {
				stored = sweep(status, requests);
			}
			assertEquals("status " + status, found, stored);
		}
		assertEquals("GET /wmp/status HTTP/1.1", requests.get(0));
	}
}
