/*
 * Drives the music library screen end to end against the test server and checks that the server
 * queue, the album database, the shared AlbumData filter and the preferences follow each step. The
 * steps run in one fixed order and each builds on the last: the favourite set on Album Two is what
 * the Favorites filter later narrows to, and the grid opened mid-test is the one whose columns
 * change. The test ends by adding a file on disk and refreshing, which needs the library already
 * loaded.
 */
package com.lorvavik.medialib.wmp.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.lorvavik.medialib.LibraryTestBase;
import com.lorvavik.medialib.wmp.music.data.AlbumData;
import com.lorvavik.medialib.wmp.music.data.db.AlbumDBAdapter;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;

import java.io.File;

public class AlbumListJobTest extends LibraryTestBase {
	@Test
	public void albumsAreSelectedSearchedSortedFilteredShownAsGridAndRefreshed() throws Exception {
		openLibrary("Music");
		waitFor("the albums", () -> shows("Album One") && shows("Album Two"));
		// A long press starts selection with Album One, and the plain tap that follows adds Album
		// Two to it, so the play action covers both albums.
		longPress("Album One");
		app.tap("Album Two");
		action(R.id.action_play);
		// The test waits on the server queue reaching three entries rather than checking at once,
		// because playing runs in the background.
		waitFor("one played, one added", () -> server.queue().size() == 3);
		assertEquals("01 First", server.title());
		longPress("Album Two");
		action(R.id.action_favorites);
		// Favourites are stored per album and keyed by the album's path, so only Album Two reads
		// true.
		assertTrue(new AlbumDBAdapter(app.app).getAlbum("Music/Artist B/Album Two").isFavorite());
		assertFalse(new AlbumDBAdapter(app.app).getAlbum("Music/Artist A/Album One").isFavorite());

		app.tap("menu:Favorites");
		assertEquals(1, listOf("Album Two").getCount());
		app.tap("menu:Search");
		EditText search = app.current().findViewById(R.id.editText);
		search.setText("artist a");
		app.settle(300);
		// The Favorites filter is still on, and its only album, Album Two, is by Artist B. A
		// search for "artist a" therefore leaves no albums shown.
		assertEquals(0, AlbumData.getInstance().getFilterCount());
		// Reset filter clears both the search text and the favourites narrowing, so both albums
		// come back.
		app.tap("Reset filter");
		assertEquals("", search.getText().toString());
		assertEquals(2, AlbumData.getInstance().getFilterCount());
		// The upper-case search still finds Artist B's album, so matching ignores case.
		search.setText("ARTIST B");
		assertEquals("Album Two", AlbumData.getInstance().getItem(0).getName());
		search.setText("");
		Spinner sort = app.current().findViewById(R.id.spinner_sort);
		// (the one-argument setSelection of Robolectric's spinner reports the choice twice)
		sort.setSelection(3, false);
		app.settle(300);
		// With sort choice 3, Album Two comes ahead of Album One.
		assertEquals("Album Two", AlbumData.getInstance().getItem(0).getName());

		app.tap("menu:Grid");
		GridView grid = app.current().findViewById(R.id.gridView);
		// The grid starts at three columns, which is why the menu item is titled "Columns (3)".
		assertEquals(3, grid.getNumColumns());
		assertTrue(shows("Album One"));
		app.tap("menu:Labels");
		// After the Labels toggle, the album names are no longer shown as text in the grid.
		assertFalse(shows("Album One"));
		app.tap("menu:Columns (3)");
		((NumberPicker) app.dialog().findViewById(R.id.num)).setValue(4);
		app.tap("OK");
		assertEquals(4, grid.getNumColumns());
		// The column count is saved as a string under the portrait key.
		assertEquals("4", PreferenceManager.getDefaultSharedPreferences(app.app).getString("wmp.album_grid_num_portrait", null));

		wav(new File(media, "Music/Artist C/Album Three/01 Third.wav"), 1);
		app.tap("menu:Refresh");
		// Refresh rescans the server, so the new Album Three file raises the filtered count to
		// three.
		waitFor("the new album", () -> AlbumData.getInstance().getFilterCount() == 3);
		assertEquals(3, new AlbumDBAdapter(app.app).getAlbumList().size());
	}
}
