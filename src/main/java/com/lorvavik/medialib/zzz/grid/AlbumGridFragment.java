/*
 * Grid screen for albums: it creates one AlbumGridAdapter on first use, keyed by the "wmp.album"
 * prefix, and builds AlbumMultiChoice listeners over that adapter for multi-select.
 */
package com.lorvavik.medialib.zzz.grid;

import android.content.Context;
import android.view.MotionEvent;

import com.lorvavik.medialib.fragment.listing.AbstractMediaGridFragment;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.list.AlbumMultiChoice;

public class AlbumGridFragment extends AbstractMediaGridFragment<Album> {
	private AbstractMediaListAdapter<Album> adapter;

	/**
	 * @return the adapter
	 */
	@Override
	protected AbstractMediaListAdapter<Album> getAdapter(Context context) {
		if (adapter == null) {
			adapter = new AlbumGridAdapter(this.getPrefix());

		}

		return adapter;

	}

	@Override
	protected String getPrefix() {
		// Passed to the adapter and on to the view creator, where it picks the label-visibility
		// setting.
		return "wmp.album";
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {

	}

	@Override
	protected AbstractMultiChoice<Album> getMultiChoice(Context context) {

		// A new listener is built on each call, but always over the cached adapter. Header count 0
		// means list positions are used as adapter indices unchanged.
		return new AlbumMultiChoice(context, getAdapter(context), 0);
	}

}
