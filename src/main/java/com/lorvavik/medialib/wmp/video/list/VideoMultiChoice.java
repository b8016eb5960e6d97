/*
 * Supplies the video actions for multi-selection in the list. Favourite changes go to the video
 * database, filtering re-runs the shared VideoData filter, and opening several videos is handed to
 * a MultiVideoOpener on the current server's connection.
 */
package com.lorvavik.medialib.wmp.video.list;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.medialib.wmp.video.data.VideoData;
import com.lorvavik.medialib.wmp.video.data.db.VideoDBAdapter;
import com.lorvavik.server.util.ServerUtil;

import java.util.List;

public class VideoMultiChoice extends AbstractMultiChoice<Video> {
	
	private VideoDBAdapter dbAdapter;
	
	public VideoMultiChoice(Context context, AbstractMediaListAdapter<Video> adapter, int headerCount) {
		super(context, adapter, headerCount);
		// Each instance opens its own database adapter, and the fragment builds a new instance on
		// each request.
		this.dbAdapter = new VideoDBAdapter(context);
	}

	@Override
	protected void toggleFavoirte(List<Video> list) {
		dbAdapter.replaceAllVideos(list, false);
	}

	@Override
	protected void filter() {
		VideoData.getInstance().filter();
	}

	@Override
	protected AbstractMultiMediaOpener<Video> getMultiOpener(Context context, List<Video> list, int mode) {
		// The connection is looked up at call time, so the opener uses whichever server is current
		// then.
		return new MultiVideoOpener(getContext(), ServerUtil.getCurrent(getContext()).getConnection(getContext()), mode, list);
	}
}
