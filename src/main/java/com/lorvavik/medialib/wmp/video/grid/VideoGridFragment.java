/*
 * Runs the video grid screen. It gives the generic grid fragment its adapter, its multi-choice
 * helper and the "wmp.video" prefix. On a tap it sends the video's play URL to the current server
 * connection.
 */
package com.lorvavik.medialib.wmp.video.grid;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvavik.medialib.fragment.listing.AbstractMediaGridFragment;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.medialib.wmp.video.list.VideoMultiChoice;
import com.lorvavik.server.util.ServerUtil;

public class VideoGridFragment extends AbstractMediaGridFragment<Video> {

	private AbstractMediaListAdapter<Video> adapter;

	@Override
	protected AbstractMediaListAdapter<Video> getAdapter(Context context) {
		// Cached so that the multi-choice helper and the click handler share one adapter and its
		// selection state.
		if (adapter == null) {
			adapter = new VideoGridAdapter(getPrefix());
		}
		return adapter;
	}

	@Override
	protected String getPrefix() {
		return "wmp.video";
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {

	}

	@Override
	protected AbstractMultiChoice<Video> getMultiChoice(Context context) {
		return new VideoMultiChoice(context, getAdapter(context), 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the same cached adapter that drew the cell.
		Video video = (Video) getAdapter(getActivity()).getItem(position);
		// The play URL is the only element of the argument array.
		ServerUtil.getCurrent(getActivity()).getConnection(getActivity())
				.execute(new String[] { video.getPlayUrl(getActivity()) });
	}
}
