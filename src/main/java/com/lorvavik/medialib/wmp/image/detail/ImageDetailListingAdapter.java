/*
 * Pages one album's images as ImageDetail fragments, with the count equal to the album's image
 * count and 0 until setResult supplies an album. Fragments are cached per position, and clear
 * drops both the album and the cache.
 */
package com.lorvavik.medialib.wmp.image.detail;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvavik.medialib.wmp.image.data.ImageAlbum;

import java.util.HashMap;
import java.util.Map;

public class ImageDetailListingAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private ImageAlbum ia = null;
    private int albumPos = -1;
    /**
     * Cache so that getItem returns the same fragment the pager displays, which ImageAlbumDetail
     * relies on when calling page methods.
     */
    private Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();

    @Override
    public Parcelable saveState() {
        return null;
    }

    public ImageDetailListingAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        return ia == null ? 0 : this.ia.getImages().size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes each notifyDataSetChanged rebuild all pages.
        return POSITION_NONE;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Fragment getItem(int pos) {

        // A page is built with the albumPos current at that moment and keeps it until clear
        // empties the cache.
        if (map.get(pos) == null) {
            map.put(pos, ImageDetail.newInstance(albumPos, pos));
        }

        return map.get(pos);
    }

    public void clear() {
        // Passing null replaces a non-null album and sets albumPos to -1. If the album is already
        // null, albumPos stays as it was.
        setResult(null, -1);
        map.clear();
    }

    public void setResult(ImageAlbum ia, int albumPos) {
        // Album and position change only for a different album object, but the notification always
        // fires.
        if (this.ia != ia) {
            this.albumPos = albumPos;
            this.ia = ia;
        }
        this.notifyDataSetChanged();
    }

}
