/*
 * Multi-choice action mode listener that mirrors a ListView's checked rows into a
 * PlaylistAdapter's selection and sends menu actions for the selected items to the current
 * playlist. List positions are shifted by the header count before they reach the adapter. The mode
 * title shows the selected count, and ending the mode clears the selection.
 */
package com.lorvavik.remote.theme;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPInterface;

public class PlaylistMultiChoiceSelector implements AbsListView.MultiChoiceModeListener
{
	protected Context context;
	protected PlaylistAdapter adapter;
	protected Menu m;
	protected int headerCount = 0;

	public PlaylistMultiChoiceSelector(Context context, PlaylistAdapter adapter, int headerCount)
	{
		this.adapter = adapter;
		this.context = context;
		this.headerCount = headerCount;
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu)
	{
		return false;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode)
	{
		adapter.removeSelection();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu)
	{
		mode.getMenuInflater().inflate(R.menu.playlist_item, menu);
		m = menu;
		return true;
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item)
	{
		MPInterface.getPlaylist(context).contextMenuClick(context, null, null, item.getItemId(),
				adapter.getSelectedItems(true));
		// The items were already collected with deselect set. Finishing the mode also runs
		// onDestroyActionMode, which clears the selection again.
		mode.finish();
		return true;
	}

	@Override
	public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked)
	{
		// Header rows count in list positions but not in the adapter: with one header, list
		// position 3 is playlist position 2.
		int pos = position - headerCount;
		adapter.toggleSelection(pos);
		int count = adapter.getCheckedItemCount();
		mode.setTitle(String.format(context.getString(R.string.num_selected), count));
		if (m != null)
		{
			MenuItem mi = m.findItem(R.id.action_open);
			if (mi != null)
			{
				// The open action is shown only while exactly one item is selected.
				if (count == 1)
				{
					mi.setVisible(true);
				} else
				{
					mi.setVisible(false);
				}
			}
		}
	}

	protected Context getContext()
	{
		return context;
	}

	protected PlaylistAdapter getAdapter()
	{
		return adapter;
	}
}
