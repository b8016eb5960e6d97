/*
 * Exercises the Simple remote's queue page with 25 queued items, more than one page of results
 * from the server. It switches to the second page, refreshes until both pages are loaded, plays a
 * tapped item, removes two checked rows, filters by search, and then saves, empties, loads and
 * deletes a saved list, confirming each step on the server by polling.
 */
package com.lorvavik.remote.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SearchView;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.util.view.PageIndicator;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;

public class PlaylistTest extends RemoteThemeBase {
	/** Picks the first saved list from the popup (anchored on action_playlist). */
	private void pick(String title) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(title, popup.getMenu().getItem(0).getTitle());
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
		app.settle(500);
	}

	@Test
	public void queuePageRefreshesPlaysRemovesFiltersEmptiesSavesLoadsAndDeletes() throws Exception {
		// Twenty-three generated one-second tracks join Album One's two, for 25 in the queue.
		for (int i = 1; i <= 23; i++) {
			wav(new File(media, String.format("Music/Many/Set/%02d Track.wav", i)), 1);
		}
		server.handle(ALBUM_ONE);
		startRemote("Simple");
		// 25 items: two pages of the stand-in's 20
		server.handle("wmp/command/addItem?path=C%3A%5CMusic%5CMany%5CSet&subDir=true");
		PageIndicator pages = find(PageIndicator.class);
		PointF second = pages.getCircles()[1];
		// The indicator's circle positions are pixels within the view; dividing by its size gives
		// the fractions tapAt expects.
		tapAt(pages, second.x / pages.getWidth(), second.y / pages.getHeight());
		app.tap("menu:Refresh");
		AbstractPlaylist<?> shown = MPInterface.getPlaylist(app.app);
		waitFor("both pages", () -> shown.getCount() == 25);
		// Index 24 is the last entry, the 23rd generated track.
		assertEquals("23 Track", shown.getItem(24).getName());
		app.tap("02 Second");
		waitFor("tapped item plays", () -> server.index() == 1);
		// rows 2 and 4 under the gap header: queue items 1 and 3
		ListView list = (ListView) view(R.id.listview);
		list.setItemChecked(2, true);
		list.setItemChecked(4, true);
		app.current().getWindow().getDecorView().findViewById(R.id.action_remove).performClick();
		waitFor("two removed", () -> server.queue().size() == 23 && shown.getCount() == 23);
		// With queue items 1 (02 Second) and 3 (02 Track) gone, 01 Track moves to index 1 and 03
		// Track to index 2.
		assertTrue(server.queue().get(1).endsWith("01 Track.wav") && server.queue().get(2).endsWith("03 Track.wav"));

		SearchView search = (SearchView) shadowOf(app.current()).getOptionsMenu().findItem(R.id.action_search).getActionView();
		search.setQuery("1 Track", false);
		app.settle(200);
		assertEquals("typed as shown: 01, 11, 21", 3, shown.getCount());
		search.setQuery("", false);

		app.tap("menu:Save");
		((EditText) find(app.dialog().getWindow().getDecorView(), EditText.class)).setText("Evening");
		app.tap("OK");
		app.tap("menu:Empty");
		app.tap("OK");
		// Both effects are checked in one poll; the saved list holds the 23 items left after the
		// removal.
		waitFor("saved, then emptied", () -> server.queue().isEmpty() && server.savedLists().get("Evening").size() == 23);
		assertEquals(0, shown.getCount());
		app.tap("menu:Load");
		pick("Evening");
		waitFor("list loaded", () -> server.queue().size() == 23);
		// Delete goes through a confirm, the list picker and a second confirm.
		app.tap("menu:Delete");
		app.tap("OK");
		pick("Evening");
		app.tap("OK");
		waitFor("list deleted", () -> server.savedLists().isEmpty());
	}
}
