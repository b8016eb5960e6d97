/*
 * Orders albums by ascending duration, since the difference is negative when the first is shorter,
 * and supplies the runtime label and icon resource ids.
 */
package com.lorvavik.medialib.zzz.search;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.zzz.data.Album;

public class ComparatorRuntime implements AbstractComparator<Album>
{

	@Override
	public int compare(Album album1, Album album2)
	{
		return album1.getDuration() - album2.getDuration();
	}

	@Override
	public int getName()
	{
		return R.string.runtime;
	}


	@Override
	public int getImage()
	{
		return R.drawable.ic_action_device_access_alarms;
	}

}
