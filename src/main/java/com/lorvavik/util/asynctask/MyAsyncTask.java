/*
 * Runs an AsyncTask in parallel on the shared thread pool where the platform allows, otherwise
 * through plain execute.
 */
package com.lorvavik.util.asynctask;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

public abstract class MyAsyncTask<A,B,C> extends AsyncTask<A, B, C> {

	@SuppressLint("NewApi")
	public AsyncTask<A, B, C> executeSafe(A... params) {
        // From Honeycomb on, plain execute runs tasks one at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
        else {
        	return super.execute(params);
        }
    }
	
}
