/*
 * Tests the remote's playlist page against VLC. Rows play and remove player items by their VLC
 * ids. Playlists are saved to the phone's database, the player list is emptied and reloaded, and
 * saved lists are deleted. The last test feeds hand-written playlist XML to the parser on its own.
 */
package com.lorvavik.mediaplayer.vlc.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.util.Xml;
import android.widget.EditText;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.playlist.db.DBPlaylist;
import com.lorvavik.mediaplayer.playlist.db.PlayListDBAdapter;

import lorvavik.remote.wmp.lite.VlcAppTest;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.util.List;

public class VLCPlaylistTest extends VlcAppTest {
	/**
	 * Looks up the id of the first leaf with that name in VLC's playlist.xml. The regex keeps the
	 * whole leaf tag, and the replaceAll strips everything but the id digits. If no leaf matches,
	 * group() throws IllegalStateException.
	 */
	private String id(String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("<leaf [^>]*name=\"" + name + "\"[^>]*>").matcher(vlc("requests/playlist.xml"));
		m.find();
		return m.group().replaceAll(".* id=\"(\\d+)\".*", "$1");
	}

	/** Swipes the remote over to its playlist page. */
	private void playlistPage() {
		startRemote("Circle");
		// The rows must be loaded before the page is switched, or the later taps find nothing.
		waitFor("the rows", () -> app.texts().contains("clip.y4m"));
		((ViewPager) app.current().findViewById(R.id.viewpager)).setCurrentItem(1);
		app.settle(500);
	}

	@Test
	public void rowsPlayAndRemovePlayerItems() {
		playlistPage();
		// Ids are read before any tap, because removing an item changes the playlist they come
		// from.
		String clip = id("clip.y4m"), second = id("02 Second.wav");
		app.tap("clip.y4m");
		sent("pl_play&id=" + clip);
		waitFor("VLC playing the clip", () -> clip.equals(status("currentplid")));
		waitFor("the title", () -> "clip.y4m".equals(String.valueOf(app.current().getActionBar().getTitle())));
		// The row's overflow menu offers Remove. It deletes the item by its id, and the list
		// shrinks from three items to two.
		more("02 Second.wav", "Remove");
		sent("pl_delete&id=" + second);
		assertEquals("[First, clip.y4m]", playlist().toString());
		assertFalse(app.texts().contains("02 Second.wav"));
	}

	@Test
	public void playlistsAreSavedOnThePhoneEmptiedLoadedAndDeleted() {
		playlistPage();
		app.tap("menu:Save");
		((EditText) app.dialog().findViewById(android.R.id.custom).findFocus()).setText("Evening");
		app.tap("OK");
		List<DBPlaylist> saved = new PlayListDBAdapter(app.app).getAllPlaylists();
		assertEquals("Evening", saved.get(0).getName());
		// All three player items are stored as tracks of the saved list.
		assertEquals(3, new PlayListDBAdapter(app.app).getTracks(saved.get(0).getId()).size());
		app.tap("menu:Empty");
		app.tap("OK");
		// Empty asks for confirmation first. Only after OK does it send pl_empty and clear the
		// rows.
		sent("pl_empty");
		assertEquals("[]", playlist().toString());
		assertFalse(app.texts().contains("clip.y4m"));
		app.tap("menu:Load");
		app.tap("Evening");
		waitFor("VLC's playlist again", () -> playlist().size() == 3);
		// Loading adds each saved track back through in_play with its file URI.
		assertTrue(requests.stream().anyMatch(r -> r.startsWith("requests/status.xml?command=in_play&input=file:///")));
		// The reloaded items are named by their files, so First now shows as "01 First.wav".
		assertEquals("[01 First.wav, 02 Second.wav, clip.y4m]", playlist().toString());
		waitFor("the rows again", () -> app.texts().contains("02 Second.wav"));
		app.tap("menu:Delete");
		// Delete takes three steps: an OK, a pick from the saved lists, and a confirmation that
		// names the list.
		app.tap("OK");
		app.tap("Evening");
		assertTrue(app.texts().contains("Delete 'Evening'"));
		app.tap("OK");
		assertTrue(new PlayListDBAdapter(app.app).getAllPlaylists().isEmpty());
		// A lookup by the deleted id returns null rather than failing.
		assertNull("a deleted list reads as none", new PlayListDBAdapter(app.app).getPlaylist(saved.get(0).getId()));
	}

	@Test
	public void leavesAreTheItemsAndNamelessOnesAreNamedByTheirUri() throws Exception {
		// The handler is an inner class, so it needs a VLCPlaylist instance around it.
		VLCPlaylist.VLCPlaylistHandler h = new VLCPlaylist(new VLCMediaPlayer()).new VLCPlaylistHandler();
		Xml.parse(new ByteArrayInputStream(("<node name='Playlist'><leaf id='7' uri='file:///tmp/My%20Music/' duration='-1'/>"
				+ "<leaf id='8' current='current' uri='file:///tmp/a%20b.mp3'/></node>").getBytes()), Xml.Encoding.UTF_8, h);
		assertEquals(2, h.list.size());
		// A leaf without a name is named after the last segment of its uri, decoded. "My%20Music/"
		// gives "My Music", and its trailing slash marks it a folder.
		assertEquals("My Music", h.list.get(0).getName());
		assertTrue(h.list.get(0).isFolder());
		assertEquals("a b.mp3", h.list.get(1).getName());
		assertFalse(h.list.get(1).isFolder());
		// The current attribute marks the item as selected.
		assertTrue(h.list.get(1).isSelected());
	}
}
