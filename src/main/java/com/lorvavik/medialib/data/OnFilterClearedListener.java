/*
 * Callback fired when AbstractMediaDataFilter.clear resets search and favorites.
 */
package com.lorvavik.medialib.data;

public interface OnFilterClearedListener {

	void onFilterCleared();
	
}
