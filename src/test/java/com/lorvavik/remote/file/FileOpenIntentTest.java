/*
 * Checks the VIEW intent from the home-media companion. Its URI path is played, and the
 * files_to_add extra is queued after it. When several servers are saved, the one the user taps
 * receives all of it and the other server's queue stays empty.
 */
package com.lorvavik.remote.file;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.lorvavik.remote.wmp.SplashScreen;
import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.util.WifiServer;

import lorvavik.remote.wmp.lite.AppTest;

import org.junit.Test;

import java.io.File;
import java.net.URLEncoder;

import pcserver.PcServer;

/** The home-media companion hands files back: a VIEW intent to the app's start screen. */
public class FileOpenIntentTest extends FileTestBase {
	/**
	 * The played path is URL-encoded into the URI's path parameter. The intent targets
	 * SplashScreen directly and starts a new task.
	 */
	private Intent fromHomeMedia() throws Exception {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("homemedia://open?path=" + URLEncoder.encode(ALBUM_ONE + "02 Second.wav", "UTF-8")))
				.setClassName(app.app.getPackageName(), SplashScreen.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra("files_to_add", new String[] { "C:\\Videos\\clip one.mp4", "C:\\Photos\\Holiday\\beach.png" });
	}

	@Test
	public void viewIntentPlaysThePathAndEnqueuesTheFilesToAdd() throws Exception {
		startRemote("Circle");
		app.start(fromHomeMedia());
		app.settle(1500);
		// The intent's path comes first in the queue, followed by the files_to_add in their array
		// order.
		waitForQueue(asList(ALBUM_ONE + "02 Second.wav", "C:\\Videos\\clip one.mp4", "C:\\Photos\\Holiday\\beach.png"));
		assertEquals("02 Second", server.title());
		// The path to play is first sent as a /browse request for that file.
		assertTrue(server.requests().contains("/browse?path=C%3A%5CMusic%5CArtist+A%5CAlbum+One%5C02+Second.wav"));
		// The extra files are added with subDir=true.
		assertTrue(server.requests().contains("/wmp/command/addItem?path=C%3A%5CVideos%5Cclip+one.mp4&subDir=true"));
	}

	@Test
	public void withSeveralSavedServersTheChosenOneOpensTheFiles() throws Exception {
		File other = tmp.newFolder("other");
		AppTest.makeMedia(other);
		// A second server, serving its own copy of the media, so the two servers' queues can be
		// compared.
		PcServer second = PcServer.start(0, "", "", other, -1);
		try {
			ServerDBAdapter db = new ServerDBAdapter(app.app);
			db.addOrReplace(wifi("PC", server.port()));
			db.addOrReplace(wifi("Second PC", second.port()));
			startRemote("Circle");
			app.start(fromHomeMedia());
			app.settle(1500);
			// With two saved servers, a chooser appears, and the second server is picked by name.
			app.tap("Second PC");
			waitFor("second queue", () -> second.queue().size() == 3);
			assertEquals("02 Second", second.title());
			assertTrue(server.queue().isEmpty());
		} finally {
			// The second server is stopped even when an assertion fails.
			second.stop();
		}
	}

	/**
	 * Saves a loopback server entry that uses the same port for TCP and UDP.
	 */
	private static WifiServer wifi(String name, int port) {
		WifiServer s = new WifiServer();
		s.setName(name);
		s.setAddress("127.0.0.1");
		s.setTcp(port);
		s.setUdp(port);
		return s;
	}
}
