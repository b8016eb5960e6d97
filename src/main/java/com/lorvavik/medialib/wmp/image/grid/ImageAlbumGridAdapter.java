/*
 * Supplies image albums to a grid by pointing the shared list adapter base at the single
 * ImageAlbumData instance and lazily building one grid view creator that carries the label prefix.
 */
package com.lorvavik.medialib.wmp.image.grid;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaListAdapter;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.data.ImageAlbumData;

public class ImageAlbumGridAdapter extends AbstractMediaListAdapter<ImageAlbum> {
	
	private AbstractMediaViewCreator<ImageAlbum> creator = null;
	
	private String prefix = "";
	
	public ImageAlbumGridAdapter(String prefix) {
		this.prefix = prefix;
	}

	public AbstractMediaData<ImageAlbum> getMediaData() {
		return ImageAlbumData.getInstance();
	}	

	/**
	 * The creator is built on the first call and then reused, so it keeps the colors and divider
	 * size read from that first Context.
	 */
	public AbstractMediaViewCreator<ImageAlbum> getViewCreator(Context context) {
		if (creator == null) {
			creator = new ImageAlbumGridViewCreator(context, this, prefix);
		}
		return creator;
	}
	
}
