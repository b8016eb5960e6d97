/*
 * List screen for albums: it adds a refresh action to the options menu, creates one
 * AlbumListAdapter on first use, and builds AlbumMultiChoice listeners that offset positions by
 * the fragment's header count.
 */
package com.lorvavik.medialib.zzz.list;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListFragment;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.zzz.data.Album;

public class AlbumListFragment extends AbstractMediaListFragment<Album> {
	private AbstractMediaListAdapter<Album> adapter;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflated before the superclass call, so this menu's items are added first.
		inflater.inflate(R.menu.listing_list, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh is reported as handled; every other item returns whatever the superclass
		// returns.
		boolean isFinished = true;
		if (item.getItemId() == R.id.action_refresh) {
			// Refresh goes through the cached adapter and creates it if the list has not asked for
			// it yet.
			getAdapter(getActivity()).refresh(getActivity(), true);

		} else {
			isFinished = super.onOptionsItemSelected(item);
		}
		return isFinished;
	}

	@Override
	protected String getPrefix() {
		return "wmp.album";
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
	public void onDispatchEvent(MotionEvent event) {

	}
}
