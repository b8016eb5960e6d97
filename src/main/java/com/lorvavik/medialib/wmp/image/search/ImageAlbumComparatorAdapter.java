/*
 * Supplies the list of image album sort options that the search fragment's sort spinner shows,
 * filling it through the base adapter's init hook.
 */
package com.lorvavik.medialib.wmp.image.search;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.data.AbstractComparatorAdapter;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;

import java.util.List;

public class ImageAlbumComparatorAdapter extends AbstractComparatorAdapter<ImageAlbum> {

    @Override
    protected void init(List<AbstractComparator<ImageAlbum>> comparators) {
        // Order sets spinner positions, so this comparator sits at position 0, which
        // onFilterCleared selects again when the filter is reset.
        comparators.add(new ComparatorDate());
        comparators.add(new ComparatorReverse());
    }
}
