/*
 * Playlist entry for this player whose icon is picked from the file extension of its path.
 * getFormattedPath escapes backslashes as %5C only below Honeycomb.
 */
package com.lorvavik.mediaplayer.wmp;

import android.os.Build;

import com.lorvavik.file.R;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;

public class WMPPlaylistItem extends PlaylistItem {
	
	public WMPPlaylistItem() {
		super();
	}
	
	public WMPPlaylistItem(String content, String path) {
		super(content);
		setPath(path);
	}
	
	@Override
	public int getImageId() {
		int id = R.drawable.ic_action_action_about;
		
		try {
			String path = getPath();
			
			// Keeps the text after the last dot. With no dot, lastIndexOf gives -1 and the whole
			// path is kept; a null path throws and the default icon is returned.
			path = path.substring(path.lastIndexOf(".") + 1, path.length());
			
			id = getImage(path);
		} catch(Exception e) {
			
		}
		return id;
	}

	public String getFormattedPath() {
		String p = getPath();
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			p = p.replace("\\", "%5C");
		}
		return p;
	}

}
