/*
 * Shows the video list, creating its adapter lazily and reusing it for refresh, multi-selection
 * and taps. A tap sends the video's play URL through the current server's connection, and the
 * refresh menu item asks the adapter to reload.
 */
package com.lorvavik.medialib.wmp.video.list;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListFragment;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.server.util.ServerUtil;

public class VideoListFragment extends AbstractMediaListFragment<Video> {

	private AbstractMediaListAdapter<Video> adapter;
	
	/**
	 * Android re-creates fragments through a public no-argument constructor, so this must stay.
	 */
	public VideoListFragment(){
		
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.listing_list, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean ret = true;
		// Refresh is handled here and reported as consumed; any other item goes to the base class,
		// whose result is returned.
		if(item.getItemId()==R.id.action_refresh){
			getAdapter(getActivity()).refresh(getActivity(), true);
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	@Override
	protected AbstractMediaListAdapter<Video> getAdapter(final Context context) {
		if (adapter == null) {
			adapter = new VideoListAdapter();
		}
		return adapter;
	}

	
	@Override
	protected AbstractMultiChoice<Video> getMultiChoice(Context context) {
		// A new multi-choice helper is built on each call, sharing this fragment's adapter and its
		// current header count.
		return new VideoMultiChoice(context, getAdapter(context), getHeaderCount());
	}

	@Override
	protected String getPrefix() {
		return "wmp.video";
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Video video = (Video) getAdapter(getActivity()).getItem(pos);
		// The play URL is sent at once, on the connection of whichever server is current when the
		// row is tapped.
		ServerUtil 
			.getCurrent(getActivity())
			.getConnection(getActivity())
			.execute(video.getPlayUrl(getActivity()));
	}
}
