/*
 * Supplies the album-specific parts to AbstractMultiMediaOpener: each album's play or add URL,
 * built by the album itself with the stored context, and a waiting time of 100.
 */
package com.lorvavik.medialib.zzz.list;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.server.connection.AbstractConnection;

import java.util.List;

public class MultiAlbumOpener extends AbstractMultiMediaOpener<Album> {
	public MultiAlbumOpener(Context context, AbstractConnection connection,
			int mode, List<Album> list) {
		super(context, connection, mode, list);

	}

	@Override
	protected String getPlayUrl(Album file) {

		return file.getPlayUrl(getContext());
	}

	@Override
	protected String getAddUrl(Album file) {
		return file.getAddUrl(getContext());
	}

	@Override
	protected int getWaitingTime() {

		return 100;
	}

}
