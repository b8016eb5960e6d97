/*
 * List screen for image albums. It caches one ImageAlbumListAdapter and builds multi-choice
 * helpers around it with the list's header count. It also adds the listing menu, handles the
 * refresh action itself and passes other menu items to the base fragment.
 */
package com.lorvavik.medialib.wmp.image.list;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListFragment;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;

public class ImageAlbumListFragment extends AbstractMediaListFragment<ImageAlbum> {
	
	private AbstractMediaListAdapter<ImageAlbum> adapter;
	
	public ImageAlbumListFragment() {
		super();
	}

	@Override
	protected AbstractMediaListAdapter<ImageAlbum> getAdapter(Context context) {
		if (adapter == null) {
			adapter = new ImageAlbumListAdapter();
		}
		return adapter;
	}

	@Override
	protected AbstractMultiChoice<ImageAlbum> getMultiChoice(Context context) {
		// The grid passes 0 here, but the list passes its current header count to the helper.
		return new ImageAlbumMultiChoice(context, getAdapter(context), getHeaderCount());
	}

	@Override
	protected String getPrefix() {
		return "wmp.image";
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// This menu is inflated before the base class adds its own items.
		inflater.inflate(R.menu.listing_list, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		int id = item.getItemId();
		// Refresh goes through getAdapter, so it acts on the cached adapter. Returning true marks
		// the item as handled, and any other id falls through to the base class.
		if (id == R.id.action_refresh) {
			getAdapter(getActivity()).refresh(getActivity(), true);
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {
	}
}
