/*
 * Shows a cover bitmap in the media notification once it is ready. When the load yields no bitmap,
 * a bundled default image is used, so the notification always gets an image before it is rebuilt.
 */
package com.lorvavik.remote.notification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.widget.AbstractBuilderTask;

public class MyNotificationBuilderTask extends AbstractBuilderTask
{
	public MyNotificationBuilderTask(Context context, String path)
	{
		super(context, path);
	}
	
	@Override
	protected void onPostExecute(Bitmap result) 
	{
		Bitmap bitmap = null;
		
		if(result != null)
		{
			bitmap = result;
		}
		else
		{
			bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification_default_img);
		}
		// The bitmap must be stored before the rebuild, because buildRealNotification reads the
		// stored bitmap field.
		MPInterface.getNotificationRemote(context).setBitmap(bitmap);
		MPInterface.getNotificationRemote(context).buildRealNotification(context);	
	}
}
