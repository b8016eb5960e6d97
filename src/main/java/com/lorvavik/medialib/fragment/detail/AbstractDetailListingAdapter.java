/*
 * Pager adapter for detail pages whose page count is the filtered count of the subclass's media
 * data, keeping the context passed in for subclasses.
 */
package com.lorvavik.medialib.fragment.detail;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.data.AbstractMediaData;

/**
 * Adapter der die Seiten laedt
 */
public abstract class AbstractDetailListingAdapter<MEDIA extends AbstractMedia>
        extends FragmentStatePagerAdapter {

    private Context context;

    /**
     * Konstruktor
     *
     * @param fm      FragmentManager
     * @param context Context
     */
    public AbstractDetailListingAdapter(final FragmentManager fm, final Context context) {
        super(fm);
        this.context = context;
    }

    /**
     * MediaData
     *
     * @return mediaData
     */
    public abstract AbstractMediaData<MEDIA> getMediaData();

    @Override
    public int getCount() {
        // Read on every call, so a changed filter shows up after notifyDataSetChanged.
        return getMediaData().getFilterCount();
    }

    @Override
    public int getItemPosition(final Object object) {
        // ViewPager treats every page as changed on notifyDataSetChanged and recreates them all.
        return POSITION_NONE;
    }

    public Context getContext() {
        return context;
    }
}
