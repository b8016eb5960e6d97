/*
 * Announces loading start, end and error as broadcasts whose intents carry only these action
 * strings, so receivers must register for the same actions.
 */
package com.lorvavik.medialib.data;

import android.content.Context;
import android.content.Intent;

public class LoadingUtil {

	public static final String LOADING_END = "at.lorvavik.loading.END";
	public static final String LOADING_START = "at.lorvavik.loading.START";
	public static final String LOADING_ERROR = "at.lorvavik.loading.ERROR";

	public static void startLoading(Context context) {
		context.sendBroadcast(new Intent(LOADING_START));
	}

	public static void stopLoading(Context context) {
		context.sendBroadcast(new Intent(LOADING_END));
	}

	public static void errorLoading(Context context) {
		context.sendBroadcast(new Intent(LOADING_ERROR));
	}

}
