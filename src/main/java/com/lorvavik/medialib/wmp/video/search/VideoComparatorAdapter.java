/*
 * Lists the video sort options for the search panel's sort spinner.
 */
package com.lorvavik.medialib.wmp.video.search;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.data.AbstractComparatorAdapter;
import com.lorvavik.medialib.wmp.video.data.Video;

import java.util.List;

public class VideoComparatorAdapter extends AbstractComparatorAdapter<Video> {

	@Override
	protected void init(List<AbstractComparator<Video>> comparators) {
		// The add order fixes the spinner positions: title 0, runtime 1, reverse 2; clearing the
		// filter selects position 0.
		comparators.add(new ComparatorTitle());
		comparators.add(new ComparatorRuntime());
		comparators.add(new ComparatorReverse());
	}
}
