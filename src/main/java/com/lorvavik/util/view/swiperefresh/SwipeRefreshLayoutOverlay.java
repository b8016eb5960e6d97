package com.lorvavik.util.view.swiperefresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout for content that scrolls under a translucent action bar. setTopMargin moves
 * the spinner down by the bar, so it comes out below it instead of behind it. The nested
 * OnRefreshListener is SwipeRefreshLayout's.
 */
public class SwipeRefreshLayoutOverlay extends SwipeRefreshLayout {
	/**
	 * SwipeRefreshLayout's defaults in dp: the spinner starts hidden one diameter above the top
	 * and rests 64 dp lower while refreshing.
	 */
	private static final int CIRCLE_DIAMETER = 40;
	private static final int SPINNER_OFFSET = 64;

	public SwipeRefreshLayoutOverlay(Context context) {
		super(context);
	}

	public SwipeRefreshLayoutOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param px height covered at the top, e.g. action bar plus status bar; 0 gives the default
	 *            positions
	 */
	public void setTopMargin(int px) {
		float density = getResources().getDisplayMetrics().density;
		int start = px - (int) (CIRCLE_DIAMETER * density);
		int end = start + (int) (SPINNER_OFFSET * density);
		setProgressViewOffset(false, start, end);
	}
}
