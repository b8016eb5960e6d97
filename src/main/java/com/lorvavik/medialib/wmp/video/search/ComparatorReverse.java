/*
 * Provides a video sort option labelled with the reverse string and the repeat action icon; the
 * sort spinner lists it third.
 */
package com.lorvavik.medialib.wmp.video.search;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.wmp.video.data.Video;

public class ComparatorReverse implements AbstractComparator<Video> {

	public int compare(Video lhs, Video rhs) {
		return -1;
	}

	public int getName() {
		return R.string.reverse;
	}

	@Override
	public int getImage() {
		return R.drawable.ic_action_av_repeat;
	}
}
