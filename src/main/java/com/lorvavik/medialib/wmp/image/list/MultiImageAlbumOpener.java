/*
 * Opens several image albums over a server connection. The base opener receives the command mode
 * and the item list, and this class supplies a waiting time of 100 and play and add URLs taken
 * from each album.
 */
package com.lorvavik.medialib.wmp.image.list;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.server.connection.AbstractConnection;

import java.util.List;

public class MultiImageAlbumOpener extends AbstractMultiMediaOpener<ImageAlbum> {

	public MultiImageAlbumOpener(Context context, AbstractConnection connection, int COMMAND,
			List<ImageAlbum> m) {
		super(context, connection, COMMAND, m);
	}

	protected int getWaitingTime() {
		return 100;
	}

	protected String getPlayUrl(ImageAlbum m) {
		return m.getPlayUrl(getContext());
	}

	protected String getAddUrl(ImageAlbum m) {
		return m.getAddUrl(getContext());
	}
		
}
