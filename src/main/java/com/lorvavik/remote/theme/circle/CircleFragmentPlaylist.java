/*
 * Fragment that shows the current playlist in a drag-sort list with a non-selectable gap row on
 * top, multi-selection, fling removal and options-menu commands. It registers itself as a
 * playlist-change listener in onAttach and unregisters in onDetach, and each change refreshes the
 * adapter set up in onCreateView. Drop, fling, click and selection events are passed to the
 * playlist or the adapter after list positions are mapped. The menu sends refresh, save, load,
 * delete and empty requests; emptying always asks for confirmation first, and deleting asks only
 * when a resource flag is set.
 */
package com.lorvavik.remote.theme.circle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.listener.MPPlaylistChangedListener;
import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;
import com.lorvavik.remote.theme.PlaylistAdapter;
import com.lorvavik.remote.theme.PlaylistMultiChoiceSelector;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Fragment showing the playlist in a sortable list
 */
public class CircleFragmentPlaylist extends AbstractFramgent implements MPPlaylistChangedListener,IFragmentView,AdapterView.OnItemClickListener 
{
	/**
	 * The list view from this instance's latest onCreateView.
	 */
	private DragSortListView listView;
	/**
	 * Null until onCreateView runs, which is why onPlaylistChanged checks it.
	 */
	private PlaylistAdapter adapter;
	
	@Override
	public void onResume()
	{
		super.onResume();
		updateColor();
	}

	private void updateColor()
	{
		// Also called from onResume, which can run before the list exists. The divider and
		// selector are applied again on every resume.
		if (listView != null)
		{
			listView.setDivider(BaseColor.getDividerDrawable(getActivity()));
			listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
			listView.setSelector(BaseColor.getSelectorDrawable(getActivity()));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.theme_circle_playlist, container,false);

		// Find the playlist object and its adapter
		listView = (DragSortListView) v.findViewById(R.id.listview);
		// The adapter comes from the playlist object itself rather than being built here.
		adapter = MPInterface.getPlaylist(getActivity()).getAdapter(getActivity());
		
		// Add a gap at the top of the list
		View viewB = getActivity().getLayoutInflater().inflate(R.layout.pi_gap, null);
		// Passing false makes the gap row unselectable. It still counts as a header, so later
		// position maps subtract getHeaderViewsCount.
		listView.addHeaderView(viewB, null, false);
		
		// Selection and listview adapter
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		// The header count is read after the gap is added, so the selector shifts positions by it.
		listView.setMultiChoiceModeListener(new PlaylistMultiChoiceSelector(getActivity(), adapter, listView.getHeaderViewsCount()));
		listView.setAdapter(adapter);
		// drop and remove listener
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);

		// make it fast scrollable
		listView.setFastScrollEnabled(true);
		// With clipping to padding off, rows can scroll through the list's padding area.
		listView.setClipToPadding(false);
		
		updateColor();
		
		// Drag-to-remove and drag-to-sort are switched by integer resources, where 1 means
		// enabled.
		boolean dragRemove = getActivity().getResources().getInteger(R.integer.pl_remove) == 1;
		boolean dragSort = getActivity().getResources().getInteger(R.integer.pl_sort) == 1;
		
		DragSortController c = new DragSortController(listView);
		c.setRemoveEnabled(dragRemove);
		c.setSortEnabled(dragSort);
		// Drags start only from the row's icon view, and removal happens by flinging a row.
		c.setDragHandleId(R.id.pl_icon);
		c.setRemoveMode(DragSortController.FLING_REMOVE);
		// The controller both supplies the floating row and handles the touches, so it is set as
		// both float view manager and touch listener.
		listView.setFloatViewManager(c);
		listView.setOnTouchListener(c);
		listView.setDragEnabled(dragSort);
		
		listView.setOnItemClickListener(this);
		
		return v;
	}
	
	@Override
	public void onDispatchEvent(MotionEvent event)
	{
		
	}
	@Override
	public View[] getMainViews(boolean swapped)
	{
		if(swapped) return null;
		else return new View[]{listView};
	}
	@Override
	public View[] getTopViews(boolean swapped)
	{
		return null;
	}
	@Override
	public View[] getBottomViews(boolean swapped)
	{
		return null;
	}


	@Override
	public boolean intercept(MotionEvent event)
	{
		return false;
	}

	@Override
	public void onPageSelected()
	{
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Only refresh is handled here alone. Every other item, even after a playlist action has
		// run, still goes to the superclass, and its result is returned.
		boolean handled=false;
		if(item.getItemId() == R.id.action_refresh){
			MPCommand.sendCommand(getActivity(), MPCommand.COMMAND_REFRESH_PLAYLIST);
			handled=true;
		}else{			
			
			if(item.getItemId() == R.id.action_save){
				MPInterface.getPlaylist(getActivity()).save(getActivity(), item);
			}else 
			
			if(item.getItemId() == R.id.action_load){
				MPInterface.getPlaylist(getActivity()).load(getActivity(), item);
			}else
			
			if(item.getItemId() == R.id.action_delete){
				if(getActivity().getResources().getBoolean(R.bool.confirm_delete_pl_dialog))
				{
					confirmDeletePlaylist(item);
				}else
				{
					MPInterface.getPlaylist(getActivity()).remove(getActivity(), item);
				}
			}else
			
			if(item.getItemId() == R.id.action_empty){
				confirmEmptyPlaylist(item);
			}
			handled= super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	/**
	 * Empties the playlist only on OK; cancel just closes the dialog. The MenuItem is passed
	 * through to the playlist call.
	 */
	protected void confirmEmptyPlaylist(final MenuItem item)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setIcon(R.drawable.ic_action_empty);
		builder.setTitle(R.string.playlist_confirm_empty);

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				MPInterface.getPlaylist(getActivity()).empty(getActivity(), item);
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	/**
	 * Same confirmation flow as emptying, but the OK button removes the playlist instead.
	 */
	protected void confirmDeletePlaylist(final MenuItem item)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setIcon(R.drawable.ic_action_content_discard);
		builder.setTitle(R.string.playlist_confirm_delete);

		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				MPInterface.getPlaylist(getActivity()).remove(getActivity(), item);
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();

	}

	@Override
	public void onPlaylistChanged(AbstractPlaylist<? extends PlaylistItem> playlist)
	{
		// Playlist changes can arrive before onCreateView has made the adapter, so a null adapter
		// is skipped.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}


	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Paired with the removal in onDetach, so the playlist notifies this fragment only while
		// it is attached.
		MPInterface.getPlaylist(activity).addPlaylistChangedListener(this);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		MPInterface.getPlaylist(getActivity()).removePlaylistChangedListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long arg3)
	{
		// Removes the gap header from the list position: list position 1 is playlist item 0.
		int pos = position - listView.getHeaderViewsCount();
		MPInterface.getPlaylist(getActivity()).onItemClick(adapterview.getContext(), adapterview, view, adapter.getItem(pos));
	}
	
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener()
	{
		@Override
		public void drop(int from, int to)
		{
			// Dropping a row where it started sends nothing to the playlist.
			if (from != to)
			{
				adapter.drop(from, to);
			}
		}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener()
	{
		@Override
		public void remove(int which)
		{
			// The removed row's item is looked up in the adapter, and the playlist is asked to
			// remove it.
			MPInterface.getPlaylist(getActivity()).removePlaylistItem(getActivity(), adapter.getItem(which));
		}
	};
}
