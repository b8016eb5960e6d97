/*
 * Checks the favourites store: each favourite belongs to the server address that was current when
 * it was marked, one path is stored once, and the listing puts folders before files and sorts them
 * by name. Each test sets the current server through AppDriver before it touches the store, and
 * later switches the address to see which rows become visible.
 */
package com.lorvavik.file.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.file.util.SimpleFile;

import lorvavik.remote.wmp.lite.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavDBAdapterTest {
	private final FavDBAdapter db = new FavDBAdapter(RuntimeEnvironment.getApplication());
	/**
	 * A folder entry, so names() shows it with a leading '+'.
	 */
	private final AbstractFile album = new SimpleFile("Album One", "C:\\Music\\Artist A\\Album One", true);

	/** Only the current server's address is read; nothing is sent to it. */
	private static void currentServer(String address) {
		AppDriver.pointAtServer(address, 8080, "", "");
	}

	private List<String> names() {
		List<String> out = new ArrayList<>();
		for (AbstractFile f : db.getFavorites()) {
			// Renders each favourite as name=path, with '+' for folders, so one list comparison
			// checks kind, name, path and order together.
			out.add((f.isFolder() ? "+" : "") + f.getName() + "=" + f.getPath());
		}
		return out;
	}

	@Test
	public void favouritesBelongToTheServerTheyWereMarkedOn() {
		currentServer("192.0.2.1");
		db.toggle(album);
		db.add(new SimpleFile("clip one.mp4", "C:\\Videos\\clip one.mp4", false));
		currentServer("192.0.2.2");
		// On the second server neither entry marked on the first is listed or reported as
		// available.
		assertTrue(names().isEmpty());
		assertFalse(db.isAvailable(album));
		// Toggling on the second server adds the album and then removes it, and the first server's
		// row for the same path is left alone, as the check after switching back shows.
		db.toggle(album);
		assertTrue(db.isAvailable(album));
		db.toggle(album);
		assertFalse(db.isAvailable(album));
		currentServer("192.0.2.1");
		assertTrue(db.isAvailable(album));
		// The folder comes first, ahead of the file.
		assertEquals(List.of("+Album One=C:\\Music\\Artist A\\Album One", "clip one.mp4=C:\\Videos\\clip one.mp4"), names());
	}

	@Test
	public void eachPathIsMarkedOnceAndListedFoldersFirstByName() {
		currentServer("192.0.2.1");
		AbstractFile quoted = new SimpleFile("it's.wav", "C:\\Music\\it's.wav", false);
		db.add(new SimpleFile("b.wav", "C:\\Music\\b.wav", false));
		db.add(quoted);
		db.add(new SimpleFile("Zed", "C:\\Zed", true));
		// A second add of a path already stored returns -1 and stores nothing more; the apostrophe
		// in that path breaks neither the insert nor the lookup.
		assertEquals(-1, db.add(quoted));
		// Zed is listed first because it is a folder, although its name sorts last; the files
		// follow by name.
		assertEquals(List.of("+Zed=C:\\Zed", "b.wav=C:\\Music\\b.wav", "it's.wav=C:\\Music\\it's.wav"), names());
		assertTrue(db.delete(quoted));
		// delete returns true only when a row was removed, so the second call on the same path
		// returns false.
		assertFalse(db.delete(quoted));
		assertEquals(2, names().size());
	}
}
