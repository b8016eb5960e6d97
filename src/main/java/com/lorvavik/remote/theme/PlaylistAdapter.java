/*
 * List adapter that takes its count, items, ids and row views from an AbstractPlaylist, and adds a
 * multi-selection keyed by list position. Row views are built by the playlist, which receives this
 * adapter. Every selection change calls notifyDataSetChanged so the rows redraw, and
 * getSelectedItems turns the selected positions back into playlist items.
 */
package com.lorvavik.remote.theme;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;

/**
 * Default adapter implementation to show a playlist in a listview
 *
 */
public class PlaylistAdapter extends BaseAdapter
{
	protected AbstractPlaylist<? extends PlaylistItem> playlist;
	protected LayoutInflater inflater;
	protected Context context;
	/**
	 * Holds only selected positions: deselecting deletes the key, and a missing key reads as
	 * false.
	 */
	private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	public PlaylistAdapter(Context context)
	{
		// Uses the playlist that MPInterface currently provides for this context.
		this(context, MPInterface.getPlaylist(context));
	}

	public PlaylistAdapter(Context ctx, AbstractPlaylist<? extends PlaylistItem> playlist){
		context = ctx;
		this.playlist = playlist;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount(){
		return playlist.getCount();
	}

	@Override
	public PlaylistItem getItem(int pos){
		return playlist.getItem(pos);
	}

	@Override
	public long getItemId(int pos){
		return playlist.getItemId(pos);
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent){
		return playlist.getView(inflater, pos, view, parent, this);
	}

	// ***********************************************************************
	// Multiselection and actions
	// ***********************************************************************

	public void removeSelection()
	{
		// Replaces the array rather than clearing it, so an array returned earlier by
		// getSelectedIds keeps its old entries.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void toggleSelection(int position)
	{
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void selectView(int position, boolean value)
	{
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public SparseBooleanArray getSelectedIds()
	{
		return mSelectedItemsIds;
	}

	public int getCheckedItemCount()
	{
		int sum = 0;
		// Only positions below getCount are counted, so a selection left past the current end of
		// the playlist is ignored.
		for (int i = 0; i < getCount(); i++)
		{
			if (mSelectedItemsIds.get(i))
			{
				sum++;
			}
		}
		return sum;
	}

	public PlaylistItem[] getSelectedItems(boolean deselect)
	{
		// Items come out in ascending position order, e.g. selections {3, 1} over five items give
		// [item 1, item 3]. Deselecting happens only after collection.
		PlaylistItem[] items = new PlaylistItem[getCheckedItemCount()];
		int count = 0;
		for (int i = 0; i < getCount(); i++)
		{
			if (mSelectedItemsIds.get(i))
			{
				items[count++] = playlist.getItem(i);
			}
		}

		if (deselect)
		{
			removeSelection();
		}

		return items;
	}

	/**
	 * request a drop.
	 * 
	 * @param current
	 *            the current position
	 * @param wanted
	 *            the wanted position
	 */
	public void drop(int current, int wanted)
	{
		playlist.drop(current, wanted);
	}
}
