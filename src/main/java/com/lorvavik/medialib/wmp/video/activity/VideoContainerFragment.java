/*
 * Video container that shows VideoFragmentListing as its list, has no detail page because
 * getDetailFragment returns null, and uses the prefix wmp.video.
 */
package com.lorvavik.medialib.wmp.video.activity;

import android.support.v4.app.Fragment;

import com.lorvavik.medialib.fragment.AbstractMediaContainerFragment;
import com.lorvavik.medialib.wmp.video.data.Video;

public class VideoContainerFragment extends AbstractMediaContainerFragment<Video>{

	@Override
	protected Fragment getListFragment() {
		return new VideoFragmentListing();
	}

	@Override
	protected Fragment getDetailFragment(int pos) {
		return null;
	}

	@Override
	public String getPrefix() {
		return "wmp.video";
	}	
}
