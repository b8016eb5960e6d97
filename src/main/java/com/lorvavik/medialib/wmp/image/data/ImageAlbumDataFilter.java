/*
 * Narrows image albums for display, keeping the base filtering and adding a search that also looks
 * inside each album's photos.
 */
package com.lorvavik.medialib.wmp.image.data;

import com.lorvavik.medialib.data.AbstractMediaDataFilter;

import java.util.ArrayList;
import java.util.List;

public class ImageAlbumDataFilter extends AbstractMediaDataFilter<ImageAlbum>{
	
	@Override
	public List<ImageAlbum> filter(List<ImageAlbum> list) {
		list = super.filter(list);
		return list;
	}
	
	@Override
	public void clear() {
		super.clear();
	}

	/**
	 * An album is kept if its name or any photo name contains the search text, ignoring case. The
	 * break keeps an album from being added twice when several photos match.
	 */
	@Override
	protected List<ImageAlbum> filterSearch(List<ImageAlbum> list) {
		List<ImageAlbum> newList = new ArrayList<ImageAlbum>();
		for(ImageAlbum media : list){
			if(media.getName().toLowerCase().contains(getSearch().toLowerCase())){
				newList.add(media);
			} else {
				for(Image i : media.getImages()){
					if(i.getName().toLowerCase().contains(getSearch().toLowerCase())){
						newList.add(media);
						break;
					}
				}
			}
		}
		return newList;
	}	
}
