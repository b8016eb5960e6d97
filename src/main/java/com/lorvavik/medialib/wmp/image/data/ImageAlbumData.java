/*
 * Holds the app-wide image-album data set, giving the base class an ImageAlbumTask for loading and
 * one lazily created ImageAlbumDataFilter.
 */
package com.lorvavik.medialib.wmp.image.data;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.data.AbstractMediaDataFilter;
import com.lorvavik.medialib.data.AbstractMediaTask;

public class ImageAlbumData extends AbstractMediaData<ImageAlbum>{

	private static ImageAlbumData data;
	private ImageAlbumDataFilter filter;
	
	/**
	 * One shared instance is created on the first call and returned on every later call.
	 */
	public static ImageAlbumData getInstance(){
		if(data == null){
			data = new ImageAlbumData();
		}
		return data;
	}
	
	@Override
	protected AbstractMediaTask<ImageAlbum> getTask(final Context context, final AbstractMediaData<ImageAlbum> mediaDate, final boolean overwrite) {
		return new ImageAlbumTask(context , mediaDate, overwrite);
	}

	@Override
	public AbstractMediaDataFilter<ImageAlbum> getMediaFilter() {
		if(filter == null){
			filter = new ImageAlbumDataFilter();
		}
		return filter;
	}
	
	/**
	 * The flag is set on the filter before filter() runs, so the refilter already sees the new
	 * favourites setting.
	 */
	public void setFavorites(boolean favorites){
		getMediaFilter().setFavorites(favorites);
		filter();
	}
}
