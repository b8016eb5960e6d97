/*
 * List adapter over the shared AlbumData instance. Its view creator is built on first request,
 * holding this adapter so rows can query the selection, and is reused afterwards.
 */
package com.lorvavik.medialib.zzz.list;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.data.AlbumData;

public class AlbumListAdapter extends AbstractMediaListAdapter<Album> {
	private AbstractMediaViewCreator<Album> creator = null;

	@Override
	public AbstractMediaData<Album> getMediaData() {

		return AlbumData.getInstance();
	}

	@Override
	public AbstractMediaViewCreator<Album> getViewCreator(Context context) {
		if (creator == null) {
			creator = new AlbumListViewCreator(this);

		}
		return creator;
	}

}
