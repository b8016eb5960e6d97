/*
 * Blurs a bitmap with the given radius by passing all three arguments unchanged to the media
 * library's BlurUtil.
 */
package com.lorvavik.util.image;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Same blur as com.lorvavik.medialib.blurry.BlurUtil.
 */
public class BlurUtil {

	public static Bitmap blur(Bitmap src, int radius, Context context) {
		return com.lorvavik.medialib.blurry.BlurUtil.blur(src, radius, context);
	}
}
