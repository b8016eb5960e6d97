/*
 * Sends a list of albums to the server. The base opener takes the connection, command and list,
 * and this class supplies each album's play or add URL and a waiting time of 100.
 */
package com.lorvavik.medialib.wmp.music.list;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.server.connection.AbstractConnection;

import java.util.List;

public class MultiAlbumOpener extends AbstractMultiMediaOpener<Album> {

	public MultiAlbumOpener(Context context, AbstractConnection connection,
			int command, List<Album> list) {
		super(context, connection, command, list);
	}

	@Override
	protected String getPlayUrl(Album album) {
		return album.getPlayUrl(getContext());
	}

	@Override
	protected String getAddUrl(Album album) {
		return album.getAddUrl(getContext());
	}

	@Override
	protected int getWaitingTime() {
		return 100;
	}
}
