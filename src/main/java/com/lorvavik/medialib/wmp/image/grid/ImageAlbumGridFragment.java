/*
 * Grid screen for image albums that creates one ImageAlbumGridAdapter on first request and hands
 * that same adapter to each multi-choice helper it builds, with a header count of zero.
 */
package com.lorvavik.medialib.wmp.image.grid;

import android.content.Context;
import android.view.MotionEvent;

import com.lorvavik.medialib.fragment.listing.AbstractMediaGridFragment;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.list.ImageAlbumMultiChoice;

public class ImageAlbumGridFragment extends AbstractMediaGridFragment<ImageAlbum> {
	
	private AbstractMediaListAdapter<ImageAlbum> adapter;
	
	public ImageAlbumGridFragment() {
		super();
	}

	@Override
	protected AbstractMediaListAdapter<ImageAlbum> getAdapter(Context context) {
		// Cached so that later calls, including the one inside getMultiChoice, share one adapter
		// and its selection state.
		if (adapter == null) {
			adapter = new ImageAlbumGridAdapter(getPrefix());
		}
		return adapter;
	}

	@Override
	protected AbstractMultiChoice<ImageAlbum> getMultiChoice(Context context) {
		return new ImageAlbumMultiChoice(context, getAdapter(context), 0);
	}

	@Override
	protected String getPrefix() {
		// The list fragment returns the same prefix, so both screens pass the same key to
		// prefix-based lookups such as AbstractMediaGridFragment.isLabel.
		return "wmp.image";
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {
	}
}
