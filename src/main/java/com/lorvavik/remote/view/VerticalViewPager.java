package com.lorvavik.remote.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * ViewPager that pages up and down. Touch events reach the horizontal pager with x and y swapped,
 * and every page is moved from its horizontal place to the matching vertical one. A page
 * transformer set by the caller runs after that move.
 */
public class VerticalViewPager extends ViewPager {

	public VerticalViewPager(Context context) {
		this(context, null);
	}

	public VerticalViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPageTransformer(true, null);
		setOverScrollMode(OVER_SCROLL_NEVER);
	}

	@Override
	public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
		super.setPageTransformer(reverseDrawingOrder, new VerticalPageTransformer(transformer));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		// Swapped back, so the children get the event as it was.
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(swapXY(ev));
	}

	/**
	 * Maps the point to the other axis, scaled to the view's size: the y share of the height
	 * becomes the same x share of the width and the other way round.
	 */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width > 0 && height > 0) {
			float newX = (ev.getY() / height) * width;
			float newY = (ev.getX() / width) * height;
			ev.setLocation(newX, newY);
		}
		return ev;
	}

	private static class VerticalPageTransformer implements PageTransformer {
		private final PageTransformer next;

		VerticalPageTransformer(PageTransformer next) {
			this.next = next;
		}

		@Override
		public void transformPage(View page, float position) {
			// position 1 is the page below the current one, -1 the one above.
			page.setTranslationX(page.getWidth() * -position);
			page.setTranslationY(page.getHeight() * position);
			if (next != null) {
				next.transformPage(page, position);
			}
		}
	}
}
