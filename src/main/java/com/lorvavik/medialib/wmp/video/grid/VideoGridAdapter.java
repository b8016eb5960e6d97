/*
 * Binds the generic media list adapter to video data. Items come from the VideoData singleton, and
 * cells are built by a VideoGridViewCreator that gets this adapter and the preference prefix.
 */
package com.lorvavik.medialib.wmp.video.grid;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.medialib.wmp.video.data.VideoData;

public class VideoGridAdapter extends AbstractMediaListAdapter<Video> {

	private AbstractMediaViewCreator<Video> creator = null;
	private String prefix = "";

	public VideoGridAdapter(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public AbstractMediaData<Video> getMediaData() {
		return VideoData.getInstance();
	}

	@Override
	public AbstractMediaViewCreator<Video> getViewCreator(Context context) {
		// Built once and reused, so the context passed on later calls is ignored.
		if (creator == null) {
			creator = new VideoGridViewCreator(context, this, prefix);
		}
		return creator;
	}
}
