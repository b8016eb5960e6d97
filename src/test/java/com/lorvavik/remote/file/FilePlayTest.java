/*
 * Drives the file manager through the app's screens against a test server and checks what the
 * server then plays or queues, and how favourites are kept per server. The first test walks the
 * folders to a file and taps it, adds a whole album through a row's popup menu, then opens a
 * two-item selection and a single row, confirming each step by polling the server's queue. The
 * second test stores a favourite while another server is current, so the Favorites list must show
 * only the entries marked while connected here.
 */
package com.lorvavik.remote.file;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lorvavik.file.R;
import com.lorvavik.file.db.FavDBAdapter;
import com.lorvavik.file.util.SimpleFile;

import lorvavik.remote.wmp.lite.AppDriver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FilePlayTest extends FileTestBase {
	@Test
	public void playsATappedFileEnqueuesAFolderAndPlaysTheFirstOfASelection() {
		openFileManager();
		app.tap("C:\\");
		app.tap("Music");
		app.tap("Artist B");
		app.tap("Album Two");
		app.tap("01 Other.wav");
		// Playback starts asynchronously on the server, so the test polls its title and state
		// instead of asserting right after the tap.
		waitFor("01 Other playing", () -> server.title().equals("01 Other") && server.playing());
		assertTrue(server.requests().contains("/browse?path=C%3A%5CMusic%5CArtist+B%5CAlbum+Two%5C01+Other.wav"));
		assertEquals(asList("[..]", "01 Other.wav"), shown());

		app.tap("[..]");
		app.tap("[..]");
		app.tap("Artist A");
		contextMenu("Album One", "Add");
		// The file that was played stays first, and the folder add appends only the album's two
		// wav files; cover.png joins the queue only through the selection below.
		waitForQueue(asList("C:\\Music\\Artist B\\Album Two\\01 Other.wav", ALBUM_ONE + "01 First.wav", ALBUM_ONE + "02 Second.wav"));
		assertTrue(server.requests().contains("/wmp/command/addItem?path=C%3A%5CMusic%5CArtist+A%5CAlbum+One&subDir=true"));

		app.tap("Album One");
		longPress("02 Second.wav");
		app.tap("cover.png");
		assertTrue(app.texts().contains("2 selected"));
		// Opening the selection replaces the queue with the selected items in list order, plays
		// the first of them and ends the selection mode.
		action("Open");
		waitForQueue(asList(ALBUM_ONE + "02 Second.wav", ALBUM_ONE + "cover.png"));
		assertEquals("02 Second", server.title());
		assertFalse(app.texts().contains("2 selected"));

		contextMenu("01 First.wav", "Open");
		waitForQueue(asList(ALBUM_ONE + "01 First.wav"));
	}

	@Test
	public void marksFavouritesListsThoseOfThisServerOpensOneAndUnmarksThem() {
		// a favourite kept while another PC was the current server (no request goes there)
		AppDriver.pointAtServer("192.0.2.9", 9, "", "");
		// Written straight into the favourites database while the other server is current, so it
		// belongs to that server and must stay out of this server's list.
		new FavDBAdapter(app.app).add(new SimpleFile("Videos", "C:\\Videos", true));
		AppDriver.pointAtServer("127.0.0.1", server.port(), user(), password());

		openFileManager();
		app.tap("C:\\");
		app.tap("Music");
		app.tap("Artist A");
		contextMenu("Album One", "Favorite");
		assertEquals(View.VISIBLE, row("Album One").findViewById(R.id.star).getVisibility());
		app.tap("Album One");
		contextMenu("02 Second.wav", "Favorite");
		app.tap("menu:Root folder");
		app.tap("menu:Favorites");
		assertEquals(asList("Album One", "02 Second.wav"), shown());

		app.tap("Album One");
		assertEquals(asList("[..]", "01 First.wav", "02 Second.wav", "cover.png"), shown());
		app.tap("menu:Favorites");
		app.tap("02 Second.wav");
		waitFor("02 Second playing", () -> server.title().equals("02 Second"));

		contextMenu("Album One", "Favorite");
		assertEquals(View.GONE, row("Album One").findViewById(R.id.star).getVisibility());
		app.tap("menu:Favorites");
		assertEquals(asList("02 Second.wav"), shown());
		contextMenu("02 Second.wav", "Favorite");
		app.tap("menu:Favorites");
		// With the last favourite unmarked, the Favorites entry shows this toast.
		assertEquals("No favorites yet.", ShadowToast.getTextOfLatestToast());
	}
}
