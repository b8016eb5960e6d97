/*
 * Sorts albums by artist name with case-sensitive String.compareTo, and supplies the label string
 * and icon drawable resource ids shown for this sort option.
 */
package com.lorvavik.medialib.zzz.search;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractComparator;
import com.lorvavik.medialib.zzz.data.Album;

public class ComparatorArtist implements AbstractComparator<Album>
{

	@Override
	public int compare(Album album1, Album album2)
	{
		return album1.getArtistName().compareTo(album2.getArtistName());
	}

	@Override
	public int getName()
	{
		return R.string.artist;
	}


	@Override
	public int getImage()
	{
		return R.drawable.ic_action_social_person;
	}

}
