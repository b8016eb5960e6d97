/*
 * Drives the contextual action bar while several tracks are checked. Each check change flips the
 * adapter's selection for that row and retitles the bar with the count. A menu click copies the
 * selection into Tracks, hands them to a MultiTrackOpener with the current server's connection,
 * and finishes the mode, which in turn clears the selection in onDestroyActionMode.
 */
package com.lorvavik.medialib.zzz.detail;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListAdapter;
import com.lorvavik.medialib.zzz.data.Track;
import com.lorvavik.server.util.ServerUtil;

import java.util.ArrayList;
import java.util.List;

/* 複数選択時のコンテキストメニューアイテム選択 */
public class TrackMultiChoice implements AbsListView.MultiChoiceModeListener {
	private Context context;
	private AbstractDetailListAdapter<Track> adapter;
	private Menu menu;
	/**
	 * Rows placed above the adapter's data in the list; this count is subtracted from list
	 * positions before they reach the adapter.
	 */
	private int headerCount = 0;

	public TrackMultiChoice(Context context,
			AbstractDetailListAdapter<Track> adapter, int headerCount) {
		super();
		this.adapter = adapter;
		this.context = context;
		this.headerCount = headerCount;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {

		// Called whenever the mode ends, including after mode.finish() in onActionItemClicked, so
		// the adapter's selection is cleared along with the bar.
		adapter.removeSelection();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {

		mode.getMenuInflater().inflate(R.menu.minimum_detail_list_selector,
				menu);
		this.menu = menu;

		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		AbstractMedia[] tracks = adapter.getSelectedFiles();
		List<Track> trackList = new ArrayList<Track>();
		for (int i = 0; i < tracks.length; i++) {
			// Every selected entry is cast to Track, so the adapter must hold only tracks.
			Track t = (Track) tracks[i];

			trackList.add(t);

		}
		// action_play passes mode 1 and action_add passes mode 0; any other item opens nothing but
		// still ends the mode.
		if (item.getItemId() == R.id.action_play) {
			new MultiTrackOpener(getContext(),
					ServerUtil.getCurrent(getContext()).getConnection(

					getContext()), 1, trackList)
					.executeSafe();
		} else if (item.getItemId() == R.id.action_add) {
			new MultiTrackOpener(getContext(), ServerUtil.getCurrent(
					getContext()).getConnection(getContext()),
					0, trackList).executeSafe();
		}
		mode.finish();

		return true;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position,
			long id, boolean checked) {
		// The checked flag is not read, and the adapter flips its own state instead. With
		// headerCount 1, list position 3 becomes adapter index 2.
		int p = position - headerCount;
		adapter.toggleSelection(p);

		int checkedCount = adapter.getCheckedItemCount();
		mode.setTitle(String.format(context.getString(R.string.num_selected,
				checkedCount)));
	}

}
