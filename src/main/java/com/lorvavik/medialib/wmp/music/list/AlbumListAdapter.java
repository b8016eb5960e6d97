/*
 * List adapter for albums that reads its items from the shared AlbumData instance. Every row is
 * built by one AlbumListViewCreator, which is created on the first request and reused afterwards.
 * The context argument is not passed on to it.
 */
package com.lorvavik.medialib.wmp.music.list;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.AlbumData;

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
