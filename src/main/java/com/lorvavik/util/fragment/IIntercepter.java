package com.lorvavik.util.fragment;

import android.view.MotionEvent;

public interface IIntercepter {
	/**
	 * 
	 * @return true if the event was processed by the fragment.
	 */
	public boolean intercept(MotionEvent event);
	
	/**
	 * the dispatchEvent method of the activity
	 * @param event
	 * this is not used to intercept the event but anyway if you wish to handle it, fire ahead!
	 */
	public void onDispatchEvent(MotionEvent event);
	/**
	 * No scroll state or position is passed to the fragment.
	 */
	public void onPageScrollStateChanged();
	public void onPageSelected();
}
