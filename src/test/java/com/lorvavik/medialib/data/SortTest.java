/*
 * Checks each sort order offered by the comparator adapters against AlbumData and VideoData, and
 * checks that a search filter keeps the chosen order. order() joins the names of the items that
 * pass the current filter, in their current positions. Both data objects come from getInstance,
 * and the test adds its items directly to them.
 */
package com.lorvavik.medialib.data;

import static org.junit.Assert.assertEquals;

import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.AlbumData;
import com.lorvavik.medialib.wmp.music.data.Track;
import com.lorvavik.medialib.wmp.music.search.AlbumComparatorAdapter;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.medialib.wmp.video.data.VideoData;
import com.lorvavik.medialib.wmp.video.search.VideoComparatorAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The sort orders the search page offers, as AbstractMediaData applies them. */
@RunWith(RobolectricTestRunner.class)
public class SortTest {
	private static String order(AbstractMediaData<?> data) {
		StringBuilder b = new StringBuilder();
		// getFilterCount and getItem see only the items that pass the current filter.
		for (int i = 0; i < data.getFilterCount(); i++) {
			b.append(i > 0 ? "," : "").append(data.getItem(i).getName());
		}
		return b.toString();
	}

	/**
	 * Each album gets one track, and that track's length is the only runtime the album has.
	 */
	private static Album album(String name, String artist, int seconds) {
		Album a = new Album();
		a.setId(name);
		a.setName(name);
		a.setArtistName(artist);
		Track t = new Track();
		t.setDuration(seconds);
		a.addAll(Arrays.asList(t));
		return a;
	}

	@Test
	public void albumsSortByTitleArtistRuntimeAndReverseAndKeepTheOrderThroughASearch() {
		AlbumData data = AlbumData.getInstance();
		data.addAll(Arrays.asList(album("Red", "Ann", 300), album("Blue", "Zed", 100), album("Green", "Max", 200)));
		AlbumComparatorAdapter sorts = new AlbumComparatorAdapter();
		// The values are chosen so that the orders differ. By title the order is Blue, Green, Red.
		// By artist (Ann, Max, Zed) it is Red, Green, Blue. By runtime (100, 200, 300 s) it is
		// Blue, Green, Red. The last entry turns the order around.
		String[] expected = { "Blue,Green,Red", "Red,Green,Blue", "Blue,Green,Red", "Red,Green,Blue" };
		for (int i = 0; i < sorts.getCount(); i++) {
			data.sort(sorts.getItem(i));
			assertEquals(String.valueOf(i), expected[i], order(data));
		}
		data.sort(sorts.getItem(1));
		// All three names contain 'e', so every album passes the filter, and the check shows that
		// filtering keeps the artist order.
		data.getMediaFilter().setSearch("e");
		data.filter();
		assertEquals("Red,Green,Blue", order(data));
		// Clearing the search filters back to all items, still in the same order.
		data.getMediaFilter().setSearch("");
		data.filter();
		assertEquals("Red,Green,Blue", order(data));
	}

	@Test
	public void videosSortByTitleRuntimeAndReverse() {
		VideoData data = VideoData.getInstance();
		String[][] v = { { "b", "90" }, { "c", "7200" }, { "a", "3600" } };
		for (String[] x : v) {
			Video video = new Video();
			video.setId(x[0]);
			video.setName(x[0]);
			video.setDuration(Long.parseLong(x[1]));
			data.add(video);
		}
		VideoComparatorAdapter sorts = new VideoComparatorAdapter();
		// By title the order is a, b, c. By runtime (90, 3600, 7200 s) it is b, a, c. The last
		// entry gives the runtime order reversed, c, a, b.
		String[] expected = { "a,b,c", "b,a,c", "c,a,b" };
		for (int i = 0; i < sorts.getCount(); i++) {
			data.sort(sorts.getItem(i));
			assertEquals(String.valueOf(i), expected[i], order(data));
		}
	}
}
