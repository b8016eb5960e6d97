/*
 * Orders albums by name and supplies the resource ids of a title string and a text icon.
 */
package com.lorvavik.medialib.wmp.music.search;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.wmp.music.data.Album;

public class ComparatorTitle implements AbstractComparator<Album> {

	public int compare(Album lhs, Album rhs) {
		// Plain compareTo is case-sensitive, so "Zoo" sorts before "abba" because uppercase code
		// units come first.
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
