/*
 * Provides the image-album version of the searchable listing. It builds one list, grid or search
 * fragment per index on first request and keeps it for this instance. Favourites state is read
 * from and written to the shared ImageAlbumData singleton, whose setFavorites re-runs the filter.
 * Long clicks and touch interception are declined, and page-select and dispatched touch events are
 * ignored.
 */
package com.lorvavik.medialib.wmp.image.activity;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvavik.medialib.fragment.AbstractMediaSearchListFragment;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.data.ImageAlbumData;
import com.lorvavik.medialib.wmp.image.grid.ImageAlbumGridFragment;
import com.lorvavik.medialib.wmp.image.list.ImageAlbumListFragment;
import com.lorvavik.medialib.wmp.image.search.ImageAlbumFragmentSearch;

public class ImageAlbumFragmentListing extends AbstractMediaSearchListFragment<ImageAlbum>{

	/**
	 * Per instance, so each listing creates its own three fragments, each at most once.
	 */
	private Fragment[] frags = new Fragment[3];
	
	/**
	 * Index 1 gives the grid and 2 the search fragment, while 0 gives the list. Any value outside
	 * 0..2 throws ArrayIndexOutOfBoundsException at the array lookup before a fragment is built.
	 */
	@Override
	protected Fragment getFragment(int last) {
		if(frags[last] == null){
			Fragment f;
			if(last == 1){
				f = new ImageAlbumGridFragment();
			} else if(last == 2){
				f = new ImageAlbumFragmentSearch();
			}else{
				f = new ImageAlbumListFragment();
			}
			frags[last] = f;
		}
		return frags[last];
	}

	@Override
	protected String getLayoutPrefix() {
		return "image";
	}
	
	@Override
	protected void showFavorites(boolean favorites) {
		ImageAlbumData.getInstance().setFavorites(favorites);
	}

	@Override
	protected boolean getFavorite() {
		return ImageAlbumData.getInstance().getMediaFilter().isFavorites();
	}

	@Override
	protected void toggleFavorite() {
		ImageAlbumData.getInstance().setFavorites(! ImageAlbumData.getInstance().getMediaFilter().isFavorites());	
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	public boolean intercept(MotionEvent evt) {
		return false;
	}

	@Override
	public void onPageSelected() {}

	@Override
	public void onDispatchEvent(MotionEvent evt) {}
}
