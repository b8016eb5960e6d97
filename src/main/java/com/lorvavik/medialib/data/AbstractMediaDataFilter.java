/*
 * Decides which media pass the favorites flag and a case-insensitive name search. filter(list)
 * applies both in turn and records the search as oldSearch. A later two-argument call can then
 * narrow the previous result instead of rescanning the full list.
 */
package com.lorvavik.medialib.data;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMediaDataFilter<MEDIA extends AbstractMedia> {

	protected boolean favorite = false;
	private String search = "";
	private String oldSearch = "";
	
	private List<OnFilterClearedListener> list = new ArrayList<OnFilterClearedListener>();

	public void addOnFilterClearedListener(OnFilterClearedListener ofcl) {
		list.add(ofcl);
	}
	
	public void removeOnFilterClearedListener(OnFilterClearedListener ofcl) {
		list.remove(ofcl);
	}
	
	protected void onFilterCleared() {
		for (OnFilterClearedListener ofcl : list) {
			ofcl.onFilterCleared();
		}
	}

	public boolean isFavorites() {
		return favorite;
	}

	public void setFavorites(boolean val) {
		favorite = val;
	}

	protected void setOldSearch(String text) {
		oldSearch = text;
	}

	/**
	 * Listeners hear of the reset, but no list is refiltered here.
	 */
	public void clear() {
		search = "";
		oldSearch = "";
		setFavorites(false);
		onFilterCleared();
	}

	public void setSearch(String text) {
		search = text;
	}

	public String getSearch() {
		return search;
	}

	/**
	 * Narrowing applies when the new search extends the old one: with old "ab" and new "abc", only
	 * the previous hits are filtered.
	 */
	public List<MEDIA> filter(List<MEDIA> list, List<MEDIA> filtered) {
		if (oldSearch != null && !oldSearch.equals("") && getSearch().toLowerCase().startsWith(oldSearch.toLowerCase())) {
			return filter(filtered);
		} else {
			return filter(list);
		}
	}

	public List<MEDIA> filter(List<MEDIA> list) {
		List<MEDIA> newFiltered = filterFavorites(list);
		newFiltered = filterSearch(newFiltered);
		oldSearch = getSearch();
		return newFiltered;
	}

	/**
	 * With favorites off every item passes, and with it on only favorites pass.
	 */
	protected List<MEDIA> filterFavorites(List<MEDIA> list) {
		List<MEDIA> newFiltered = new ArrayList<MEDIA>();
		for (MEDIA media : list) {
			if (isFavorites() && media.isFavorite()) {
				newFiltered.add(media);
			} else if (!isFavorites()) {
				newFiltered.add(media);
			}
		}
		return newFiltered;
	}

	protected List<MEDIA> filterSearch(List<MEDIA> list) {
		List<MEDIA> newFiltered = new ArrayList<MEDIA>();
		for (MEDIA media : list) {
			// An empty search matches every name, since every string contains the empty string.
			if (media.getName().toLowerCase().contains(search.toLowerCase())) {
				newFiltered.add(media);
			}
		}
		return newFiltered;
	}

}
