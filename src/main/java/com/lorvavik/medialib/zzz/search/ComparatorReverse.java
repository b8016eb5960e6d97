/*
 * Supplies the label and icon resource ids for the reverse sort option; its compare returns -1 for
 * every pair of albums.
 */
package com.lorvavik.medialib.zzz.search;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.zzz.data.Album;

public class ComparatorReverse implements AbstractComparator<Album>
{

	@Override
	public int compare(Album album1, Album album2)
	{
		return -1;
	}

	@Override
	public int getName()
	{
		return R.string.reverse;
	}

	@Override
	public int getImage()
	{
		return R.drawable.ic_action_av_repeat;
	}

}
