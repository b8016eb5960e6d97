/*
 * Album variant of the searchable list fragment: it supplies one of three child pages by position,
 * backs the favorites toggle with the shared AlbumData filter, and leaves the touch, long-click
 * and page-selection hooks as no-ops.
 */
package com.lorvavik.medialib.zzz.activity;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvavik.medialib.fragment.AbstractMediaSearchListFragment;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.data.AlbumData;
import com.lorvavik.medialib.zzz.grid.AlbumGridFragment;
import com.lorvavik.medialib.zzz.list.AlbumListFragment;
import com.lorvavik.medialib.zzz.search.AlbumFragmentSearch;

public class AlbumFragmentListing extends AbstractMediaSearchListFragment<Album> {
	/**
	 * Lazily filled cache with one slot per page, so each page fragment is built once and reused
	 * afterwards.
	 */
	private Fragment[] frags = new Fragment[3];
	@Override
	protected Fragment getFragment(int pos) {
		// Position 1 gives the grid, 2 the search page, and 0 the list; an index above 2 throws
		// because the array has three slots.
		if (frags[pos] == null) {
			Fragment frag;
			if (pos == 1) {
				frag = new AlbumGridFragment();
			} else if (pos == 2) {
				frag = new AlbumFragmentSearch();
			} else {
				frag = new AlbumListFragment();
			}
			frags[pos] = frag;
		}
		return frags[pos];
	}

	@Override
	protected String getLayoutPrefix() {
		return "album";
	}

	@Override
	protected void showFavorites(boolean val) {
		AlbumData.getInstance().setFavorites(val);
	}

	@Override
	protected boolean getFavorite() {
		return AlbumData.getInstance().getMediaFilter().isFavorites();
	}

	@Override
	protected void toggleFavorite() {
		boolean val = !getFavorite();
		AlbumData.getInstance().setFavorites(val);
	}

	@Override
	public void onDispatchEvent(MotionEvent ev) {

	}

	@Override
	public boolean intercept(MotionEvent ev) {
		return false;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
			long id) {
		return false;
	}

	@Override
	public void onPageSelected() {

	}

}
