/*
 * Hands out image workers cached in a static map by name and loads images into views through them.
 * URL images use an ImageFetcher under "media", and local files use an ImageFileFetcher under
 * "file_media". A worker is built only the first time its name is requested with a non-null
 * context, and that context must be a FragmentActivity. Later calls reuse the same worker, so
 * resId applies only at creation, while fadeIn is reapplied on every call. The cache methods act
 * on every stored worker, whatever name they are given.
 */
package com.lorvavik.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.lorvavik.image.util.ImageCache;
import com.lorvavik.image.util.ImageFetcher;
import com.lorvavik.image.util.ImageFileFetcher;
import com.lorvavik.image.util.ImageResizer;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Class to download an Image from WWW.
 * 
 */
public class ImageFetcherUtil {

    /**
     * Holds both kinds of worker. Because each getter casts what it finds, one name must not be
     * used for both kinds.
     */
    private static Map<String, ImageResizer> map = new HashMap<String, ImageResizer>();

    private static final String NAME = "media";
    private static final String FILE_PREFIX = "file_";

    public static String getDefaultName() {
        return NAME;
    }

    public static ImageFetcher getImageFetcher(Context context) {
        return getImageFetcher(context, NAME, android.R.color.transparent);
    }

    public static ImageFetcher getImageFetcher(Context context, String name, int resId) {
        return getImageFetcher(context, name, resId, false);
    }

    public static ImageFetcher getImageFetcher(Context context, String name, int resId, boolean fadeIn) {
        ImageFetcher mImageWorker = (ImageFetcher) map.get(name);
        // With a null context and no stored worker, the result is null, and the callers below
        // check for that.
        if (mImageWorker == null && context != null) {
            ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(context, name);
            // Gives the memory cache a quarter of the app's memory.
            params.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
            // app memory
            mImageWorker = new ImageFetcher(context, name);
            mImageWorker.setLoadingImage(resId);
            // The cast throws a ClassCastException if the context is not a FragmentActivity.
            mImageWorker.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), params);
            map.put(name, mImageWorker);
        }
        if (mImageWorker != null) {
            mImageWorker.setImageFadeIn(fadeIn);
        }
        return mImageWorker;
    }

    public static ImageFileFetcher getImageFileFetcher(Context context) {
        // The "file_" prefix keeps the file worker's entry apart from the URL worker's entry under
        // "media".
        return getImageFileFetcher(context, FILE_PREFIX + NAME, android.R.color.transparent);
    }

    public static ImageFileFetcher getImageFileFetcher(Context context, String name, int resId) {
        return getImageFileFetcher(context, name, resId, false);
    }

    public static ImageFileFetcher getImageFileFetcher(Context context, String name, int resId, boolean fadeIn) {
        ImageFileFetcher mImageWorker = (ImageFileFetcher) map.get(name);
        if (mImageWorker == null && context != null) {
            ImageCache.ImageCacheParams params = new ImageCache.ImageCacheParams(context, name);
            params.setMemCacheSizePercent(0.25f); // Set memory cache to 25% of
            // app memory
            mImageWorker = new ImageFileFetcher(context, name);
            mImageWorker.setLoadingImage(resId);
            mImageWorker.addImageCache(((FragmentActivity) context).getSupportFragmentManager(), params);
            map.put(name, mImageWorker);
        }
        mImageWorker.setImageFadeIn(fadeIn);
        return mImageWorker;
    }

    /**
     * sampleSize is passed straight to the worker's getBitmap. The result is null when no worker
     * could be made.
     */
    public static Bitmap getBitmap(String url, Context context, int sampleSize) {
        ImageFetcher mImageWorker = getImageFetcher(context);
        return mImageWorker != null ? mImageWorker.getBitmap(url, sampleSize) : null;
    }

    public static void loadImage(String url, ImageView imageView) {
        ImageFetcher mImageWorker = getImageFetcher(imageView.getContext());
        if (mImageWorker != null) {
            mImageWorker.loadImage(url, imageView);
        }
    }

    public static void loadImage(String url, ImageView imageView, int resId) {
        // resId takes effect only if this call creates the worker under "media".
        ImageFetcher mImageWorker = getImageFetcher(imageView.getContext(), NAME, resId);
        if (mImageWorker != null) {
            mImageWorker.loadImage(url, imageView);
        }
    }

    public static void loadImage(String url, ImageView imageView, int resId, boolean fadeIn) {
        ImageFetcher mImageWorker = getImageFetcher(imageView.getContext(), NAME, resId, fadeIn);
        if (mImageWorker != null) {
            mImageWorker.loadImage(url, imageView);
        }
    }

    public static void loadImage(String url, ImageView imageView, String name, int resId) {
        ImageFetcher mImageWorker = getImageFetcher(imageView.getContext(), name, resId);
        if (mImageWorker != null) {
            mImageWorker.loadImage(url, imageView);
        }
    }

    public static void loadImage(String url, ImageView imageView, String name, int resId, boolean fadeIn) {
        ImageFetcher mImageWorker = getImageFetcher(imageView.getContext(), name, resId, fadeIn);
        if (mImageWorker != null) {
            mImageWorker.loadImage(url, imageView);
        }
    }

    public static void loadImage(File file, ImageView imageView, int resId) {
        ImageFileFetcher mImageWorker = getImageFileFetcher(imageView.getContext(), FILE_PREFIX + NAME, resId);
        if (mImageWorker != null) {
            mImageWorker.loadImage(file, imageView, resId);
        }
    }

    /**
     * Only memory caches are cleared, and this is done for every worker in the map.
     */
    public static void deleteCache(Context context) {
        for (ImageResizer mImageWorker : map.values()) {
            if (mImageWorker != null) {
                mImageWorker.clearMemoryCache();
            }
        }

    }

    /**
     * name and resId are not used, so every worker's memory cache is cleared.
     */
    public static void deleteCache(Context context, String name, int resId) {
        for (ImageResizer mImageWorker : map.values()) {
            if (mImageWorker != null) {
                mImageWorker.clearMemoryCache();
            }
        }
    }

    public static void clearCache(Context context) {
        for (ImageResizer mImageWorker : map.values()) {
            if (mImageWorker != null) {
                mImageWorker.clearCache();
            }
        }

    }

    /**
     * name and resId are not used, and clearCache is called on every worker.
     */
    public static void clearCache(Context context, String name, int resId) {
        for (ImageResizer mImageWorker : map.values()) {
            if (mImageWorker != null) {
                mImageWorker.clearCache();
            }
        }
    }

    /**
     * Calls clearAllCache on every stored worker.
     */
    public static void clearAllCache(Context context) {
        for (ImageResizer mImageWorker : map.values()) {
            if (mImageWorker != null) {
                mImageWorker.clearAllCache();
            }
        }

    }

}
