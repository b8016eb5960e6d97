/*
 * Grid adapter over the shared AlbumData instance; it builds one AlbumGridViewCreator on first
 * request and reuses it, passing the prefix through so cells can check the label setting.
 */
package com.lorvavik.medialib.zzz.grid;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.data.AlbumData;

public class AlbumGridAdapter extends AbstractMediaListAdapter<Album> {
	private AbstractMediaViewCreator<Album> creator = null;
	private String prefix = "";

	public AlbumGridAdapter(String s_prefix) {

		prefix = s_prefix;
	}

	@Override
	public AbstractMediaData<Album> getMediaData() {

		return AlbumData.getInstance();
	}

	@Override
	public AbstractMediaViewCreator<Album> getViewCreator(Context context) {
		// The context from the first call is the one the creator keeps.
		if (creator == null) {
			creator = new AlbumGridViewCreator(context, this, prefix);

		}
		return creator;
	}

}
