/*
 * Page transformer for a ViewPager that keeps the Context it was built with. transformPage is
 * given each page and its position relative to the current page.
 */
package com.lorvavik.remote.theme;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

public class PlaylistPageTransformer implements ViewPager.PageTransformer
{

	private Context context;

	public PlaylistPageTransformer(Context context)
	{
		this.context = context;
	}

	@Override
	public void transformPage(View view, float position)
	{
		float offset = view.getWidth() * position;
	}

}
