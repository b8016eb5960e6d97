/*
 * Lets the current page's fragment claim touch events before the pager does, and forwards page
 * events to fragments. Both apply only with a FragmentStatePagerAdapter, whose instantiateItem
 * hands back the fragment for a position; fragments implementing IIntercepter get the calls, and
 * any other page behaves as in a plain ViewPager.
 */
package com.lorvavik.util.fragment;

import android.content.Context;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A viewPager that will take onInterceptTouchEvent from an implemented event if it is a {@link IIntercepter}.
 * if not, everything behaves as in ViewPager.
 *
 */
public class IntercepterViewPager extends ViewPager {

	String TAG = "IVP";
	private boolean touch = false;
	public IntercepterViewPager(Context context) {
		super(context);
		// Registers the forwarding listener; setting another listener later would replace it.
		setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	public IntercepterViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		PagerAdapter adapter = getAdapter();
		if(adapter instanceof FragmentStatePagerAdapter)
		{
			Object f = adapter.instantiateItem(this, getCurrentItem());
			if(f != null && f instanceof IIntercepter) {
				IIntercepter af = (IIntercepter) f;
				if(af.intercept(ev)) {
					// Returning false keeps the pager from taking the gesture, so it goes on to
					// the page's own views.
					return false;
				}
			}
		}
			
		// Exceptions from the base interception are swallowed and treated as not intercepting.
		try {
			return super.onInterceptTouchEvent(ev);
		}
		catch (Exception e) {}
		
		return false;
	}
	
	public class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			PagerAdapter adapter = getAdapter();
			if(adapter instanceof FragmentStatePagerAdapter)
			{
				// Notifies the items kept around the current item, within the offscreen page limit.
				int first = Math.max(0, getCurrentItem() - getOffscreenPageLimit());
				// Covers the pages kept alive around the current one, e.g. current 3, limit 1,
				// count 4 gives pages 2 to 3.
				int last = Math.min(adapter.getCount() - 1, getCurrentItem() + getOffscreenPageLimit());
				for(int i = first; i <= last; ++ i) {
					Object f = adapter.instantiateItem(IntercepterViewPager.this, i);
					if(f != null && f instanceof IIntercepter) {
						IIntercepter af = (IIntercepter) f;
						af.onPageScrollStateChanged();
					}
				}
				
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int pos) {
			PagerAdapter adapter = getAdapter();
			if(adapter instanceof FragmentStatePagerAdapter)
			{
				// Only the newly selected page is notified, not its neighbours.
				Object f = adapter.instantiateItem(IntercepterViewPager.this, pos);
				if(f != null && f instanceof IIntercepter) {
					IIntercepter af = (IIntercepter) f;
					af.onPageSelected();
				}
				
			}
			
			
		}
		
	}
	


}
