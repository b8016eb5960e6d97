/*
 * Transforms pager pages: any page more than one page away is made invisible, and for pages in
 * range the circle view inside the page is shifted in proportion to the swipe position. The page
 * width is scaled by the count from CirclePage.
 */
package com.lorvavik.remote.theme.circle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.remote.util.CirclePage;
import com.lorvavik.remote.view.CircleView;

public class CirclePageTransformer implements ViewPager.PageTransformer {
	private static float MIN_SCALE = 0.85f;
	private static float MIN_ALPHA = 0.5f;

	private float count; 

	public CirclePageTransformer(Context context) {
		super();
		count = CirclePage.getCount(context);
	}
	
	@Override
	public void transformPage(View view, float position) {
		// Offset = -position * W + W / 2. With a scaled width W of 800, position 0 gives 400,
		// position 1 gives -400 and position -1 gives 1200.
		float pageWidth = view.getWidth() * count;
		float pageHeight = view.getHeight() * count;

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0);

		} else if (position <= 1) { // [-1,1]
			view.setAlpha(1);
			CircleView cv = (CircleView) view.findViewById(R.id.circle_view);
			// Pages without a circle_view only have their alpha set.
			if (cv != null) {
				cv.setOffset((int) (-position * pageWidth + pageWidth / 2f));
			}

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}
	}
}
