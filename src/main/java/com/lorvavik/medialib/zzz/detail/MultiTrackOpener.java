/*
 * Lets the shared multi-item opener play or queue several tracks; each track supplies its own play
 * or add URL, and the waiting time returned is 100.
 */
package com.lorvavik.medialib.zzz.detail;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.zzz.data.Track;
import com.lorvavik.server.connection.AbstractConnection;

import java.util.List;

public class MultiTrackOpener extends AbstractMultiMediaOpener<Track> {

	public MultiTrackOpener(Context context, AbstractConnection con, int mode, List<Track> items) {
		super(context, con, mode, items);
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
