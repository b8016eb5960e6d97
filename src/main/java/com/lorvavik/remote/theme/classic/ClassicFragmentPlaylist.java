/*
 * Shows the player's playlist in a drag-sort list backed by the adapter the playlist itself
 * supplies. The user reorders rows by dragging the icon handle, removes them by flinging, and taps
 * are forwarded to the playlist. The fragment registers as a playlist-change listener from attach
 * to detach and refreshes the adapter on each change. Menu actions refresh, save, load, delete or
 * empty the playlist; emptying always asks for confirmation, and deleting asks only when a boolean
 * resource says so.
 */
package com.lorvavik.remote.theme.classic;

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

public class ClassicFragmentPlaylist extends AbstractFramgent implements MPPlaylistChangedListener,
		AdapterView.OnItemClickListener, IFragmentView {

	/**
	 * Created in onCreateView and null before that, which is why updateColor checks it.
	 */
	private DragSortListView listView;
	/**
	 * Comes from the playlist, so a reported playlist change only needs notifyDataSetChanged
	 * rather than a new adapter.
	 */
	private PlaylistAdapter adapter;

	@Override
	public void onResume() {
		super.onResume();
		updateColor();
	}

	/**
	 * Reapplies divider and selector drawables from BaseColor. It is called from onCreateView and
	 * from onResume, so colour changes made while the fragment was paused show up.
	 */
	private void updateColor() {
		if (listView != null) {
			listView.setDivider(BaseColor.getDividerDrawable(getActivity()));
			listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
			listView.setSelector(BaseColor.getSelectorDrawable(getActivity()));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.theme_classic_playlist, container, false);

		listView = (DragSortListView) v.findViewById(R.id.listview);

		adapter = MPInterface.getPlaylist(getActivity()).getAdapter(getActivity());
		// The gap header is added as non-selectable. Because it shifts list positions by one row,
		// onItemClick subtracts getHeaderViewsCount, and the multi-choice selector is given the
		// same count.
		View header = (View) getActivity().getLayoutInflater().inflate(R.layout.pi_gap, null);
		listView.addHeaderView(header, null, false);
		View footer = (View) getActivity().getLayoutInflater().inflate(R.layout.theme_classic_playlist_footer, null);
		listView.addFooterView(footer, null, false);

		// Modal multi-choice lets a long press start a contextual action mode, which is handled by
		// PlaylistMultiChoiceSelector.
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new PlaylistMultiChoiceSelector(getActivity(), adapter, listView
				.getHeaderViewsCount()));
		listView.setAdapter(adapter);
		listView.setDropListener(onDrop);
		listView.setRemoveListener(onRemove);
		listView.setFastScrollEnabled(true);

		// Lets rows scroll under the list's padding instead of being clipped at its edge.
		listView.setClipToPadding(false);

		updateColor();

		// The integer resources act as flags: only the value 1 enables removal or sorting.
		boolean removeEnabled = getActivity().getResources().getInteger(R.integer.pl_remove) == 1;
		boolean sortEnabled = getActivity().getResources().getInteger(R.integer.pl_sort) == 1;

		// One controller both provides the floating row and handles touches. Dragging starts only
		// from the row's pl_icon view, and removal is done by fling.
		DragSortController controller = new DragSortController(listView);
		controller.setRemoveEnabled(removeEnabled);
		controller.setSortEnabled(sortEnabled);
		controller.setDragHandleId(R.id.pl_icon);
		controller.setRemoveMode(DragSortController.FLING_REMOVE);

		listView.setFloatViewManager(controller);
		listView.setOnTouchListener(controller);
		// Drag is enabled only when sorting is; the remove flag is set on the controller alone.
		listView.setDragEnabled(sortEnabled);

		listView.setOnItemClickListener(this);

		return v;
	}

	@Override
	public boolean intercept(MotionEvent ev) {
		return false;
	}

	@Override
	public void onDispatchEvent(MotionEvent ev) {
	}

	/**
	 * Receives list positions on drop. A drop onto the same position is ignored, so the adapter is
	 * never asked for an empty move.
	 */
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if (from != to) {
				adapter.drop(from, to);
			}
		}
	};

	/**
	 * Removal is sent to the playlist, not the adapter, passing the item found at pos.
	 */
	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int pos) {
			MPInterface.getPlaylist(getActivity()).removePlaylistItem(getActivity(), adapter.getItem(pos));
		}
	};

	@Override
	public View[] getTopViews(boolean fullscreen_content) {
		return null;
	}

	@Override
	public View[] getMainViews(boolean fullscreen_content) {
		// Only the list is offered as a main view, and nothing is offered in fullscreen.
		return fullscreen_content ? null : new View[] { listView };
	}

	@Override
	public View[] getBottomViews(boolean fullscreen_content) {
		return null;
	}

	@Override
	public void onPageSelected() {
	}

	public ClassicFragmentPlaylist() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh is consumed here. Every other item, whether handled or not, still goes to the
		// superclass, whose result becomes the return value.
		boolean ret;
		if (item.getItemId() == R.id.action_refresh) {
			MPCommand.sendCommand(getActivity(), MPCommand.COMMAND_REFRESH_PLAYLIST);
			ret = true;
		} else {
			if (item.getItemId() == R.id.action_save) {
				MPInterface.getPlaylist(getActivity()).save(getActivity(), item);
			} else if (item.getItemId() == R.id.action_load) {
				MPInterface.getPlaylist(getActivity()).load(getActivity(), item);
			} else if (item.getItemId() == R.id.action_delete) {
				// A boolean resource decides whether deleting asks first; emptying always goes
				// through a dialog.
				if (getActivity().getResources().getBoolean(R.bool.confirm_delete_pl_dialog)) {
					confirmDeletePlaylist(item);
				} else {
					MPInterface.getPlaylist(getActivity()).remove(getActivity(), item);
				}
			} else if (item.getItemId() == R.id.action_empty) {
				confirmEmptyPlaylist(item);
			}
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	/**
	 * Builds an OK/Cancel dialog. Only OK empties the playlist and passes the menu item along;
	 * Cancel just dismisses it.
	 */
	protected void confirmEmptyPlaylist(final MenuItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_action_empty);
		builder.setTitle(R.string.playlist_confirm_empty);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				MPInterface.getPlaylist(getActivity()).empty(getActivity(), item);
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// do nothing
			}
		});
		builder.create().show();
	}

	/**
	 * Same pattern as confirmEmptyPlaylist, but OK removes the playlist.
	 */
	protected void confirmDeletePlaylist(final MenuItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_action_content_discard);
		builder.setTitle(R.string.playlist_confirm_delete);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				MPInterface.getPlaylist(getActivity()).remove(getActivity(), item);
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// do nothing
			}
		});
		builder.create().show();
	}

	@Override
	public void onPlaylistChanged(AbstractPlaylist<? extends PlaylistItem> pl) {
		// Change events can arrive after attach but before onCreateView has built the adapter,
		// hence the null check.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered against the activity being attached; onDetach unregisters, so events arrive
		// only while attached.
		MPInterface.getPlaylist(activity).addPlaylistChangedListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		MPInterface.getPlaylist(getActivity()).removePlaylistChangedListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> a, View v, int position, long id) {
		// Click positions count the header row. For example, with one header the first playlist
		// row arrives as 1 and becomes adapter index 0.
		position = position - listView.getHeaderViewsCount();
		MPInterface.getPlaylist(getActivity()).onItemClick(a.getContext(), a, v, adapter.getItem(position));
	}

}
