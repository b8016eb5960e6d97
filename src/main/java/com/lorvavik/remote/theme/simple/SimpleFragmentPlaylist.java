/*
 * Shows the media player's current playlist in a drag-sort list. The list supports reordering,
 * fling-to-remove and multi-select. The menu offers refresh, save, load, delete and empty actions.
 * onAttach records the device class and registers the fragment for playlist changes, and onDetach
 * unregisters it. onCreateView builds the list with a header gap and a footer, and takes its
 * adapter from the player's playlist. Playlist-change callbacks refresh that adapter. Clicks and
 * removals are handed back to the playlist, and drops go to the adapter.
 */
package com.lorvavik.remote.theme.simple;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.lorvavik.util.app.AppUtil;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

public class SimpleFragmentPlaylist extends AbstractFramgent implements MPPlaylistChangedListener, AdapterView.OnItemClickListener, IFragmentView{

	/**
	 * These fields belong to each instance and hold the view created by onCreateView.
	 */
	private PlaylistAdapter adapter;
	private DragSortListView listView;
	
	private View mainView;
	
	/**
	 * Static, so every instance shares it and each onAttach overwrites it. A value of 0 or less
	 * counts as smartphone and anything above 0 as tablet.
	 */
	private static int DEVICE = 0;
	
	public SimpleFragmentPlaylist(){}
	
	@Override
	public void onResume(){
		super.onResume();
		// Reapplies the divider and selector on every resume, as well as once when the view is
		// built.
		updateColor();
	}
	
	private void updateColor(){
		// listView stays null until onCreateView has run.
		if(listView != null){
			listView.setDivider(getDividerDrawable(getActivity()));
			listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
			listView.setSelector(BaseColor.getSelectorDrawable(getActivity()));
		}
	}
	
	private Drawable getDividerDrawable(Context context) {
		int bfc = BaseColor.getBackgroundFakeColor(context, 0.8F);
		// All five stops share one color (the background fake color at factor 0.8), so the divider
		// is solid and its orientation makes no visible difference.
		int[] colors = new int[] { bfc, bfc, bfc, bfc, bfc};
		return new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.theme_simple_playlist, container, false);
		mainView = v.findViewById(R.id.main);
		listView = (DragSortListView) v.findViewById(R.id.listview);
	    
	    View gap = getActivity().getLayoutInflater().inflate(R.layout.pi_gap, null);
	    // The header is not selectable and shifts list positions by one. onItemClick and the
	    // multi-choice selector account for this through getHeaderViewsCount.
	    listView.addHeaderView(gap, null, false);
	    

		View foodter = getActivity().getLayoutInflater().inflate(R.layout.theme_simple_playlist_footer, null);
	    listView.addFooterView(foodter, null, false);
		
	    // The adapter belongs to the player's playlist, so playlist operations and this list work
	    // on the same data.
	    adapter = MPInterface.getMediaPlayer(getActivity()).getPlaylist().getAdapter(getActivity());
	    listView.setAdapter(adapter);
	    
	    listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
	    // The selector is given the header count so it can map checked list positions to adapter
	    // items.
	    listView.setMultiChoiceModeListener(new PlaylistMultiChoiceSelector(getActivity(), adapter, listView.getHeaderViewsCount()));
	    
	    listView.setDropListener(onDrop);
	    listView.setRemoveListener(onRemove);
	    listView.setFastScrollEnabled(true);
		listView.setClipToPadding(false);
	    
	    updateColor();

	    boolean remove = false;
	    boolean sort = false;
	    Resources res = getActivity().getResources();
		// Removal and sorting are switched on only when their integer resource is exactly 1. Any
		// other value leaves them off.
		int rm = res.getInteger(R.integer.pl_remove);
		if(rm == 1)
			remove = true;
		int st = res.getInteger(R.integer.pl_sort);
		if(st == 1)
			sort = true;
	    
	    DragSortController controller = new DragSortController(listView);
	    controller.setRemoveEnabled(remove);
	    controller.setSortEnabled(sort);
	    // A drag can only start from the view with id pl_icon inside a row.
	    controller.setDragHandleId(R.id.pl_icon);
	    controller.setRemoveMode(DragSortController.FLING_REMOVE);
	    listView.setFloatViewManager(controller);
	    // The same controller acts as both the float-view manager and the touch listener, so it
	    // sees the touches that start drags and flings.
	    listView.setOnTouchListener(controller);
	    // Dragging follows the sort flag, so if sorting is off no drop can occur.
	    listView.setDragEnabled(sort);

	    listView.setOnItemClickListener(this);
	    return v;
	}
	
	@Override
	public boolean intercept(MotionEvent event) {
		// Never consumes the event.
		return false;
	}

	@Override
	public void onPageSelected() {}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setHasOptionsMenu(true);
	}	
	
	
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// Refresh returns true at once. The other handled ids still fall through and return
		// whatever super reports.
		if (item.getItemId() == R.id.action_refresh) {
			MPCommand.sendCommand(getActivity(), MPCommand.COMMAND_REFRESH_PLAYLIST);
			return true;
		}
		if (item.getItemId() == R.id.action_save) {
			MPInterface.getPlaylist(getActivity()).save(getActivity(), item);
		} else if (item.getItemId() == R.id.action_load) {
			MPInterface.getPlaylist(getActivity()).load(getActivity(), item);
		} else if (item.getItemId() == R.id.action_delete) {
			// A boolean resource decides whether deletion asks first. Emptying always asks.
			boolean confirm = getActivity().getResources().getBoolean(R.bool.confirm_delete_pl_dialog);
			if(confirm){
				confirmDeletePlaylist(item);
			}else
				MPInterface.getPlaylist(getActivity()).remove(getActivity(), item);
		} else if (item.getItemId() == R.id.action_empty) {
			confirmEmptyPlaylist(item);
		}
		return super.onOptionsItemSelected(item);
	}
	

	protected void confirmEmptyPlaylist(final MenuItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_action_empty);
		builder.setTitle(R.string.playlist_confirm_empty);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				MPInterface.getPlaylist(getActivity()).empty(getActivity(), item);
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	protected void confirmDeletePlaylist(final MenuItem item) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_action_content_discard);
		builder.setTitle(R.string.playlist_confirm_delete);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				MPInterface.getPlaylist(getActivity()).remove(getActivity(), item);
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	

	@Override
	public void onPlaylistChanged(AbstractPlaylist<? extends PlaylistItem> playlist) {
		// The adapter is null until onCreateView has run, so notifications arriving before then
		// are ignored.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The device class is stored before registering, so isSmartphone and isTablet reflect the
		// latest attached activity.
		DEVICE = AppUtil.getDevice(activity);
		MPInterface.getPlaylist(activity).addPlaylistChangedListener(this);
	}
	
	private boolean isSmartphone(){
		return DEVICE <= 0;
	}
	
	private boolean isTablet(){
		return DEVICE > 0;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		MPInterface.getPlaylist(getActivity()).removePlaylistChangedListener(this);
	}
	
	
	private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
	 	@Override
	 	public void drop(int from, int to) {
	 		// A drop onto the row it started from is skipped, so the adapter is only told about
	 		// real moves.
	 		if (from != to) {
	 			adapter.drop(from, to);
	 		}
	 	}
	};

	private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
		@Override
		public void remove(int pos) {
			// The item is removed through the playlist, using the adapter's item at pos.
			MPInterface.getPlaylist(getActivity()).removePlaylistItem(getActivity(), adapter.getItem(pos));
		}
	};
	
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, final int pos,
			long id) {
		PlaylistItem object;
		// Click positions include header rows. With one header, list position 3 maps to adapter
		// item 2.
		int position = pos - listView.getHeaderViewsCount();
		// Qualified with this because the parameter named adapter hides the
		// field.
		object = this.adapter.getItem(position);
		// Here adapter is the AdapterView parameter, which supplies the context and the view to
		// the playlist.
		MPInterface.getPlaylist(getActivity()).onItemClick(adapter.getContext(), adapter, view, object);
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {}
	
	@Override
	public View[] getMainViews(boolean useMargin) {
		boolean usePadding;
		
		// Only the padding case, when useMargin is false, returns the list. A null list or the
		// margin case yields null, and the top and bottom methods always return null.
		if(useMargin)
			usePadding = false;
		else
			usePadding = true;
		
		if(usePadding && listView != null)
			return new View[]{listView};
		else
			return null;
	}

	@Override
	public View[] getTopViews(boolean useMargins) {
		return null;
	}

	@Override
	public View[] getBottomViews(boolean useMargins) {
		return null;
	}

}
