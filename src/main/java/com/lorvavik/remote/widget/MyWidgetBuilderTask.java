/*
 * Widget-specific builder task that hands its finished bitmap to Widget.setBitmap and substitutes
 * the default notification image when the result is null.
 */
package com.lorvavik.remote.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import at.lorvavik.remote.R;

public class MyWidgetBuilderTask extends AbstractBuilderTask {

    public MyWidgetBuilderTask(Context context, String urlString) {
	super(context, urlString);
    }

    @Override
    protected void onPostExecute(Bitmap result) {
	if (result == null) {
	    result = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_default_img);
	}
	Widget.setBitmap(context, result);
    }

}
