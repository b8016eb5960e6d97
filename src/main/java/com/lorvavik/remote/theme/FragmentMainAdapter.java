/*
 * Pager adapter over a fixed list of fragments, where each page's width is looked up by its
 * position in the widths array. The short constructor gives page 0 full width (1f) and page 1 the
 * playlist's relative page width.
 */
package com.lorvavik.remote.theme;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvavik.remote.util.PlaylistPage;

import java.util.List;

public class FragmentMainAdapter extends FragmentStatePagerAdapter
{
	private List<Fragment> fragments;
	private Context context;
	private float[] widths;

	public FragmentMainAdapter(FragmentManager fm, Context context, List<Fragment> frags)
	{
		this(fm, context, frags, 1f, PlaylistPage.getRelativePageWidth(context));
	}

	public FragmentMainAdapter(FragmentManager fm, Context context, List<Fragment> frags, float... widths)
	{
		super(fm);
		this.fragments = frags;
		this.context = context;
		this.widths = widths;
	}

	@Override
	public Fragment getItem(int pos)
	{
		return this.fragments.get(pos);
	}

	@Override
	public int getCount()
	{
		return this.fragments.size();
	}

	@Override
	public float getPageWidth(int position)
	{
		return widths[position];
	}

	@Override
	public int getItemPosition(Object object)
	{
		// POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged
		// instead of keeping the existing ones.
		return POSITION_NONE;
	}
}
