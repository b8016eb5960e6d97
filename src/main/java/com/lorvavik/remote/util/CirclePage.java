/*
 * Returns a fixed count of 4, which circle views multiply their sizes by.
 */
package com.lorvavik.remote.util;

import android.content.Context;

public class CirclePage
{
	public static float getCount(Context context)
	{
		return 4;
	}
}
