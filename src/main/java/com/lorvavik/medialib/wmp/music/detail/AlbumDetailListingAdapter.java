/*
 * Pager adapter for album details: each page is a new AlbumDetailListFragment holding only its
 * position, and the AlbumData singleton serves as the shared data source.
 */
package com.lorvavik.medialib.wmp.music.detail;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListingAdapter;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.AlbumData;

public class AlbumDetailListingAdapter extends AbstractDetailListingAdapter<Album>{

	public AlbumDetailListingAdapter(FragmentManager fm, Context context) {
		super(fm, context);
	}

	@Override
	public AlbumDetailListFragment getItem(int pos) {
		return AlbumDetailListFragment.newInstance(pos);
	}

	@Override
	public AbstractMediaData<Album> getMediaData() {
		return AlbumData.getInstance();
	}

	

	
}
