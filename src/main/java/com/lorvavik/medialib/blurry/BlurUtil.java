package com.lorvavik.medialib.blurry;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java: two passes of a box blur, each done horizontally and vertically,
 * which comes close to a gaussian blur.
 */
public class BlurUtil {
	private static final int PASSES = 2;

	/**
	 * Returns a blurred copy of src; src itself is not changed. radius is in pixels of src, so a
	 * sampled-down bitmap gets a stronger blur. A null src gives null.
	 */
	public static Bitmap blur(Bitmap src, int radius, Context context) {
		if (src == null) {
			return null;
		}
		Bitmap bitmap = src.copy(Bitmap.Config.ARGB_8888, true);
		if (bitmap == null || radius < 1) {
			return bitmap;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		int[] tmp = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		for (int i = 0; i < PASSES; i++) {
			// Each call blurs the rows and writes them transposed, so the second call blurs the
			// columns and turns the image back.
			blurRows(pixels, tmp, w, h, radius);
			blurRows(tmp, pixels, h, w, radius);
		}
		bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
		return bitmap;
	}

	/**
	 * Averages every pixel of in (w x h) with radius neighbours on each side of its row, edges
	 * repeated, and writes the result transposed into out (h x w).
	 */
	private static void blurRows(int[] in, int[] out, int w, int h, int radius) {
		int div = 2 * radius + 1;
		int last = w - 1;
		for (int y = 0; y < h; y++) {
			int row = y * w;
			int a = 0, r = 0, g = 0, b = 0;
			for (int i = -radius; i <= radius; i++) {
				int p = in[row + Math.min(last, Math.max(i, 0))];
				a += p >>> 24;
				r += (p >> 16) & 0xff;
				g += (p >> 8) & 0xff;
				b += p & 0xff;
			}
			for (int x = 0; x < w; x++) {
				out[x * h + y] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
				// Slide the window one pixel to the right.
				int pIn = in[row + Math.min(last, x + radius + 1)];
				int pOut = in[row + Math.max(0, x - radius)];
				a += (pIn >>> 24) - (pOut >>> 24);
				r += ((pIn >> 16) & 0xff) - ((pOut >> 16) & 0xff);
				g += ((pIn >> 8) & 0xff) - ((pOut >> 8) & 0xff);
				b += (pIn & 0xff) - (pOut & 0xff);
			}
		}
	}
}
