/*
 * List adapter that reads rows straight from the album's track list, showing each track's numbered
 * name as the title and its formatted duration as the subtitle.
 */
package com.lorvavik.medialib.wmp.music.detail;

import android.content.Context;

import com.lorvavik.medialib.fragment.detail.AbstractDetailListAdapter;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.Track;

public class TrackListAdapter extends AbstractDetailListAdapter<Track> {
	protected Album album;
	public TrackListAdapter(Context context, Album album) {
		super(context);
		this.album = album;
	}

	@Override
	public int getCount() {
		// Reads the current size on each call, so tracks added to the same Album show up when the
		// list is redrawn.
		return album.getTracks().size();
	}

	@Override
	public Track getItem(int position) {
		return album.getTracks().get(position);
	}

	@Override
	protected String getTitle(Track object) {
		return object.getNumberedName();
	}

	@Override
	protected String getSub(Track object) {
		return object.getFormattedTotalDuration();
	}
}
