/*
 * Chooses which of three video views a listing page shows and wires its favorites toggle to
 * VideoData. Fragments are created on first request and cached by position, so returning to a page
 * reuses the same instance. Every favorites change goes through VideoData.setFavorites, which
 * updates the filter and refilters.
 */
package com.lorvavik.medialib.wmp.video.activity;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvavik.medialib.fragment.AbstractMediaSearchListFragment;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.medialib.wmp.video.data.VideoData;
import com.lorvavik.medialib.wmp.video.grid.VideoGridFragment;
import com.lorvavik.medialib.wmp.video.list.VideoListFragment;
import com.lorvavik.medialib.wmp.video.search.VideoFragmentSearch;

public class VideoFragmentListing extends AbstractMediaSearchListFragment<Video> {

	/**
	 * One slot for each position 0 to 2; any other position throws on the array access.
	 */
	private Fragment[] frags = new Fragment[3];

	@Override
	protected Fragment getFragment(int pos) {
		Fragment frag = frags[pos];
		if(frag == null){
			if(pos == 1){
				frag = new VideoGridFragment();
			}else if(pos == 2){
				frag = new VideoFragmentSearch();
			}else{
				frag = new VideoListFragment();
			}
			frags[pos] = frag;
		}
		return frags[pos];
	}

	@Override
	protected String getLayoutPrefix() {
		return "video";
	}

	@Override
	protected void showFavorites(boolean val) {
		VideoData.getInstance().setFavorites(val);
	}

	@Override
	protected boolean getFavorite() {
		return VideoData.getInstance().getMediaFilter().isFavorites();
	}

	@Override
	protected void toggleFavorite() {
		// Reads the current flag from the filter and writes its opposite, so two calls restore the
		// starting state.
		VideoData.getInstance().setFavorites( !getFavorite() );
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		return false;
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {
	
	}

	@Override
	public boolean intercept(MotionEvent event) {
		return false;
	}

	@Override
	public void onPageSelected() {

	}	
	
}
