/*
 * List counterpart of the grid adapter: items come from the single ImageAlbumData instance, and
 * rows are built by one ImageAlbumListViewCreator created on first request and reused afterwards.
 */
package com.lorvavik.medialib.wmp.image.list;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.data.ImageAlbumData;

public class ImageAlbumListAdapter extends AbstractMediaListAdapter<ImageAlbum> {
	
	private AbstractMediaViewCreator<ImageAlbum> creator = null;
	
	public ImageAlbumListAdapter() {
		super();
	}

	public AbstractMediaData<ImageAlbum> getMediaData() {
		return ImageAlbumData.getInstance();
	}	

	/**
	 * The creator holds this adapter so that it can call isSelected for each row.
	 */
	public AbstractMediaViewCreator<ImageAlbum> getViewCreator(Context context) {
		if (creator == null) {
			creator = new ImageAlbumListViewCreator(this);
		}
		return creator;
	}
	
}
