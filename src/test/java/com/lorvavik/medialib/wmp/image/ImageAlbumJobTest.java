/*
 * Drives the Images library from the drawer. The album list loads from the PC, and selection-mode
 * actions play an album, add it to the queue and mark it as a favourite. Opening an album shows
 * its photos in a ViewPager; from there the playlist dialog jumps to a photo, and tapping the
 * photo sends it to the PC. Two solid-colour PNGs are written into a new album so that each page
 * can be identified by a single pixel.
 */
package com.lorvavik.medialib.wmp.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.lorvavik.medialib.LibraryTestBase;
import com.lorvavik.medialib.wmp.image.data.db.ImageAlbumDBAdapter;
import com.lorvavik.medialib.wmp.image.detail.ImageAlbumDetail;
import com.lorvavik.medialib.wmp.image.detail.ImageDetailListingAdapter;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

public class ImageAlbumJobTest extends LibraryTestBase {
	@Test
	public void photoAlbumsPlayAndAddOnThePcAndTheirPhotosShowInAPager() throws Exception {
		// The '&' in the album name checks escaping in the list and in the query, where it shows
		// up encoded as %26.
		png(new File(media, "Photos/Sea & Sun/dune.png"), 0xffffcc00);
		png(new File(media, "Photos/Sea & Sun/wave.png"), 0xff33aa33);
		openLibrary("Images");
		waitFor("the albums", () -> shows("Holiday") && shows("Sea & Sun"));
		// The whole library is requested as one page with a very large count.
		assertTrue(server.requests().contains("/wmp/library/photoalbum?page=0&count=1000000000"));
		longPress("Holiday");
		action(R.id.action_play);
		// Holiday holds two photos, so playing it queues two and starts playback; adding it
		// afterwards brings the queue to four.
		waitFor("the album playing", () -> server.queue().size() == 2 && server.playing());
		longPress("Holiday");
		action(R.id.action_add);
		waitFor("the album added", () -> server.queue().size() == 4);
		longPress("Sea & Sun");
		action(R.id.action_favorites);
		app.tap("menu:Favorites");
		// The Favorites menu narrows the list to the one marked album.
		assertEquals(1, listOf("Sea & Sun").getCount());
		assertTrue(new ImageAlbumDBAdapter(app.app).getImageAlbumList().get(1).isFavorite());

		app.tap("Sea & Sun");
		// The pager is read from a static field of ImageAlbumDetail.
		ViewPager pager = ReflectionHelpers.getStaticField(ImageAlbumDetail.class, "pager");
		waitFor("the photos", () -> pager.getAdapter().getCount() == 2);
		assertTrue(server.requests().contains("/wmp/library/photoalbum/photo?id=Photos%2FSea+%26+Sun"));
		// color returns 0 until the page's ImageView holds a bitmap, so this wait also covers the
		// photo loading.
		waitFor("the first photo", () -> color(photo(pager, 0)) == 0xffffcc00);
		app.tap("menu:Playlist");
		assertTrue(app.texts().containsAll(Arrays.asList("dune", "wave")));
		// Picking wave in the playlist dialog and confirming moves the pager to page 1.
		app.tap("wave");
		app.tap("OK");
		assertEquals(1, pager.getCurrentItem());
		waitFor("the second photo", () -> color(photo(pager, 1)) == 0xff33aa33);
		photo(pager, 1).performClick();
		// Tapping the photo leaves the PC's queue holding only that photo, with wave as the title.
		waitFor("the photo on the PC", () -> server.title().equals("wave") && server.queue().size() == 1);
	}

	private static ImageView photo(ViewPager pager, int page) {
		return ((ImageDetailListingAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.imageView);
	}

	private static int color(ImageView v) {
		// Any pixel of a solid-colour photo gives its colour; 0 means no bitmap yet and matches
		// neither test colour.
		return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap().getPixel(8, 8) : 0;
	}
}
