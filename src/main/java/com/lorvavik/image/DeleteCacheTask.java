/*
 * Deletes, in the background, the direct entries of each disk cache directory named by the params.
 * The subclass's start() runs before the work and finish() runs after it.
 */
package com.lorvavik.image;

import android.content.Context;

import com.lorvavik.image.util.ImageCache;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.File;

public abstract class DeleteCacheTask extends MyAsyncTask<String, Void, Void> {

	private Context context;

	public DeleteCacheTask(Context context) {
		this.context = context;
	}
	
	@Override
	protected void onPreExecute() {
		this.start();
	}

	@Override
	protected Void doInBackground(String... params) {

		for (int i = 0; i < params.length; i++) {
			File dir = ImageCache.getDiskCacheDir(this.context, params[i]);
			File[] files = dir.listFiles();
			// listFiles gives null when the directory is missing or cannot be read, so that name
			// is skipped.
			if (files == null) {
				continue;
			}

			for (File file : files) {
				// The result of delete is not checked, so a file that cannot be removed is passed
				// over silently.
				file.delete();
				if (isCancelled()){
					break;
				}
			}
			if (isCancelled()){
				return null;
			}
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.finish();
	}

	public abstract void finish();

	public abstract void start();
}
