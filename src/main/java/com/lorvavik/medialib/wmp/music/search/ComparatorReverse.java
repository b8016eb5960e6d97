/*
 * Sort choice labelled with the reverse string; its compare returns -1 for every pair of albums,
 * whatever they contain.
 */
package com.lorvavik.medialib.wmp.music.search;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.wmp.music.data.Album;

public class ComparatorReverse implements AbstractComparator<Album> {

	@Override
	public int getName() {
		return R.string.reverse;
	}

	@Override
	public int getImage() {
		return R.drawable.ic_action_av_repeat;
	}

	@Override
	public int compare(Album lhs, Album rhs) {
		return -1;
	}
	
}
