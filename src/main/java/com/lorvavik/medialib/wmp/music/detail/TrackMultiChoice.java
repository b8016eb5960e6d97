/*
 * Drives the contextual action bar for selecting several tracks in a detail list. Checking a row
 * toggles the matching adapter index, shifted past the header rows, and sets the bar's title to
 * the checked count. Choosing play or add collects the adapter's selected items as tracks and
 * hands them to a MultiTrackOpener over the current server's connection, then ends the mode.
 * Ending the mode by any route clears the adapter's selection.
 */
package com.lorvavik.medialib.wmp.music.detail;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListAdapter;
import com.lorvavik.medialib.wmp.music.data.Track;
import com.lorvavik.server.util.ServerUtil;

import java.util.ArrayList;
import java.util.List;

public class TrackMultiChoice implements AbsListView.MultiChoiceModeListener {
	/**
	 * Number of list rows above the adapter's items; it is subtracted from list positions so that
	 * they match adapter indices.
	 */
	private int headerCount = 0;
	private Menu menu;
	private Context context;
	private AbstractDetailListAdapter<Track> adapter;

	public TrackMultiChoice(Context context,
			AbstractDetailListAdapter<Track> adapter,
			int headerCount) {
		this.adapter = adapter;
		this.context = context;
		this.headerCount = headerCount;
	}

	public Context getContext() {
		return this.context;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false tells the framework the menu was not changed, so the menu inflated at
		// creation stays as it is.
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Also runs after mode.finish() in onActionItemClicked, so every way of leaving the mode
		// clears the highlighted rows.
		adapter.removeSelection();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		mode.getMenuInflater().inflate(R.menu.minimum_detail_list_selector, menu);
		this.menu = menu;
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		AbstractMedia[] array = adapter.getSelectedFiles();
		List<Track> list = new ArrayList<Track>();
		for (int i = 0; i < array.length; i++) {
			// The cast assumes each selected item is a Track; any other type would throw
			// ClassCastException.
			Track m = (Track) array[i];
			list.add(m);
		}

		// command 1 plays the tracks, command 0 adds them
		if (item.getItemId() == R.id.action_play) {
			new MultiTrackOpener(getContext(), ServerUtil.getCurrent(getContext())
					.getConnection(getContext()), 1,
					list).executeSafe();
		} else if (item.getItemId() == at.lorvavik.remote.R.id.action_add) {
			new MultiTrackOpener(getContext(), ServerUtil.getCurrent(getContext())
					.getConnection(getContext()), 0,
					list).executeSafe();
		}
		// Runs after either branch, and also for an unmatched item, so the bar always closes and
		// onDestroyActionMode clears the selection.
		mode.finish();
		return true;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
			boolean checked) {

		// Example: with one header row, list position 3 becomes adapter index 2.
		position = position - headerCount;
		adapter.toggleSelection(position);
		int count = adapter.getCheckedItemCount();
		mode.setTitle(String.format(
				context.getString(com.lorvavik.util.R.string.num_selected, count)));

	}

}
