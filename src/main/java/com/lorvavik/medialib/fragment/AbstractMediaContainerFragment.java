/*
 * Shows a list page and a detail page inside this fragment's child fragment manager, and moves
 * between them when a matching broadcast arrives. When the fragment is attached it registers a
 * receiver for the action MEDIA_CLICK plus the subclass prefix. A matching intent sets mode to
 * DETAIL and calls switchFragment with the intent's "pos" extra. switchFragment keeps the list
 * page as the first back-stack entry, pushes the detail page as a second entry, or pops back to
 * the list. mode and fragments are static, so all instances share them.
 */
package com.lorvavik.medialib.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.fragment.AbstractFramgent;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMediaContainerFragment<MEDIA extends AbstractMedia> extends AbstractFramgent implements IFragmentView {

	protected final static int LISTING = 0;
	protected final static int DETAIL = 1;
	public final static String MEDIA_CLICK = "media.click.";
	/**
	 * Shared by every instance. It is set by the receiver and by onCreateView, and forceListing
	 * can override it.
	 */
	protected static int mode = LISTING;
	/**
	 * Holds the list page at index 0 and the detail page at index 1, filled by switchFragment.
	 * Until then the view getters return empty arrays.
	 */
	protected static Fragment[] fragments = null;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		IntentFilter filter = new IntentFilter();
		// Appending the prefix means each subclass receives only clicks sent for its own prefix.
		filter.addAction(MEDIA_CLICK + getPrefix());
		activity.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDetach() {
		getActivity().unregisterReceiver(receiver);
		super.onDetach();
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(MEDIA_CLICK + getPrefix())){
				mode = DETAIL;
				// This position reaches getDetailFragment only when no fragment tagged
				// "fragment2_1" exists yet.
				int pos = intent.getExtras().getInt("pos");
				switchFragment(pos);
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		ViewGroup vg = (ViewGroup)inflater.inflate(R.layout.medialib_container, container, false);
		
		// Fewer than two entries means the detail page is not on the stack, so a DETAIL mode left
		// by another instance must not push one here.
		if(getChildFragmentManager().getBackStackEntryCount()<2){
			mode = LISTING;
		}

		switchFragment();
		
		return vg;
	}


	protected void switchFragment(){
		switchFragment(0);
	}
	
	protected void switchFragment(int detailPos){
		if(forceListing()){
			mode = LISTING;
		}
		// Without an activity the whole switch is skipped, including the forced listing mode.
		if(getActivity()!=null){
			FragmentManager fm = getChildFragmentManager();

			// Removing the activity as a listener before adding it keeps it registered only once
			// across repeated calls.
			if(getActivity() instanceof FragmentManager.OnBackStackChangedListener){
				fm.removeOnBackStackChangedListener((FragmentManager.OnBackStackChangedListener)getActivity());
				fm.addOnBackStackChangedListener((FragmentManager.OnBackStackChangedListener)getActivity());
			}
			
			// Fragments found by tag are reused, so only missing ones are built by the subclass
			// factories.
			Fragment fl = fm.findFragmentByTag("fragment2_0");
			if(fl == null){
				fl = getListFragment();
			}
			Fragment fd = fm.findFragmentByTag("fragment2_1");
			if(fd == null){
				fd = getDetailFragment(detailPos);
			}
			if(fragments == null){
				fragments = new Fragment[2];
			}
			fragments[0] = fl;
			fragments[1] = fd;
			
			// An empty stack always gets the list page first, so the list is entry 0.
			if(fm.getBackStackEntryCount()==0){
				fm.beginTransaction().replace(R.id.main, fl, "fragment2_0").addToBackStack("fragment2_0").commit();
			}
			// The detail page is pushed only when the list page is the single entry, so a second
			// click while detail is showing adds nothing.
			if (mode == DETAIL && fm.getBackStackEntryCount()==1){
				fm.beginTransaction().replace(R.id.main, fd, "fragment2_1").addToBackStack("fragment2_1").commit();
			} else if (mode == LISTING && fm.getBackStackEntryCount()>1){

				// Pops are queued, so executePendingTransactions runs them before the list page is
				// added again. For example, two entries are both popped and the list returns as
				// the only entry.
				for(int count = fm.getBackStackEntryCount(); count>0; count--){
					fm.popBackStack();
				}
				fm.executePendingTransactions();
				fm.beginTransaction().replace(R.id.main, fl, "fragment2_0").addToBackStack("fragment2_0").commit();
			}
			// Running the commits now keeps the back-stack count accurate for the next call.
			fm.executePendingTransactions();
		}
	}
	
	
	protected abstract Fragment getListFragment();
	protected abstract Fragment getDetailFragment(int detailPos);
	public abstract String getPrefix();
	/**
	 * Subclasses return true to always show the list page, whatever mode holds.
	 */
	protected boolean forceListing(){
		return false;
	}
	
	@Override
	public void onDispatchEvent(MotionEvent event) {
	}
	
	@Override
	public boolean intercept(MotionEvent event) {
		return false;
	}

	@Override
	public void onPageSelected() {
	}
	
	@Override
	public View[] getMainViews(boolean useMargins) {
		// Views are collected from the list page and then the detail page. A page that is not an
		// IFragmentView, or returns null, adds nothing.
		List<View> list = new ArrayList<View>();
		if(fragments!=null){
			for(Fragment frag : fragments){
				Fragment f = frag;
				if(f instanceof IFragmentView){
					IFragmentView fv = (IFragmentView)f;
					View[] views = fv.getMainViews(useMargins);
					if(views!=null){
						for(View v : views){
							list.add(v);
						}
					}
				}
			}
		}
		return list.toArray(new View[0]);
	}
	
	@Override
	public View[] getTopViews(boolean useMargins) {
		List<View> list = new ArrayList<View>();
		if(fragments!=null){
			for(Fragment frag : fragments){
				Fragment f = frag;
				if(f instanceof IFragmentView){
					IFragmentView fv = (IFragmentView)f;
					View[] views = fv.getTopViews(useMargins);
					if(views!=null){
						for(View v : views){
							list.add(v);
						}
					}
				}
			}
		}
		return list.toArray(new View[0]);
	}
	
	@Override
	public View[] getBottomViews(boolean useMargins) {
		List<View> list = new ArrayList<View>();
		if(fragments!=null){
			for(Fragment frag : fragments){
				Fragment f = frag;
				if(f instanceof IFragmentView){
					IFragmentView fv = (IFragmentView)f;
					View[] views = fv.getBottomViews(useMargins);
					if(views!=null){
						for(View v : views){
							list.add(v);
						}
					}
				}
			}
		}
		return list.toArray(new View[0]);
	}
}
