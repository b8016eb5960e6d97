/*
 * Base for media fragments that listen for item clicks on an adapter view. It never intercepts
 * touch events and ignores page selection, and it declares no item-click handler itself.
 */
package com.lorvavik.medialib.fragment;

import android.view.MotionEvent;
import android.widget.AdapterView;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.lorvavik.util.fragment.IIntercepter;

public abstract class AbstractMediaFragment<MEDIA extends AbstractMedia> extends AbstractFramgent implements AdapterView.OnItemClickListener, IIntercepter, IFragmentView {

	@Override
	public boolean intercept(MotionEvent event) {
		return false;
	}
	
	@Override
	public void onPageSelected() {
	}
	
	/**
	 * Subclasses fill this adapter with their own media items.
	 */
	protected AbstractMediaListAdapter<MEDIA> adapter;

}
