/*
 * Adapts the generic multi-item opener to tracks: each track supplies its own play and add URLs,
 * and the fixed waiting time is 100.
 */
package com.lorvavik.medialib.wmp.music.detail;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.wmp.music.data.Track;
import com.lorvavik.server.connection.AbstractConnection;

import java.util.List;

public class MultiTrackOpener extends AbstractMultiMediaOpener<Track>{

	public MultiTrackOpener(Context context, AbstractConnection conn,
			int currentAmount, List<Track> list) {
		super(context, conn, currentAmount, list);
	}

	@Override
	protected String getPlayUrl(Track m) {
		return m.getPlayUrl(getContext());
	}

	@Override
	protected String getAddUrl(Track m) {
		return m.getAddUrl(getContext());
	}

	@Override
	protected int getWaitingTime() {
		return 100;
	}

}
