/*
 * Checks album covers. They are fetched with the configured user and password and saved to the
 * app's cache folder, and after deleteCache they are still served without a new download. The
 * settings screen shows the cache size and can empty the cache. covers() counts how often the
 * exact cover URL reached the server, which tells a cached copy apart from a new download.
 */
package com.lorvavik.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lorvavik.medialib.LibraryTestBase;
import com.lorvavik.remote.settings.SettingsActivity;

import lorvavik.remote.wmp.lite.R;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Random;

import javax.imageio.ImageIO;

public class ImageFetcherUtilTest extends LibraryTestBase {
	private static final String COVER = "/wmp/library/pic?type=Album&id=Music%2FArtist+A%2FAlbum+One&artistId=Artist+A";

	@Override
	protected String user() {
		return "pc";
	}

	@Override
	protected String password() {
		// The password contains ':' and '@', characters that also separate the login part of a
		// URL.
		return "se:cr@t";
	}

	private long covers() {
		return server.requests().stream().filter(COVER::equals).count();
	}

	@Test
	public void coversLoadWithTheLoginAreCachedOnDiskAndTheSettingsMeasureAndEmptyThatCache() throws Exception {
		// Noise from a seeded Random makes a 600×600 PNG that compresses poorly and is the same on
		// every run, so the cached file has a measurable size.
		BufferedImage noise = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
		Random r = new Random(1);
		for (int i = 0; i < 600 * 600; i++) {
			noise.setRGB(i % 600, i / 600, r.nextInt());
		}
		ImageIO.write(noise, "png", new File(media, "Music/Artist A/Album One/cover.png"));
		openLibrary("Music");
		ImageView one = rowOf("Album One").findViewById(R.id.icon);
		waitFor("the cover", () -> one.getDrawable() instanceof BitmapDrawable);
		assertEquals(600, ((BitmapDrawable) one.getDrawable()).getBitmap().getWidth());
		// the stand-in lists a request only once its login passed
		assertTrue(server.requests().contains(COVER));
		waitForRequest("/wmp/library/pic?type=Album&id=Music%2FArtist+B%2FAlbum+Two");
		app.settle(500);
		// Album Two's cover was requested, yet no bitmap is shown for it.
		assertFalse(((ImageView) rowOf("Album Two").findViewById(R.id.icon)).getDrawable() instanceof BitmapDrawable);

		File[] cached = new File(app.app.getCacheDir(), "media").listFiles();
		// Exactly one file, Album One's cover, ends up in the cache folder.
		assertEquals(1, cached.length);
		// The login travels in the user-info part of the URL.
		String url = "http://pc:se:cr@t@127.0.0.1:" + server.port() + COVER;
		long requests = covers();
		ImageFetcherUtil.deleteCache(app.app);
		assertEquals(600, ImageFetcherUtil.getBitmap(url, app.current(), 1).getWidth());
		// After deleteCache the fetch adds no cover request, so the bitmap came from the file kept
		// in the cache folder.
		assertEquals(requests, covers());

		app.tap("menu:home");
		app.tap("Settings");
		assertTrue(app.current() instanceof SettingsActivity);
		// Settings show the size in megabytes with two decimals, as bytes divided by 1048576; for
		// example, a file of 1,200,000 bytes reads 1.14 MB.
		waitFor("the cache size", () -> shows(String.format("%.2f MB", cached[0].length() / 1048576f)));
		app.tap("Empty image cache");
		assertEquals(0, new File(app.app.getCacheDir(), "media").listFiles().length);
		ImageFetcherUtil.getBitmap(url, app.current(), 1);
		// Once the folder is emptied, the same fetch must go to the server once more.
		assertEquals(requests + 1, covers());
	}
}
