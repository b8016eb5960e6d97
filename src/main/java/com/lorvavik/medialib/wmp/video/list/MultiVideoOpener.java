/*
 * Adapts the shared multi-item opener to videos: the base class gets each video's play or add URL,
 * built from the opener's context, and a fixed waiting time.
 */
package com.lorvavik.medialib.wmp.video.list;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.server.connection.AbstractConnection;

import java.util.List;

public class MultiVideoOpener extends AbstractMultiMediaOpener<Video> {

	public MultiVideoOpener(final Context context,
			final AbstractConnection connection, final int mode, List<Video> media) {
		super(context, connection, mode, media);
	}

	@Override
	protected String getPlayUrl(final Video media) {
		return media.getPlayUrl(getContext());
	}

	@Override
	protected String getAddUrl(Video media) {
		return media.getAddUrl(getContext());
	}

	/**
	 * The base class reads this value as its waiting time, and every video opener returns 100.
	 */
	@Override
	protected int getWaitingTime() {
		return 100;
	}
}
