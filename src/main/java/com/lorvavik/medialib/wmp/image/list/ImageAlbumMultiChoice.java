/*
 * Image-album version of the multi-choice helper. Favorite changes are written through an
 * ImageAlbumDBAdapter opened with the constructor's context, and filtering goes to the single
 * ImageAlbumData instance. Open actions are handed to a MultiImageAlbumOpener bound to the current
 * server's connection.
 */
package com.lorvavik.medialib.wmp.image.list;

import android.content.Context;

import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.fragment.listing.AbstractMultiChoice;
import com.lorvavik.medialib.fragment.listing.AbstractMultiMediaOpener;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.data.ImageAlbumData;
import com.lorvavik.medialib.wmp.image.data.db.ImageAlbumDBAdapter;
import com.lorvavik.server.util.ServerUtil;

import java.util.List;

public class ImageAlbumMultiChoice extends AbstractMultiChoice<ImageAlbum> {
	
	private ImageAlbumDBAdapter dbAdapter;
	
	public ImageAlbumMultiChoice(Context context, AbstractMediaListAdapter<ImageAlbum> adapter, int headerCount) {
		super(context, adapter, headerCount);
		this.dbAdapter = new ImageAlbumDBAdapter(context);
	}

	@Override
	protected void toggleFavoirte(List<ImageAlbum> items) {
		dbAdapter.replaceAllImageAlbum(items, false);
	}

	@Override
	protected void filter() {
		ImageAlbumData.getInstance().filter();
	}

	@Override
	protected AbstractMultiMediaOpener<ImageAlbum> getMultiOpener(Context context, List<ImageAlbum> items, int mode) {
		// Uses the base class's getContext rather than the context parameter, and looks up the
		// current server at call time, so the connection belongs to whichever server is current
		// then.
		return new MultiImageAlbumOpener(getContext(), ServerUtil.getCurrent(getContext()).getConnection(getContext()), mode, items);
	}
	

}
