/*
 * Media sort order that also supplies spinner label and icon resource ids.
 */
package com.lorvavik.medialib.data;

import java.util.Comparator;

public interface AbstractComparator<E extends AbstractMedia> extends Comparator<E>{

	int getName();
	int getImage();

}
