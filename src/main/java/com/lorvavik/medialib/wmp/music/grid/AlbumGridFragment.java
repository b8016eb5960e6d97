/*
 * Grid screen for albums that lazily creates one AlbumGridAdapter with the "wmp.album" prefix and
 * reuses it. Its multi-select handler is an AlbumMultiChoice over that same adapter with a header
 * count of 0, so grid positions are used unchanged as adapter indices. Touch events dispatched to
 * it are ignored.
 */
package com.lorvavik.medialib.wmp.music.grid;

import android.content.Context;
import android.view.MotionEvent;

import com.lorvavik.medialib.fragment.listing.AbstractMediaGridFragment;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.list.AlbumMultiChoice;

public class AlbumGridFragment extends AbstractMediaGridFragment<Album> {
	private AbstractMediaListAdapter<Album> adapter;

	@Override
	public void onDispatchEvent(MotionEvent event) {

	}

	@Override
	protected AbstractMediaListAdapter<Album> getAdapter(Context context) {
		if (adapter == null) {
			adapter = new AlbumGridAdapter(getPrefix());
		}
		return adapter;
	}

	@Override
	protected String getPrefix() {
		return "wmp.album";
	}

	@Override
	protected AbstractMultiChoice<Album> getMultiChoice(Context context) {
		return new AlbumMultiChoice(context, getAdapter(context), 0);
	}
}
