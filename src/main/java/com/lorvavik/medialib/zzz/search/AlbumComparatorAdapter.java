/*
 * Lists the album sort options for the sort spinner; the order they are added fixes each option's
 * position, so positions 0 to 3 are title, artist, runtime and reverse.
 */
package com.lorvavik.medialib.zzz.search;

import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.data.AbstractComparatorAdapter;
import com.lorvavik.medialib.zzz.data.Album;

import java.util.List;

public class AlbumComparatorAdapter extends AbstractComparatorAdapter<Album>
{

	@Override
	protected void init(List<AbstractComparator<Album>> list)
	{
		list.add(new ComparatorTitle());
		list.add(new ComparatorArtist());
		list.add(new ComparatorRuntime());
		list.add(new ComparatorReverse());

	}

}
