/*
 * Process-wide holder of the album list, created lazily through getInstance; it supplies AlbumTask
 * to load albums and a lazily created AlbumDataFilter.
 */
package com.lorvavik.medialib.zzz.data;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.data.AbstractMediaDataFilter;
import com.lorvavik.medialib.data.AbstractMediaTask;

public class AlbumData extends AbstractMediaData<Album> {
	private static AlbumData data;
	private AlbumDataFilter filter;
	
	public static AlbumData getInstance() {
		if (data == null) {
			data = new AlbumData();
		}
		return data;
	}

	@Override
	protected AbstractMediaTask<Album> getTask(Context context,
			AbstractMediaData<Album> mediaData, boolean clear) {
		return new AlbumTask(context, mediaData, clear);
	}

	@Override
	public AbstractMediaDataFilter<Album> getMediaFilter() {
		if (filter == null) {
			filter = new AlbumDataFilter();
		}
		return filter;
	}

	public void setFavorites(boolean isFavorite) {
		// Sets the flag on the shared filter and then calls filter() so the displayed list is
		// recomputed at once with the new setting.
		getMediaFilter().setFavorites(isFavorite);
		filter();
	}
}
