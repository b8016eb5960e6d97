/*
 * Base pager adapter for the media player's extra buttons. The page count is the number of extra
 * buttons the player reports, and each page's width is an equal fraction set by CirclePage's
 * count, so several pages show side by side. Subclasses build the fragment for each position.
 * Every item is reported as changed, so the pager rebuilds its pages whenever the data set is
 * notified.
 */
package com.lorvavik.remote.fragments.extra;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.util.CirclePage;

public abstract class AbstractFragmentAdapter extends FragmentStatePagerAdapter {
	private float count = 0.0f;
	private int extraButtonCount = 0;
	protected Context context;

	private AbstractMediaPlayer mp;

	public AbstractFragmentAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		mp = MPInterface.getMediaPlayer(context);
		// A null extra-button list leaves the count at zero, so the pager shows no pages.
		if (mp.getExtraButtons(context) != null)
			extraButtonCount = mp.getExtraButtons(context).size();
		count = CirclePage.getCount(context);
	}

	@Override
	public Fragment getItem(int pos) {
		AbstractFragmentItem f = getExtraFragment(pos);
		return f;
	}

	public abstract AbstractFragmentItem getExtraFragment(int pos);

	@Override
	public int getCount() {
		return extraButtonCount;
	}

	@Override
	public float getPageWidth(int position) {
		// Width as a fraction of the pager: a count of 4 makes each page 0.25 wide, so four pages
		// fit across.
		return 1f / count;
	}

	@Override
	public int getItemPosition(Object object) {
		return FragmentStatePagerAdapter.POSITION_NONE;
	}
}
