package com.lorvavik.image.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * Image worker for local files: decodes them straight from the file, so only the memory cache is
 * used.
 */
public class ImageFileFetcher extends ImageResizer {

	public ImageFileFetcher(Context context, String name) {
		super(context, name);
	}

	/**
	 * Like loadImage, but with resId as the loading image of this load.
	 */
	public void loadImage(File file, ImageView imageView, int resId) {
		load(file, imageView, resId);
	}

	@Override
	protected Bitmap processBitmap(Object data) {
		File file = (File) data;
		return decodeSampledBitmapFromFile(file.getPath(), getMaxWidth(), getMaxHeight());
	}
}
