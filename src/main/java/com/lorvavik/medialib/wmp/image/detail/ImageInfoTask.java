/*
 * Loads an album's photo list from the server and hands it to the pager. onPreExecute empties the
 * adapter. doInBackground, when forced or when the album has no images, requests the album's photo
 * XML and parses it with ImageInfoHandler. It then adds the photos to the album and stores them
 * through ImageAlbumDBAdapter. onPostExecute gives the album to the adapter, moves to picPos and
 * calls the listener's onPageSelected.
 */
package com.lorvavik.medialib.wmp.image.detail;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Xml;

import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.data.ImageInfoHandler;
import com.lorvavik.medialib.wmp.image.data.db.ImageAlbumDBAdapter;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;

public class ImageInfoTask extends MyAsyncTask<Void, Void, ImageAlbum> {

    private Context context;
    private ViewPager vp;
    private ImageAlbum imageAlbum;
    private AbstractConnection connection;

    private FragmentManager sfm;
    private ImageAlbumDBAdapter dbAdapter;
    private ViewPager.OnPageChangeListener pageChange;
    private int albumPos;
    private int picPos;
    private boolean force = false;

    public ImageInfoTask(Context context, ImageAlbum ia, ViewPager vp,
            int albumPos, int picPos, boolean force,
            ViewPager.OnPageChangeListener pageChange) {
        this.imageAlbum = ia;
        this.context = context;
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        this.sfm = ((FragmentActivity) context).getSupportFragmentManager();
        this.vp = vp;
        this.albumPos = albumPos;
        this.picPos = picPos;
        this.dbAdapter = new ImageAlbumDBAdapter(context);
        this.force = force;
        // The connection is fixed when the task is built, from whichever server is current then.
        this.connection = ServerUtil.getCurrent(context).getConnection(context);
        this.pageChange = pageChange;
    }

    /**
     * All exceptions are swallowed, including the NullPointerException raised when getStream threw
     * before is was set.
     */
    private void close(InputStream is) {
        try {
            is.close();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPreExecute() {
        if (vp.getAdapter() != null) {
            ((ImageDetailListingAdapter) vp.getAdapter()).clear();
        }
    }

    /**
     * Loads the album's photos, trying up to five times.
     */
    @Override
    protected ImageAlbum doInBackground(Void... params) {
        InputStream is = null;
        ImageInfoHandler ph = new ImageInfoHandler();
        // Without force, an album that already has images is returned unchanged with no request.
        if (force || imageAlbum.getImages().size() <= 0) {
            for (int i = 0; i < 5; i++) {
                try {
                    is = connection
                            .getStream(String
                                    .format("wmp/library/photoalbum/photo?id=%s",
                                            java.net.URLEncoder.encode(imageAlbum.getId(), "UTF-8")));

                    Xml.parse(is, Xml.Encoding.UTF_8, ph);

                    close(is);

                    // An attempt yielding no photos counts as a failure and is retried; after five
                    // such attempts the album is returned as it was.
                    if (ph.getPhotos().size() > 0) {
                        imageAlbum.addAll(ph.getPhotos());
                        dbAdapter.setPhotos(imageAlbum.getId(), ph.getPhotos());
                        break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    close(is);
                }
            }
        }
        return imageAlbum;
    }

    @Override
    protected void onPostExecute(ImageAlbum result) {
        if (result == null) {
            // A null result falls back to the album the task was given.
            result = imageAlbum;
        }
        if (vp.getAdapter() != null) {
            ((ImageDetailListingAdapter) vp.getAdapter()).setResult(result,
                    albumPos);
        }
        vp.setCurrentItem(picPos);
        // setCurrentItem does not report an item that is already current, so the listener is
        // called directly to refresh the selected page.
        pageChange.onPageSelected(picPos);
    }

}
