/*
 * Orders albums by duration, shortest first, and gives the runtime label and alarm icon for the
 * spinner.
 */
package com.lorvavik.medialib.wmp.music.search;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.wmp.music.data.Album;

public class ComparatorRuntime implements AbstractComparator<Album>{

	@Override
	public int getName() {
		return R.string.runtime;
	}

	@Override
	public int getImage() {
		return com.lorvavik.file.R.drawable.ic_action_device_access_alarms;
	}

	@Override
	public int compare(Album lhs, Album rhs) {
		// Difference of durations: 300 against 200 gives 100, a positive value, so the 300 album
		// sorts after.
		return lhs.getDuration() - rhs.getDuration();
	}
	
}
