/*
 * Feeds the album detail pager with one new AlbumDetailListFragment for each position, taking the
 * album list from the AlbumData singleton.
 */
package com.lorvavik.medialib.zzz.detail;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListingAdapter;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.data.AlbumData;

public class AlbumDetailListingAdapter extends AbstractDetailListingAdapter<Album> {

    public AlbumDetailListingAdapter(FragmentManager fm, Context context) {
		super(fm, context);
	}
	@Override
	public AlbumDetailListFragment getItem(int position) {
		return AlbumDetailListFragment.newInstance(position);
	}
	@Override
	public AbstractMediaData<Album> getMediaData() {
		return AlbumData.getInstance();
	}

}
