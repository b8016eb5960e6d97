/*
 * Drives the video library end to end. It loads from the server, switches to the grid, plays,
 * queues and marks a favourite, then refreshes with the server gone. The layout choice goes into
 * preferences before the grid is drawn. The favourite written to VideoDBAdapter is what the
 * Favorites filter later narrows to. The final refresh checks that a failed load keeps the cached
 * list.
 */
package com.lorvavik.medialib.wmp.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.GridView;

import com.lorvavik.medialib.LibraryTestBase;
import com.lorvavik.medialib.data.LoadingUtil;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.medialib.wmp.video.data.VideoData;
import com.lorvavik.medialib.wmp.video.data.db.VideoDBAdapter;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.stream.Collectors;

public class VideoJobTest extends LibraryTestBase {
	@Test
	public void videosLoadPlaySelectAndShowTheCacheWhenThePcIsGone() throws Exception {
		openLibrary("Videos");
		waitFor("the videos", () -> shows("clip one") && shows("clip two"));
		// The whole video library is asked for in one page with a very large count.
		assertTrue(server.requests().contains("/wmp/library/video?page=0&count=1000000000"));
		app.tap("menu:Grid");
		// the choice is the video library's own; the photo albums keep theirs
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app.app);
		// Grid is stored as the int 1 under the video library's own key.
		assertEquals(1, prefs.getInt("video_layout", 0));
		assertFalse(prefs.contains("image_layout"));
		// The layout swap needs frames to run before the grid view exists.
		app.frames();
		assertTrue(listOf("clip two") instanceof GridView);
		app.tap("clip two");
		waitFor("the video playing", () -> server.title().equals("clip two") && server.playing());

		longPress("clip one");
		app.tap("clip two");
		action(R.id.action_add);
		waitFor("both added", () -> server.queue().size() == 3);
		// Index 0 holds the clip already playing, so the two added clips follow it, clip one
		// first.
		assertEquals("C:\\Videos\\clip one.mp4", server.queue().get(1));
		longPress("clip one");
		action(R.id.action_favorites);
		// Stored videos come back in list order, with only clip one a favourite.
		assertEquals(Arrays.asList(true, false), new VideoDBAdapter(app.app).getVideos().stream().map(Video::isFavorite).collect(Collectors.toList()));
		app.tap("menu:Favorites");
		assertEquals(1, listOf("clip one").getCount());

		// the PC goes away: a refresh ends in the loading error and the list keeps what the cache holds
		pcGone();
		// The Favorites filter is turned off before the refresh, so both cached videos can be
		// counted afterwards.
		app.tap("menu:Favorites");
		app.tap("menu:Refresh");
		waitFor("the error", () -> shadowOf(app.app).getBroadcastIntents().stream().anyMatch(i -> LoadingUtil.LOADING_ERROR.equals(i.getAction())));
		app.frames();
		assertEquals(2, VideoData.getInstance().getFilterCount());
		assertEquals(2, listOf("clip one").getCount());
	}
}
