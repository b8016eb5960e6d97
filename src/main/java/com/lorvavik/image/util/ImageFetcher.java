package com.lorvavik.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.lorvavik.server.util.ServerUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Image worker for http URLs. Downloads go into the disk cache first and are decoded from there.
 * The URLs carry the server login as user:password@host; it is sent as a Basic Authorization
 * header, like WifiConnection does.
 */
public class ImageFetcher extends ImageResizer {
	private static final int READ_TIMEOUT = 15000;
	private static final int BUFFER_SIZE = 8 * 1024;

	public ImageFetcher(Context context, String name) {
		super(context, name);
	}

	/**
	 * Loads the image at url synchronously, decoded with the given inSampleSize (1 = full size).
	 * Not for the UI thread. Throws an IllegalStateException when the image cannot be loaded.
	 */
	public Bitmap getBitmap(String url, int sampleSize) {
		File file;
		try {
			file = fetch(url);
		} catch (IOException e) {
			throw new IllegalStateException("image download failed", e);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, sampleSize);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null) {
			// Not an image: dropped, so the next call downloads it again.
			file.delete();
			throw new IllegalStateException("not an image");
		}
		return bitmap;
	}

	@Override
	protected Bitmap processBitmap(Object data) throws IOException {
		File file = fetch(String.valueOf(data));
		Bitmap bitmap = decodeSampledBitmapFromFile(file.getPath(), getMaxWidth(), getMaxHeight());
		if (bitmap == null) {
			file.delete();
		}
		return bitmap;
	}

	/**
	 * The disk cache file of url, downloaded first if it is not there yet.
	 */
	private File fetch(String url) throws IOException {
		File file = getImageCache().getDiskCacheFile(url);
		if (file.length() > 0) {
			return file;
		}
		download(url, file);
		return file;
	}

	private void download(String urlString, File file) throws IOException {
		String userInfo = null;
		int scheme = urlString.indexOf("://");
		// The last '@' ends the login, so a password may contain '@'; ids in the query are
		// URL-encoded and hold none.
		int at = urlString.lastIndexOf('@');
		if (scheme >= 0 && at > scheme) {
			userInfo = urlString.substring(scheme + 3, at);
			urlString = urlString.substring(0, scheme + 3) + urlString.substring(at + 1);
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();
		InputStream in = null;
		OutputStream out = null;
		// Written to a temporary file first, so a broken download never looks like a cached image.
		File tmp = File.createTempFile("download", ".tmp", file.getParentFile());
		try {
			conn.setRequestProperty("Connection", "close");
			conn.setConnectTimeout(ServerUtil.getTimeout());
			conn.setReadTimeout(READ_TIMEOUT);
			if (userInfo != null) {
				conn.setRequestProperty("Authorization",
						"Basic " + Base64.encodeToString(userInfo.getBytes("UTF-8"), Base64.NO_WRAP));
			}
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			in = conn.getInputStream();
			out = new FileOutputStream(tmp);
			byte[] buffer = new byte[BUFFER_SIZE];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			out.close();
			out = null;
			if (!tmp.renameTo(file)) {
				throw new IOException("could not store " + file);
			}
		} finally {
			close(in);
			close(out);
			tmp.delete();
			conn.disconnect();
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
