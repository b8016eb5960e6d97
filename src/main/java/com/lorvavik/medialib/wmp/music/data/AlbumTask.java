/*
 * Loads albums for AlbumData, either from the local database cache or by fetching and parsing the
 * server's XML listing. A failed download returns null, and saving the cache replaces the stored
 * albums through the database adapter.
 */
package com.lorvavik.medialib.wmp.music.data;

import android.content.Context;
import android.util.Xml;

import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.data.AbstractMediaTask;
import com.lorvavik.medialib.wmp.music.data.db.AlbumDBAdapter;
import com.lorvavik.server.util.ServerUtil;

import java.io.InputStream;
import java.util.List;

public class AlbumTask extends AbstractMediaTask<Album> {
    private AlbumDBAdapter dbAdapter;

    public AlbumTask(Context context, AbstractMediaData<Album> data, boolean reload) {
        super(context, data, reload);
        dbAdapter = new AlbumDBAdapter(context);
    }

    @Override
    protected List<Album> loadCache() {
        return dbAdapter.getAlbumList();
    }

    @Override
    protected void saveCache(List<Album> list) {
        dbAdapter.replaceAllAlbum(list, true);
    }

    @Override
    protected List<Album> loadData() {
        InputStream is = null;
        List<Album> data = null;
        AlbumListHandler contentHandler = new AlbumListHandler();

        // Asks for page 0 with a very large count, so all albums come back in one response.
        try {
            is = ServerUtil.getCurrent(getContext()).getConnection(getContext()).getStream("wmp/library/album?page=0&count=1000000000");

            Xml.parse(is, Xml.Encoding.UTF_8, contentHandler);

            close(is);

            data = contentHandler.getAlbumList();
        }
        catch (Exception e) {
            e.printStackTrace();

            close(is);

            // On any failure null is returned instead of a partly parsed list.
            data = null;
        }

        return data;
    }

    /**
     * If the stream was never opened, closing null throws, and that exception is swallowed here
     * with the rest.
     */
    private void close(InputStream is) {
        try {
            is.close();
        }
        catch (Exception ex) {
        }
    }
}
