/*
 * Filters albums for the search text, overriding the base search step while leaving the rest of
 * the filtering and clearing to the base class.
 */
package com.lorvavik.medialib.wmp.music.data;

import com.lorvavik.medialib.data.AbstractMediaDataFilter;

import java.util.ArrayList;
import java.util.List;

public class AlbumDataFilter extends AbstractMediaDataFilter<Album> {

    @Override
    public List<Album> filter(List<Album> list) {
        List<Album> filtered = super.filter(list);

        return filtered;
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Matches ignore case: album name or artist first, then each track name.
     */
    @Override
    protected List<Album> filterSearch(List<Album> list) {
        List<Album> filtered = new ArrayList<>();

        for (Album media : list) {
            if (media.getName().toLowerCase().contains(getSearch().toLowerCase())
                    || media.getArtistName().toLowerCase().contains(getSearch().toLowerCase())) {
                filtered.add(media);
                // The continue here and the break below add each album at most once.
                continue;
            }

            for (Track t : media.getTracks()) {
                if (t.getName().toLowerCase().contains(getSearch().toLowerCase())) {
                    filtered.add(media);
                    break;
                }
            }
        }
        return filtered;
    }
}
