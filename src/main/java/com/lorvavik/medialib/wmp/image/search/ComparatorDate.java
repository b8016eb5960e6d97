/*
 * Sorts image albums by comparing their names with String.compareTo, and supplies the label string
 * resource and icon drawable resource that show this order as a sort option.
 */
package com.lorvavik.medialib.wmp.image.search;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;

public class ComparatorDate implements AbstractComparator<ImageAlbum> {
    @Override
    public int compare(ImageAlbum lhs, ImageAlbum rhs) {
        return lhs.getName().compareTo(rhs.getName());
    }

    @Override
    public int getName() {
        return R.string.date;
    }

    @Override
    public int getImage() {
        return R.drawable.ic_action_collections_go_to_today;
    }
}
