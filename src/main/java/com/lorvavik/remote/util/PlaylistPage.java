/*
 * Reads the playlist_width integer resource and divides it by 100, so 40 becomes 0.4.
 */
package com.lorvavik.remote.util;

import android.content.Context;

import at.lorvavik.remote.R;

public class PlaylistPage
{
	public static float getRelativePageWidth(Context context)
	{
		return context.getResources().getInteger(R.integer.playlist_width) / 100.f;
	}
}
