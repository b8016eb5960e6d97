/*
 * Playlist entry that carries the player's playlist id and a folder flag, and chooses its icon
 * from the path's extension, or a folder icon for folders.
 */
package com.lorvavik.mediaplayer.vlc.test;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.playlist.PlaylistItem;

public class VLCPlaylistItem extends PlaylistItem{
	private String id = "-1";
		private boolean isFolder = false;
	
		public VLCPlaylistItem(String name, String id) {
			super(name);
			// Replaces the "-1" default even when null is passed, as happens when a leaf has no id
			// attribute.
			this.id = id;
		}
		
		public String getId() {
			return id;
		}
		
		@Override
		public int getImageId() {
			try{
				String path = getPath();
				// Takes the text after the last dot, so "song.mp3" gives "mp3". A path with no dot
				// yields the whole path, and a null path falls through to the about icon.
				String fileEnd = path.substring(path.lastIndexOf(".") + 1, path.length());			
				return getImage(fileEnd);
			}catch (Exception e) {
				return R.drawable.ic_action_action_about;
			}
		}
		
		public void setFolder(){ isFolder  = true; }
		public boolean isFolder(){ return isFolder; }
		
		@Override
		public int getImage(String fileEnd) {
			return isFolder() ? R.drawable.ic_action_folder : super.getImage(fileEnd);
		}

}
