/*
 * Checks the video parser and VideoDBAdapter's replace rules. It parses the XML, then rebuilds the
 * stored list with and without the replace-all flag and compares favourites and durations. The
 * second test shows that stored videos are kept per server, using whatever "ip" preference is
 * current when each call runs.
 */
package com.lorvavik.medialib.wmp.video.data;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Xml;

import com.lorvavik.medialib.wmp.video.data.db.VideoDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDataTest {
	@Test
	public void theParserKeepsVideosWithTheirLengthAndARefreshKeepsTheStoredFavourites() throws Exception {
		// The Album item must be skipped, leaving two videos. Two has an empty Duration.
		String xml = "<ArrayOfWMPLibraryItem><WMPLibraryItem Id=\"v/1\" Name=\"One\" Type=\"video\" Duration=\"5400\"/>"
				+ "<WMPLibraryItem Id=\"v/a\" Name=\"Album\" Type=\"Album\"/><WMPLibraryItem Id=\"v/2\" Name=\"Two\" Type=\"Video\" Duration=\"\"/>"
				+ "</ArrayOfWMPLibraryItem>";
		VideoListHandler h = new VideoListHandler();
		Xml.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), Xml.Encoding.UTF_8, h);
		List<Video> videos = h.getSeries();
		assertEquals(2, videos.size());
		// 5400 s is one and a half hours, which formats as 01:30:00.
		assertEquals("01:30:00", videos.get(0).getFormattedDuration());
		// The empty Duration reads as 0 and formats without an hours field.
		assertEquals("00:00", videos.get(1).getFormattedDuration());

		VideoDBAdapter db = new VideoDBAdapter(RuntimeEnvironment.getApplication());
		// The true flag replaces the whole stored list. The single-video call with false below
		// updates one row only.
		db.replaceAllVideos(videos, true);
		Video two = db.getVideos().get(1);
		two.toggleFavorite();
		db.replaceAllVideos(two, false);
		h = new VideoListHandler();
		Xml.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), Xml.Encoding.UTF_8, h);
		// A forced reparse brings Two back as not a favourite. The replace-all still keeps the
		// stored favourite, and the durations come from the fresh parse.
		db.replaceAllVideos(h.getSeries(), true);
		List<Video> stored = db.getVideos();
		assertEquals("One false 5400, Two true 0", stored.get(0).getName() + " " + stored.get(0).isFavorite() + " " + stored.get(0).getDuration()
				+ ", " + stored.get(1).getName() + " " + stored.get(1).isFavorite() + " " + stored.get(1).getDuration());
	}

	@Test
	public void aForcedRefreshOnOneServerKeepsTheOtherServersVideosAndFavourites() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		VideoDBAdapter db = new VideoDBAdapter(RuntimeEnvironment.getApplication());
		// The "ip" preference chooses which server's rows each call reads or writes, so it is
		// switched before each call.
		prefs.edit().putString("ip", "10.0.0.1").commit();
		Video home = new Video();
		home.setId("v/home");
		home.setName("Home");
		home.setFavorite(true);
		db.replaceAllVideos(home, false);
		prefs.edit().putString("ip", "10.0.0.2").commit();
		Video office = new Video();
		office.setId("v/office");
		office.setName("Office");
		db.replaceAllVideos(office, true);
		prefs.edit().putString("ip", "10.0.0.1").commit();
		List<Video> stored = db.getVideos();
		assertEquals(1, stored.size());
		assertEquals("Home true", stored.get(0).getName() + " " + stored.get(0).isFavorite());
	}
}
