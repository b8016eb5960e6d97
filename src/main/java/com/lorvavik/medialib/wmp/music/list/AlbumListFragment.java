/*
 * List screen for albums. It inflates its own options menu ahead of the parent's entries and
 * handles the refresh action itself by asking its adapter to reload; all other items go to the
 * superclass. It lazily creates one AlbumListAdapter and builds an AlbumMultiChoice on it. The
 * fragment's header count is passed along so that checked list positions map to adapter indices.
 * Touch events dispatched to it are ignored.
 */
package com.lorvavik.medialib.wmp.music.list;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListFragment;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.wmp.music.data.Album;

public class AlbumListFragment extends AbstractMediaListFragment<Album> {
	private AbstractMediaListAdapter<Album> adapter;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.listing_list, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Starts as true so refresh is reported as handled; any other item takes the superclass's
		// answer instead.
		boolean bReturn = true;
		if (item.getItemId() == R.id.action_refresh) {
			getAdapter(getActivity()).refresh(getActivity(), true);
		} else {
			bReturn = super.onOptionsItemSelected(item);
		}
		return bReturn;
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {

	}

	@Override
	protected AbstractMediaListAdapter<Album> getAdapter(Context context) {
		if (adapter == null) {
			adapter = new AlbumListAdapter();
		}
		return adapter;
	}

	@Override
	protected AbstractMultiChoice<Album> getMultiChoice(Context context) {
		return new AlbumMultiChoice(context, getAdapter(context),
				getHeaderCount());
	}

	@Override
	protected String getPrefix() {
		return "wmp.album";
	}
}
