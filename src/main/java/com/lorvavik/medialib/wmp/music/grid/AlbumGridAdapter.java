/*
 * Grid adapter for albums that reads its items from the shared AlbumData instance. Every cell is
 * built by one AlbumGridViewCreator, which is created on the first request and reused afterwards.
 * The prefix given here is passed to that creator, which uses it to decide whether cell captions
 * are shown.
 */
package com.lorvavik.medialib.wmp.music.grid;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.AlbumData;

public class AlbumGridAdapter extends AbstractMediaListAdapter<Album> {
	private AbstractMediaViewCreator<Album> creator = null;
	private String prefix = "";

	public AlbumGridAdapter(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public AbstractMediaData<Album> getMediaData() {
		return AlbumData.getInstance();
	}

	@Override
	public AbstractMediaViewCreator<Album> getViewCreator(Context context) {
		if (creator == null) {
			creator = new AlbumGridViewCreator(context, this, prefix);
		}
		return creator;
	}
}
