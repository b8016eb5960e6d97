/*
 * Supplies the album sort choices for a spinner: init fills the given list with four comparators,
 * and their order fixes each spinner position.
 */
package com.lorvavik.medialib.wmp.music.search;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.data.AbstractComparatorAdapter;
import com.lorvavik.medialib.wmp.music.data.Album;

import java.util.List;

public class AlbumComparatorAdapter extends AbstractComparatorAdapter<Album> {

	@Override
	protected void init(List<AbstractComparator<Album>> list) {
    	// Position 0 is title, which the album search fragment selects again when the filter is
    	// cleared.
    	list.add(new ComparatorTitle());
    	list.add(new ComparatorArtist());
    	list.add(new ComparatorRuntime());    			
    	list.add(new ComparatorReverse());
	}
}
