package com.lorvavik.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Cache of one image worker: an LruCache of decoded bitmaps in memory and a plain folder on disk
 * with one file per key, named by the MD5 of the key.
 */
public class ImageCache {

	private LruCache<String, Bitmap> memoryCache;
	private File diskCacheDir;

	public ImageCache(ImageCacheParams params) {
		diskCacheDir = params.diskCacheDir;
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			/**
			 * Sizes are counted in kilobytes, like memCacheSize.
			 */
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	public void addBitmapToMemCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null) {
			memoryCache.put(key, bitmap);
		}
	}

	/**
	 * The file the data of key is stored in; it may not exist yet. The folder is created if the
	 * cache was emptied meanwhile.
	 */
	public File getDiskCacheFile(String key) {
		if (!diskCacheDir.exists()) {
			diskCacheDir.mkdirs();
		}
		return new File(diskCacheDir, hashKeyForDisk(key));
	}

	public void clearMemoryCache() {
		memoryCache.evictAll();
	}

	/**
	 * Deletes the files of this cache; the folder itself stays.
	 */
	public void clearDiskCache() {
		File[] files = diskCacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Folder of the disk cache called uniqueName inside the app's cache dir. It is created if
	 * missing, so callers can list it right away.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File dir = new File(context.getCacheDir(), uniqueName);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * MD5 of the key as hex, so any URL or path gives a valid file name.
	 */
	public static String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			return String.valueOf(key.hashCode());
		} catch (java.io.UnsupportedEncodingException e) {
			return String.valueOf(key.hashCode());
		}
	}

	public static class ImageCacheParams {
		/**
		 * Memory cache size in kilobytes; 5 MB unless setMemCacheSizePercent is called.
		 */
		private int memCacheSize = 1024 * 5;
		private File diskCacheDir;

		public ImageCacheParams(Context context, String name) {
			diskCacheDir = getDiskCacheDir(context, name);
		}

		/**
		 * Sets the memory cache to a share of the app's maximum heap, e.g. 0.25f for a quarter.
		 * Values outside 0.01 to 0.8 are rejected.
		 */
		public void setMemCacheSizePercent(float percent) {
			if (percent < 0.01f || percent > 0.8f) {
				throw new IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
			}
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
