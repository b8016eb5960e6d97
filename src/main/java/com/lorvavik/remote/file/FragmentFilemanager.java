/*
 * Reuses the shared file listing screen as it is and only supplies the filemanager string as its
 * title.
 */
package com.lorvavik.remote.file;

import at.lorvavik.remote.R;

import com.lorvavik.file.FragmentListing;
import com.lorvavik.remote.theme.ITitle;

public class FragmentFilemanager extends FragmentListing implements ITitle {

	@Override
	public int getTitle() {
		return R.string.filemanager;
	}
}
