package com.lorvavik.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the image workers: shows a loading image, loads the bitmap on a background thread,
 * keeps it in an ImageCache and sets it on the ImageView. A failed load leaves the loading image.
 * Subclasses say how data becomes a bitmap.
 */
public abstract class ImageResizer {
	private static final String TAG = "ImageResizer";
	private static final int FADE_IN_TIME = 200;

	/**
	 * Shared by all workers, so a long grid does not start a thread per image.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	/**
	 * The latest request of each view; only read and written on the UI thread. A recycled list
	 * view gets the image it asked for last, never an older one that finishes later.
	 */
	private static final Map<ImageView, LoadRequest> REQUESTS = new WeakHashMap<ImageView, LoadRequest>();

	private Context context;
	private ImageCache imageCache;
	private int loadingImage = 0;
	private boolean fadeIn = false;
	/**
	 * Bitmaps are decoded no larger than needed for the screen.
	 */
	private int maxWidth;
	private int maxHeight;

	public ImageResizer(Context context, String name) {
		this.context = context.getApplicationContext();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		maxWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
		maxHeight = maxWidth;
		// A cache of the default size until addImageCache sets the real one.
		imageCache = new ImageCache(new ImageCache.ImageCacheParams(context, name));
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setImageFadeIn(boolean fadeIn) {
		this.fadeIn = fadeIn;
	}

	/**
	 * The workers are kept in ImageFetcherUtil's static map, so the cache already outlives the
	 * activity and needs no retained fragment in the fragment manager.
	 */
	public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams params) {
		imageCache = new ImageCache(params);
	}

	public ImageCache getImageCache() {
		return imageCache;
	}

	public Context getContext() {
		return context;
	}

	public int getMaxWidth() {
		return maxWidth;
	}

	public int getMaxHeight() {
		return maxHeight;
	}

	/**
	 * Shows the bitmap for data in imageView: at once from the memory cache, otherwise the loading
	 * image first and the bitmap when it has been loaded. Must be called on the UI thread.
	 */
	public void loadImage(Object data, ImageView imageView) {
		load(data, imageView, loadingImage);
	}

	protected void load(Object data, ImageView imageView, int placeholder) {
		if (imageView == null) {
			return;
		}
		LoadRequest current = REQUESTS.get(imageView);
		if (data == null) {
			cancel(imageView, current);
			showPlaceholder(imageView, placeholder);
			return;
		}
		String key = String.valueOf(data);
		Bitmap bitmap = imageCache.getBitmapFromMemCache(key);
		if (bitmap != null) {
			cancel(imageView, current);
			imageView.setImageBitmap(bitmap);
			return;
		}
		if (current != null && current.key.equals(key) && current.worker == this) {
			// The same image is already on its way to this view.
			return;
		}
		cancel(imageView, current);
		showPlaceholder(imageView, placeholder);
		LoadRequest request = new LoadRequest(this, data, key, imageView, fadeIn);
		REQUESTS.put(imageView, request);
		EXECUTOR.execute(request);
	}

	private static void cancel(ImageView imageView, LoadRequest request) {
		if (request != null) {
			request.cancelled = true;
			REQUESTS.remove(imageView);
		}
	}

	private static void showPlaceholder(ImageView imageView, int resId) {
		if (resId != 0) {
			imageView.setImageResource(resId);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap, boolean fade) {
		if (fade) {
			// Fades from the loading image to the new bitmap.
			Drawable from = imageView.getDrawable();
			if (from == null) {
				from = new ColorDrawable(Color.TRANSPARENT);
			} else if (from.getConstantState() != null) {
				// A copy, because the view lets go of its current drawable.
				from = from.getConstantState().newDrawable(context.getResources());
			}
			TransitionDrawable td = new TransitionDrawable(new Drawable[] { from,
					new BitmapDrawable(context.getResources(), bitmap) });
			td.setCrossFadeEnabled(true);
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Turns data into a bitmap; runs on a background thread. Returns null or throws when the
	 * image cannot be loaded.
	 */
	protected abstract Bitmap processBitmap(Object data) throws Exception;

	/**
	 * Empties the memory cache.
	 */
	public void clearMemoryCache() {
		imageCache.clearMemoryCache();
	}

	/**
	 * Deletes the files of the disk cache. Disk work: call it off the UI thread.
	 */
	public void clearCache() {
		imageCache.clearDiskCache();
	}

	/**
	 * Empties the memory cache and the disk cache.
	 */
	public void clearAllCache() {
		clearMemoryCache();
		clearCache();
	}

	/**
	 * Decodes the file at path, sampled down by a power of two as long as the result is still
	 * at least reqWidth x reqHeight. Returns null if the file is not an image.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * E.g. a 2000 x 1000 image for 500 x 500 gives 2 (1000 x 500); 4 would be 500 x 250, too low.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			int halfHeight = height / 2;
			int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	private static class LoadRequest implements Runnable {
		private final ImageResizer worker;
		private final Object data;
		private final String key;
		private final WeakReference<ImageView> imageViewReference;
		private final boolean fade;
		private volatile boolean cancelled = false;

		LoadRequest(ImageResizer worker, Object data, String key, ImageView imageView, boolean fade) {
			this.worker = worker;
			this.data = data;
			this.key = key;
			this.imageViewReference = new WeakReference<ImageView>(imageView);
			this.fade = fade;
		}

		@Override
		public void run() {
			Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
			if (cancelled || imageViewReference.get() == null) {
				return;
			}
			Bitmap bitmap = null;
			try {
				bitmap = worker.processBitmap(data);
			} catch (Exception e) {
				Log.w(TAG, "image not loaded: " + e);
			} catch (OutOfMemoryError e) {
				Log.w(TAG, "image not loaded: " + e);
			}
			if (bitmap == null) {
				// The loading image stays.
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						finish(null);
					}
				});
				return;
			}
			worker.imageCache.addBitmapToMemCache(key, bitmap);
			final Bitmap result = bitmap;
			HANDLER.post(new Runnable() {
				@Override
				public void run() {
					finish(result);
				}
			});
		}

		private void finish(Bitmap bitmap) {
			ImageView imageView = imageViewReference.get();
			if (imageView == null || REQUESTS.get(imageView) != this) {
				return;
			}
			REQUESTS.remove(imageView);
			if (bitmap != null) {
				worker.setImageBitmap(imageView, bitmap, fade);
			}
		}
	}
}
