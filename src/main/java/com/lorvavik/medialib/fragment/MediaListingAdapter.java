/*
 * Pager adapter over a list of fragments. Page 0 takes a share of the pager width from the
 * search_relative resource, read as a percentage, and every other page takes the full width. For
 * example, a value of 40 gives a width of 0.4.
 */
package com.lorvavik.medialib.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvavik.medialib.R;

import java.util.List;

public class MediaListingAdapter extends FragmentStatePagerAdapter {

	private Context context;
	private List<Fragment> fragments;
	
	public MediaListingAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm);
		this.context = context;
		setFragments(fragments);
	}

	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public float getPageWidth(int position) {
		return ((position==0)?(context.getResources().getInteger(R.integer.search_relative)/100f): 1f);
	}
	
	public void setFragments(List<Fragment> fragments){
		// The list is kept by reference, so setFragment changes the caller's list.
		this.fragments = fragments;
		notifyDataSetChanged();
	}
	
	public void setFragment(int pos, Fragment fragment){
		fragments.set(pos, fragment);
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemPosition(Object object){
		// Returning POSITION_NONE makes each notifyDataSetChanged rebuild every page rather than
		// keep existing ones.
		return POSITION_NONE;
	}
}
