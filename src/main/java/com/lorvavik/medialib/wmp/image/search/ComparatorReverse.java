/*
 * Returns -1 for every pair of image albums passed to compare, and supplies the label string and
 * icon drawable resources that show this choice as a sort option.
 */
package com.lorvavik.medialib.wmp.image.search;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;

public class ComparatorReverse implements AbstractComparator<ImageAlbum> {
    @Override
    public int compare(ImageAlbum lhs, ImageAlbum rhs) {
        return -1;
    }

    @Override
    public int getName() {
        return R.string.reverse;
    }

    @Override
    public int getImage() {
        return R.drawable.ic_action_av_repeat;
    }
}
