/*
 * Album version of the shared multi-select handler: the base class drives selection and this class
 * supplies the album-specific actions. Favourite changes are written through an AlbumDBAdapter
 * created together with the handler. Filtering re-runs the shared AlbumData filter, and play or
 * add requests become MultiAlbumOpener tasks over the current server's connection.
 */
package com.lorvavik.medialib.wmp.music.list;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.AlbumData;
import com.lorvavik.medialib.wmp.music.data.db.AlbumDBAdapter;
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
		dbAdapter.replaceAllAlbum(list, false);
	}

	@Override
	protected void filter() {
		AlbumData.getInstance().filter();
	}

	@Override
	protected AbstractMultiMediaOpener<Album> getMultiOpener(Context context,
			List<Album> list, int type) {
		// Uses the stored context, not the context parameter, for both the opener and the
		// connection lookup.
		return new MultiAlbumOpener(getContext(), ServerUtil.getCurrent(
				getContext()).getConnection(getContext()), type, list);
	}
}
