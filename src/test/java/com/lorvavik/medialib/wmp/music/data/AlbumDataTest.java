/*
 * Checks the music data layer without the UI. It parses one library XML through both the album
 * handler and the track handler, searches and favourite-filters the shared AlbumData, and runs
 * AlbumTask against the album database cache and the test server. The task test depends on call
 * order: the first load fills the cache from the server, later unforced loads read the cache only,
 * and forced loads rescan while keeping stored favourites and tracks.
 */
package com.lorvavik.medialib.wmp.music.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Xml;

import com.lorvavik.medialib.data.LoadingUtil;
import com.lorvavik.medialib.wmp.music.data.db.AlbumDBAdapter;
import com.lorvavik.medialib.wmp.music.detail.TrackHandler;

import com.lorvavik.medialib.LibraryTestBase;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class AlbumDataTest extends LibraryTestBase {
	/**
	 * The element names and Type values differ in case, including a lower-case element for Blue.
	 * Two tracks carry Number, while z has neither Number nor a numeric Duration.
	 */
	private static final String LIST = "<?xml version=\"1.0\"?><ArrayOfWMPLibraryItem>"
			+ "<wmplibraryitem Id=\"a/1\" Name=\"Blue\" Type=\"ALBUM\" ArtistName=\"Ann\"/>"
			+ "<WMPLibraryItem Id=\"a/1/x.wav\" Name=\"x\" Type=\"Track\" Duration=\"3600\" Number=\"2\"/>"
			+ "<WMPLibraryItem Id=\"a/2\" Name=\"Red\" Type=\"Album\"/>"
			+ "<WMPLibraryItem Id=\"a/1/y.wav\" Name=\"Yellow song\" Type=\"track\" Duration=\"100\" Number=\"1\"/>"
			+ "<WMPLibraryItem Id=\"a/1/z.wav\" Name=\"z\" Type=\"Track\" Duration=\"n/a\"/></ArrayOfWMPLibraryItem>";

	/**
	 * Maps any list of media to their names, so parsed lists compare as plain string lists.
	 */
	private static List<String> names(List<? extends com.lorvavik.medialib.data.AbstractMedia> list) {
		return list.stream().map(m -> m.getName()).collect(Collectors.toList());
	}

	@Test
	public void parsersKeepTheirOwnTypeAndTracksSortByNumber() throws Exception {
		AlbumListHandler albums = new AlbumListHandler();
		Xml.parse(new ByteArrayInputStream(LIST.getBytes(StandardCharsets.UTF_8)), Xml.Encoding.UTF_8, albums);
		// The album handler keeps only the two album items, in document order, and skips every
		// track.
		assertEquals(Arrays.asList("Blue", "Red"), names(albums.getAlbumList()));
		assertEquals("Ann", albums.getAlbumList().get(0).getArtistName());
		// An album with no ArtistName attribute reads an empty string, not null.
		assertEquals("", albums.getAlbumList().get(1).getArtistName());
		TrackHandler tracks = new TrackHandler();
		Xml.parse(new ByteArrayInputStream(LIST.getBytes(StandardCharsets.UTF_8)), Xml.Encoding.UTF_8, tracks);
		Album blue = albums.getAlbumList().get(0);
		blue.addAll(tracks.getTracks());
		// Tracks are ordered by Number. z has no Number and comes before Number 1 (Yellow song),
		// then Number 2 (x).
		assertEquals(Arrays.asList("z", "Yellow song", "x"), names(blue.getTracks()));
		// 3600 + 100 s, plus nothing for z's unreadable "n/a", totals 3700 s, which formats as
		// 01:01:40.
		assertEquals("01:01:40", blue.getFormattedTotalDuration());
		// The numbered name puts the track Number and a dot before the name.
		assertEquals("1. Yellow song", blue.getTracks().get(1).getNumberedName());
	}

	@Test
	public void searchFindsNameArtistOrTrackAndFavouritesNarrowIt() throws Exception {
		AlbumListHandler h = new AlbumListHandler();
		Xml.parse(new ByteArrayInputStream(LIST.getBytes(StandardCharsets.UTF_8)), Xml.Encoding.UTF_8, h);
		Track track = new Track();
		track.setName("Yellow song");
		h.getAlbumList().get(0).addAll(Arrays.asList(track));
		h.getAlbumList().get(1).setFavorite(true);
		AlbumData data = AlbumData.getInstance();
		data.addAll(h.getAlbumList());
		// Each pair is a search and the names expected after filter(). Search ignores case and
		// matches the album name (RED), the artist (ann) or a track name (yellow). "e" hits both
		// albums and "green" hits none.
		for (String[] c : new String[][] { { "RED", "Red" }, { "ann", "Blue" }, { "yellow", "Blue" }, { "e", "Blue,Red" }, { "green", "" } }) {
			data.getMediaFilter().setSearch(c[0]);
			data.filter();
			assertEquals(c[0], c[1], shown(data));
		}
		data.getMediaFilter().setSearch("");
		// setFavorites(true) applies at once, with no filter() call, and leaves only Red, the
		// favourite.
		data.setFavorites(true);
		assertEquals("Red", shown(data));
		data.getMediaFilter().setSearch("blue");
		// The search and favourites narrow together: "blue" is not a favourite, so nothing is
		// shown.
		data.filter();
		assertEquals("", shown(data));
		// clear() drops the favourites narrowing as well as the search.
		data.getMediaFilter().clear();
		data.filter();
		assertEquals("Blue,Red", shown(data));
	}

	/**
	 * Joins the names of the filtered items with commas, or returns "" when none pass.
	 */
	private static String shown(AlbumData data) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < data.getFilterCount(); i++) {
			b.append(i > 0 ? "," : "").append(data.getItem(i).getName());
		}
		return b.toString();
	}

	@Test
	public void theCacheIsReadFirstTheServerWhenItIsEmptyOrARefreshForcesItAndFavouritesAndTracksSurvive() throws Exception {
		AlbumDBAdapter db = new AlbumDBAdapter(app.app);
		// With an empty cache, the unforced task fetches from the server once and stores the two
		// albums.
		assertEquals(2, new AlbumTask(app.app, AlbumData.getInstance(), false).doInBackground().size());
		assertEquals(1, server.requests().size());
		Album two = db.getAlbum("Music/Artist B/Album Two");
		two.setFavorite(true);
		// The false flag stores this one album without clearing the others, so Album One stays.
		db.replaceAllAlbum(two, false);
		Track t = new Track();
		t.setId("Music/Artist B/Album Two/01 Other.wav");
		t.setName("01 Other");
		db.setTracks(two.getId(), Arrays.asList(t));
		wav(new File(media, "Music/Artist C/Album Three/01 Third.wav"), 1);

		// The unforced task reads the cache, so the new Album Three file on disk is not seen and
		// no request is sent.
		assertEquals(2, new AlbumTask(app.app, AlbumData.getInstance(), false).doInBackground().size());
		assertEquals(1, server.requests().size());
		List<Album> fresh = new AlbumTask(app.app, AlbumData.getInstance(), true).doInBackground();
		// The forced refresh picks up Album Three and returns the albums sorted by name. It keeps
		// Album Two's favourite and its stored track.
		assertEquals(Arrays.asList("Album One", "Album Three", "Album Two"), names(fresh));
		assertEquals(Arrays.asList(false, false, true), fresh.stream().map(Album::isFavorite).collect(Collectors.toList()));
		assertEquals(Arrays.asList("01 Other"), names(fresh.get(2).getTracks()));

		pcGone();
		// With the PC gone, a forced refresh still returns the three cached albums and broadcasts
		// LOADING_ERROR.
		assertEquals(3, new AlbumTask(app.app, AlbumData.getInstance(), true).doInBackground().size());
		assertTrue(shadowOf(app.app).getBroadcastIntents().stream().anyMatch(i -> LoadingUtil.LOADING_ERROR.equals(i.getAction())));
	}

	@Test
	public void anAlbumNotStoredForThisServerReadsEmpty() {
		// An unknown album path still yields an Album object, with an empty track list.
		Album a = new AlbumDBAdapter(app.app).getAlbum("Music/Nobody/None");
		assertEquals(0, a.getTracks().size());
	}
}
