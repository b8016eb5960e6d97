/*
 * Sorts videos by the natural order of their names; as the spinner's first entry it is the sort
 * restored when the filter is cleared.
 */
package com.lorvavik.medialib.wmp.video.search;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.wmp.video.data.Video;

public class ComparatorTitle implements AbstractComparator<Video> {

	public int compare(Video lhs, Video rhs) {
		return lhs.getName().compareTo(rhs.getName());
	}

	public int getName() {
		return R.string.title;
	}

	@Override
	public int getImage() {
		return R.drawable.ic_action_text;
	}
}
