/*
 * Tells the base container which list fragment and which detail fragment to show for albums, and
 * supplies the key prefix "wmp.album".
 */
package com.lorvavik.medialib.wmp.music.activity;

import android.support.v4.app.Fragment;

import com.lorvavik.medialib.fragment.AbstractMediaContainerFragment;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.detail.AlbumDetailListingFragment;

public class AlbumContainerFragment extends AbstractMediaContainerFragment<Album> {
    @Override
    protected Fragment getListFragment() {
        return new AlbumFragmentListing();
    }

    @Override
    protected Fragment getDetailFragment(int pos) {

        // The position from the list is passed straight to the detail fragment.
        return AlbumDetailListingFragment.newInstance(pos);
    }

    @Override
    public String getPrefix() {
        return "wmp.album";
    }
}
