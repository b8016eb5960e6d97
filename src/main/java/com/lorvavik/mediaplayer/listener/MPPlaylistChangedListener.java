/*
 * Callback that AbstractPlaylist calls with itself each time notifyDataSetChanged runs after an
 * edit.
 */
package com.lorvavik.mediaplayer.listener;

import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;

public interface MPPlaylistChangedListener {
  
  public void onPlaylistChanged(AbstractPlaylist<? extends PlaylistItem> list);
  
}
