package com.lorvavik.remote.voice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Full-width pages, one per fragment, in list order. The context is not needed.
 */
public class FragmentAdapter extends FragmentStatePagerAdapter {

	private List<Fragment> fragments;

	public FragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
