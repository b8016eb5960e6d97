/*
 * Album-specific hooks for the shared multi-choice listener. Favourite changes are written through
 * one AlbumDBAdapter per listener, filtering reruns on the shared AlbumData, and open requests
 * become MultiAlbumOpeners.
 */
package com.lorvavik.medialib.zzz.list;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.data.AlbumData;
import com.lorvavik.medialib.zzz.data.db.AlbumDBAdapter;
import com.lorvavik.server.util.ServerUtil;

import java.util.List;

public class AlbumMultiChoice extends AbstractMultiChoice<Album> {
	private AlbumDBAdapter dbAdapter;

	public AlbumMultiChoice(Context context,
			AbstractMediaListAdapter<Album> adapter, int headerCount) {
		super(context, adapter, headerCount);
		dbAdapter = new AlbumDBAdapter(context);
	}

	@Override
	protected void toggleFavoirte(List<Album> list) {
		// The whole selected list is written back, with false as the second argument.
		dbAdapter.replaceAllAlbum(list, false);
	}

	@Override
	protected void filter() {
		AlbumData.getInstance().filter();
		
	}

	@Override
	protected AbstractMultiMediaOpener<Album> getMultiOpener(Context context,
			List<Album> list, int mode) {

		// The context argument is not used. The stored context supplies the current server's
		// connection, and mode is passed through unchanged.
		return new MultiAlbumOpener(getContext(), ServerUtil.getCurrent(
				getContext()).getConnection(getContext()), mode, list);
	}

}
