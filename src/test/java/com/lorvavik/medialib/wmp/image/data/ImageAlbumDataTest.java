/*
 * Parses one fixed library answer with both the album handler and the photo handler, stores the
 * results in the album database, and searches them through ImageAlbumData. The XML mixes album and
 * photo items, an item of another type, lower-case type names and a recording time that is not a
 * number. Each handler's filtering and fallbacks are therefore checked against the same input.
 */
package com.lorvavik.medialib.wmp.image.data;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import com.lorvavik.medialib.wmp.image.data.db.ImageAlbumDBAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageAlbumDataTest {
	/**
	 * The answer holds two photo albums (one typed in lower case), two photos, and one Album item
	 * that neither handler should take.
	 */
	private static final String XML = "<ArrayOfWMPLibraryItem><WMPLibraryItem Id=\"p/sea\" Name=\"Sea\" Type=\"PhotoAlbum\"/>"
			+ "<WMPLibraryItem Id=\"p/sea/dune.jpg\" Name=\"Dune\" Type=\"Photo\" RecordingTime=\"1700000000\"/>"
			+ "<WMPLibraryItem Id=\"p/x\" Name=\"Album\" Type=\"Album\"/><WMPLibraryItem Id=\"p/hills\" Name=\"Hills\" Type=\"photoalbum\"/>"
			+ "<WMPLibraryItem Id=\"p/sea/wave.jpg\" Name=\"Wave\" Type=\"photo\" RecordingTime=\"today\"/></ArrayOfWMPLibraryItem>";

	private static <H extends org.xml.sax.helpers.DefaultHandler> H parse(H h) throws Exception {
		Xml.parse(new ByteArrayInputStream(XML.getBytes(StandardCharsets.UTF_8)), Xml.Encoding.UTF_8, h);
		return h;
	}

	@Test
	public void albumsAndPhotosParseSearchByPhotoNameAndTheCacheKeepsPhotosAndFavourites() throws Exception {
		List<ImageAlbum> albums = parse(new ImageAlbumListHandler()).getSeries();
		List<Image> photos = parse(new ImageInfoHandler()).getPhotos();
		// Type matching ignores case: Hills, typed photoalbum, is kept, and the Album item is
		// dropped.
		assertEquals("Sea,Hills", albums.get(0).getName() + "," + albums.get(1).getName());
		assertEquals(2, albums.size());
		// The recording time 'today' is not a number and reads as 0.
		assertEquals("Dune 1700000000, Wave 0", photos.get(0).getName() + " " + photos.get(0).getRecordingTime() + ", "
				+ photos.get(1).getName() + " " + photos.get(1).getRecordingTime());

		ImageAlbumDBAdapter db = new ImageAlbumDBAdapter(RuntimeEnvironment.getApplication());
		db.replaceAllImageAlbum(albums, true);
		db.setPhotos("p/sea", photos);
		// The stored list puts Hills before Sea, so index 1 is Sea, the album that holds the
		// photos.
		ImageAlbum sea = db.getImageAlbumList().get(1);
		sea.toggleFavorite();
		db.replaceAllImageAlbum(sea, false);
		// Storing a freshly parsed list again must keep Sea's photos and its favourite mark, as
		// the final check shows.
		db.replaceAllImageAlbum(parse(new ImageAlbumListHandler()).getSeries(), true);

		ImageAlbumData data = ImageAlbumData.getInstance();
		data.addAll(db.getImageAlbumList());
		// The search ignores case and looks at photo names, so 'WAVE' finds the Sea album through
		// its photo Wave.
		data.getMediaFilter().setSearch("WAVE");
		data.filter();
		assertEquals(1, data.getFilterCount());
		// With its two photos, Sea's count reads '2 images'.
		assertEquals("Sea true 2 images", data.getItem(0).getName() + " " + data.getItem(0).isFavorite() + " "
				+ data.getItem(0).getFormattedCount(RuntimeEnvironment.getApplication()));
	}
}
