package com.lorvavik.util.fragment;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base fragment for pages of an {@link IntercepterViewPager}. The defaults never intercept and
 * ignore the pager's callbacks.
 */
public abstract class AbstractFramgent extends Fragment implements IIntercepter {

	@Override
	public boolean intercept(MotionEvent event) {
		return false;
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {
	}

	@Override
	public void onPageScrollStateChanged() {
	}

	@Override
	public void onPageSelected() {
	}

	/**
	 * @return true if the raw (screen) position of the event lies inside the on-screen bounds of v.
	 */
	protected boolean intercept(MotionEvent ev, View v) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		float x = ev.getRawX();
		float y = ev.getRawY();
		return x >= location[0] && x < location[0] + v.getWidth()
				&& y >= location[1] && y < location[1] + v.getHeight();
	}
}
