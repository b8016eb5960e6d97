/*
 * Loads a cover image in the background over the player's own connection, shrunk to about a 128 dp
 * square, and retries on failure before falling back to the default notification image. The
 * constructor turns a full URL into a server-relative path. doInBackground reads the image bounds
 * first, picks a sample size, then decodes again from a fresh stream. Subclasses only supply what
 * happens with the result.
 */
package com.lorvavik.remote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;

public abstract class AbstractBuilderTask extends MyAsyncTask<Void, Void, Bitmap> {
    protected static final int IO_BUFFER_SIZE = 8 * 1024;
    protected Context context;
    protected String urlString;

    public AbstractBuilderTask(Context context, String urlString) {
	this.context = context;
	this.urlString = urlString;
	try {
	    this.urlString = this.urlString.replace("http://", "");
	    this.urlString = this.urlString.substring(this.urlString.indexOf('/') + 1);
	} catch (Exception e) {
	}
    }

    @Override
    protected Bitmap doInBackground(Void... arg0) {
	System.setProperty("http.keepAlive", "false");
	// Up to five attempts, 250 ms apart; a null decode fails in createBitmap and counts as a
	// failed attempt.
	for (int i = 0; i < 5; i++) {
	    try {
		int h = dipToPixels(context, 128);
		int w = h;
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inJustDecodeBounds = true;
		InputStream is = MPInterface.getMediaPlayer(context).getConnection().getStream(urlString);
		BitmapFactory.decodeStream(is, null, bitmapOptions);
		is.close();

		int scale = 1;
		// Grows the sample size while both sides would still exceed the target: with a 256 px
		// target, 1200x900 stops at 3 because 900/4 is 225.
		while (bitmapOptions.outHeight / (scale + 1) > h && bitmapOptions.outWidth / (scale + 1) > w) {
		    scale++;
		}

		is = MPInterface.getMediaPlayer(context).getConnection().getStream(urlString);
		bitmapOptions.inJustDecodeBounds = false;
		bitmapOptions.inSampleSize = scale;
		Bitmap original;
		try {
		    original = BitmapFactory.decodeStream(is, null, bitmapOptions);
		} finally {
		    is.close();
		}
		return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight());
	    } catch (Exception e) {
		e.printStackTrace();
		try {
		    Thread.sleep(250);
		} catch (Exception e2) {
		}
	    }
	}
	return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_default_img);
    }

    public static int dipToPixels(Context context, float dipValue) {
	DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

}
