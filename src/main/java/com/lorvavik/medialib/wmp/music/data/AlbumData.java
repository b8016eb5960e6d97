/*
 * Holds the shared album data set, with a lazily created singleton, a lazily created filter, and a
 * task factory that the base class uses to load albums.
 */
package com.lorvavik.medialib.wmp.music.data;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.data.AbstractMediaDataFilter;
import com.lorvavik.medialib.data.AbstractMediaTask;

public class AlbumData extends AbstractMediaData<Album> {
    /**
     * Created on the first getInstance call and kept for the rest of the process.
     */
    private static AlbumData data;
    private AlbumDataFilter filter;

    public static AlbumData getInstance() {
        if (data == null) {
            data = new AlbumData();
        }

        return data;
    }

    @Override
    protected AbstractMediaTask<Album> getTask(Context c, AbstractMediaData<Album> d, boolean reload) {
        return new AlbumTask(c, d, reload);
    }

    @Override
    public AbstractMediaDataFilter<Album> getMediaFilter() {
        // Created once and reused, so search and favourites settings persist between calls.
        if (filter == null) {
            filter = new AlbumDataFilter();
        }

        return filter;
    }

    public void setFavorites(boolean favorites) {
        getMediaFilter().setFavorites(favorites);

        // Refilters right away so the listing shows the new favourites setting.
        filter();
    }
}
