/*
 * Provides the album pages for the base search-list fragment (list, grid and search) and links its
 * favourites controls to the shared AlbumData filter. Each page fragment is created once on first
 * request and reused afterwards. Long clicks, touch interception, page selection and dispatched
 * events are left unhandled.
 */
package com.lorvavik.medialib.wmp.music.activity;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvavik.medialib.fragment.AbstractMediaSearchListFragment;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.AlbumData;
import com.lorvavik.medialib.wmp.music.grid.AlbumGridFragment;
import com.lorvavik.medialib.wmp.music.list.AlbumListFragment;
import com.lorvavik.medialib.wmp.music.search.AlbumFragmentSearch;

public class AlbumFragmentListing extends AbstractMediaSearchListFragment<Album> {
    /**
     * One cached fragment per page: 0 list, 1 grid, 2 search.
     */
    private Fragment[] frags = new Fragment[3];

    @Override
    protected Fragment getFragment(int pos) {
        // Any position outside 0 to 2 throws ArrayIndexOutOfBoundsException here.
        if (frags[pos] == null) {

            Fragment f;

            if (pos == 1) {
                f = new AlbumGridFragment();
            } else if (pos == 2) {
                f = new AlbumFragmentSearch();
            } else {
                f = new AlbumListFragment();
            }

            frags[pos] = f;
        }

        return frags[pos];
    }

    @Override
    protected String getLayoutPrefix() {
        return "album";
    }

    @Override
    protected void showFavorites(boolean favorites) {
        AlbumData.getInstance().setFavorites(favorites);
    }

    @Override
    protected boolean getFavorite() {
        return AlbumData.getInstance().getMediaFilter().isFavorites();
    }

    @Override
    protected void toggleFavorite() {
        // Reads the filter's current favourites flag and sets the opposite, which also refilters
        // the album data.
        AlbumData.getInstance().setFavorites(!getFavorite());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    @Override
    public boolean intercept(MotionEvent event) {
        return false;
    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public void onDispatchEvent(MotionEvent event) {

    }
}
