/*
 * Adds up, in the background, the sizes of the direct entries in each disk cache directory named
 * by the params. Running totals are published as progress, and a subclass receives them through
 * newCacheSize. A cancelled run returns -1, which onPostExecute skips.
 */
package com.lorvavik.image;

import android.content.Context;

import com.lorvavik.image.util.ImageCache;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.File;

public abstract class CacheCalculatorTask extends MyAsyncTask<String, Long, Long> {

	private Context context;

	public CacheCalculatorTask(Context context) {
		this.context = context;
	}

	@Override
	protected Long doInBackground(String... params) {
		long size = 0;
		// Reports zero first, so the display resets before any file has been counted.
		this.publishProgress(0L);
		
		for (int i = 0; i < params.length; i++) {
			File dir = ImageCache.getDiskCacheDir(getContext(), params[i]);
			File[] files = dir.listFiles();
			if (files == null) {
				continue;
			}

			for (File file : files) {
				size += file.length();
				publishProgress(size);
				if (isCancelled()){
					break;
				}
			}
			if (isCancelled()){
				break;
			}
		}
		if (isCancelled()){
			return -1L;
		}
		return size;
	}
	
	@Override
	protected void onProgressUpdate(Long... values) {
		if (values[0] >= 0){
			newCacheSize(values[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Long result) {
		if (result >= 0){
			newCacheSize(result);
		}
	}
	
	public Context getContext() {
		return context;
	}

	/**
	 * Divides by 1024 × 1024. For example, 1572864 bytes gives "1.50 MB".
	 */
	public String format(Long size){
		float b = 1024;
		float mb = b * b;
		float cacheSize = size / mb;
		return String.format("%.2f MB", cacheSize);
	}

	public abstract void newCacheSize(Long size);

}
