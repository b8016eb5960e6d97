/*
 * Album filter that keeps the base filtering unchanged and adds a case-insensitive text search
 * over album name, artist name and track names.
 */
package com.lorvavik.medialib.zzz.data;

import com.lorvavik.medialib.data.AbstractMediaDataFilter;

import java.util.ArrayList;
import java.util.List;

public class AlbumDataFilter extends AbstractMediaDataFilter<Album> {
	@Override
	public List<Album> filter(List<Album> orig, List<Album> filter) {
		return super.filter(orig, filter);
	}

	@Override
	public void clear() {
		super.clear();
	}

	@Override
	protected List<Album> filterSearch(List<Album> orig) {
		List<Album> filter = new ArrayList<Album>();
		for (Album m : orig) {
			if (m.getName().toLowerCase().contains(getSearch().toLowerCase()) || m.getArtistName().toLowerCase().contains(getSearch().toLowerCase())) {
				filter.add(m);
			} else {
				// Only reached when name and artist miss; break stops at the first matching track
				// so each album is added at most once.
				for (Track t : m.getTracks()) {
					if (t.getName().toLowerCase().contains(getSearch().toLowerCase())) {
						filter.add(m);
						break;
					}
				}
			}
		}
		return filter;
	}
}
