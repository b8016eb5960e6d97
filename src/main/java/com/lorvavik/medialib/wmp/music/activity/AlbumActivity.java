/*
 * Supplies the album container fragment to the base media activity, creating it on first request
 * and returning the same one afterwards.
 */
package com.lorvavik.medialib.wmp.music.activity;

import com.lorvavik.medialib.activity.AbstractMediaActivity;
import com.lorvavik.medialib.fragment.AbstractMediaContainerFragment;
import com.lorvavik.medialib.wmp.music.data.Album;

public class AlbumActivity extends AbstractMediaActivity<Album> {
    /**
     * Static, so one container fragment is shared by every AlbumActivity instance.
     */
    private static AlbumContainerFragment fragment;

    @Override
    public AbstractMediaContainerFragment<Album> getMediaContainerFragment() {
        if (fragment == null) {
            fragment = new AlbumContainerFragment();
        }

        return fragment;
    }
}
