/*
 * Supplies the image-album pieces of the shared media container: a new listing fragment, a detail
 * fragment built for a given album position, and the prefix string the base class asks for.
 */
package com.lorvavik.medialib.wmp.image.activity;

import android.support.v4.app.Fragment;

import com.lorvavik.medialib.fragment.AbstractMediaContainerFragment;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.detail.ImageAlbumDetail;

public class ImageAlbumContainerFragment extends AbstractMediaContainerFragment<ImageAlbum>{

	@Override
	protected Fragment getListFragment() {
		return new ImageAlbumFragmentListing();
	}

	@Override
	protected Fragment getDetailFragment(int position) {
		return ImageAlbumDetail.newInstance(position);
	}

	@Override
	public String getPrefix() {
		return "wmp.image";
	}	
}
