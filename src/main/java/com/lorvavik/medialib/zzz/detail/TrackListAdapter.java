/*
 * Serves the detail track list straight from the album's track list, so the count and each row
 * come from the album's current tracks whenever they are asked for.
 */
package com.lorvavik.medialib.zzz.detail;

import android.content.Context;

import com.lorvavik.medialib.fragment.detail.AbstractDetailListAdapter;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.data.Track;

public class TrackListAdapter extends AbstractDetailListAdapter<Track> {

	protected Album album;
	
	public TrackListAdapter(Context context, Album album) {
		super(context);
		this.album = album;
	}
	@Override
	public int getCount() {
		// The size is read from the album on every call, so tracks added to the album appear the
		// next time the list redraws.
		return album.getTracks().size();
	}
	@Override
	public Track getItem(int position) {
		return (Track) album.getTracks().get(position);
	}
	
	@Override
	protected String getSub(Track item) {
		return item.getFormattedTotalDuration();
	}

	@Override
	protected String getTitle(Track item) {
		// Titles come from getNumberedName.
		return item.getNumberedName();
	}

}
