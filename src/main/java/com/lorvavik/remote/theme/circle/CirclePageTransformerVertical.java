/*
 * Vertical counterpart of the circle page transformer: it hides pages more than one page away and
 * shifts a CircleViewVertical inside in-range pages by a height-based offset scaled by the count
 * from CirclePage.
 */
package com.lorvavik.remote.theme.circle;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.remote.util.CirclePage;
import com.lorvavik.remote.view.CircleViewVertical;

public class CirclePageTransformerVertical implements ViewPager.PageTransformer {
	private static float MIN_SCALE = 0.85f;
	private static float MIN_ALPHA = 0.5f;

	private float count; 

	public CirclePageTransformerVertical(Context context) {
		super();
		count = CirclePage.getCount(context);
	}
	
	@Override
	public void transformPage(View view, float position) {
		float pageWidth = view.getWidth() * count;
		float pageHeight = view.getHeight() * count;

		if (position < -1) { // [-Infinity,-1)
			// This page is way off-screen to the left.
			view.setAlpha(0);

		} else if (position <= 1) { // [-1,1]
			view.setAlpha(1);
			View circleView = view.findViewById(R.id.circle_view);
			// The instanceof test is false for null and for other view types, so those pages only
			// get their alpha set.
			if (circleView instanceof CircleViewVertical) {
				CircleViewVertical cv = (CircleViewVertical) circleView;
				if (cv != null) {
					// With a scaled height of 600, position 0.5 gives -300 + 300 = 0, and position
					// 0 gives 300.
					cv.setOffset((int) (-position * pageHeight + pageHeight / 2f));
				}
			}

		} else { // (1,+Infinity]
			// This page is way off-screen to the right.
			view.setAlpha(0);
		}
	}
}
