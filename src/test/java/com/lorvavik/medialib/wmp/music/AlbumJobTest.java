/*
 * Follows the Music library from the drawer. Albums load from the PC and are stored, and the album
 * detail lists the tracks and can play, queue or mark the album. A single track can be played by
 * tapping it or added through selection mode. Swiping the detail pager loads the next album's
 * cover as a blurred background. The second test checks that tapping the header row of the track
 * list sends no player command; queue and title checks use the server's view of the PC player.
 */
package com.lorvavik.medialib.wmp.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lorvavik.medialib.LibraryTestBase;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListingFragment;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.db.AlbumDBAdapter;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class AlbumJobTest extends LibraryTestBase {
	@Test
	public void albumsLoadFromThePcAndTheDetailPlaysAddsAndMarksAFavourite() throws Exception {
		// A solid-colour cover for Album Two, so the blurred background can be compared against
		// one known colour.
		png(new File(media, "Music/Artist B/Album Two/cover.png"), 0xff3366cc);
		openLibrary("Music");
		waitFor("the albums", () -> shows("Album One") && shows("Album Two"));
		assertTrue(server.requests().contains("/wmp/library/album?page=0&count=1000000000"));
		List<Album> stored = new AlbumDBAdapter(app.app).getAlbumList();
		// Both loaded albums are also written to the database.
		assertEquals(Arrays.asList("Album One", "Album Two"), stored.stream().map(Album::getName).collect(Collectors.toList()));

		app.tap("Album One");
		waitFor("the tracks", () -> shows("1. 01 First") && shows("2. 02 Second") && shows("01:00"));
		assertTrue(server.requests().contains("/wmp/library/album/track?albumId=Music%2FArtist+A%2FAlbum+One&artistId=Artist+A"));
		app.tap("Play");
		// Play queues both tracks of the album and starts playback with the first one.
		waitFor("the album playing", () -> server.queue().size() == 2 && server.playing());
		assertEquals("01 First", server.title());
		app.tap("2. 02 Second");
		// Tapping a track row replaces the queue with that one track.
		waitFor("the track playing", () -> server.title().equals("02 Second") && server.queue().size() == 1);
		app.tap("Add");
		// Add appends the album's two tracks to the one already queued: 1 + 2 = 3.
		waitFor("the album added", () -> server.queue().size() == 3);
		longPress("1. 01 First");
		action(R.id.action_add);
		waitFor("the track added", () -> server.queue().size() == 4);
		// Adding through selection mode appends the track's full PC path as the fourth queue
		// entry.
		assertEquals("C:\\Music\\Artist A\\Album One\\01 First.wav", server.queue().get(3));

		app.tap("menu:Favorite");
		// The album is looked up by its id, the path with forward slashes, which also appears
		// encoded in the track request.
		assertTrue(new AlbumDBAdapter(app.app).getAlbum("Music/Artist A/Album One").isFavorite());

		// swiping to the next album fades in its cover, blurred, behind the pager
		ViewPager pager = ReflectionHelpers.getStaticField(AbstractDetailListingFragment.class, "pager");
		// Page 1 shows Album Two, and its cover request carries a '/?blur' suffix.
		pager.setCurrentItem(1);
		waitForRequest("/wmp/library/pic?type=Album&id=Music%2FArtist+B%2FAlbum+Two&artistId=Artist+B/?blur");
		ImageView blur = ReflectionHelpers.getStaticField(AbstractDetailListingFragment.class, "blurBackground");
		waitFor("the blurred cover", () -> blur.getDrawable() instanceof BitmapDrawable);
		// The corner pixel must equal the cover's solid colour.
		assertEquals(0xff3366cc, ((BitmapDrawable) blur.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void tappingTheAlbumHeaderOfTheTrackListQueuesNothing() {
		openLibrary("Music");
		waitFor("the albums", () -> shows("Album One"));
		app.tap("Album One");
		waitFor("the tracks", () -> shows("1. 01 First") && shows("2. 02 Second"));
		// The request count is taken before the tap, so only requests caused by the header tap are
		// checked.
		int sent = server.requests().size();
		app.tap("Album One");
		assertTrue(server.requests().subList(sent, server.requests().size()).stream().noneMatch(r -> r.startsWith("/wmp/command/")));
		// Nothing under /wmp/command/ may follow, and the queue stays empty.
		assertTrue(server.queue().isEmpty());
	}
}
