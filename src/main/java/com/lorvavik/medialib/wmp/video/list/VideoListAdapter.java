/*
 * Binds the video list to the shared VideoData singleton and to one row view creator, which it
 * builds on first request.
 */
package com.lorvavik.medialib.wmp.video.list;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.medialib.wmp.video.data.VideoData;

public class VideoListAdapter extends AbstractMediaListAdapter<Video> {

	/**
	 * Created lazily in getViewCreator and then reused for every later call, whatever context is
	 * passed.
	 */
	private AbstractMediaViewCreator<Video> creator = null;
	
	@Override
	public AbstractMediaData<Video> getMediaData() {
		return VideoData.getInstance();
	}

	@Override
	public AbstractMediaViewCreator<Video> getViewCreator(Context context) {
		if(creator==null){
			creator = new VideoListViewCreator(this);
		}
		return creator;
	}
}
