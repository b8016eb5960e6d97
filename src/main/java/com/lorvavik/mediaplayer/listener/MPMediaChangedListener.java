package com.lorvavik.mediaplayer.listener;

/**
 * Receives artist and title of the newly playing song.
 */
public interface MPMediaChangedListener {
  
  /**
   * @param artist artist string of the new song
   * @param title title of the new song
   */
  void onMediaChanged(String artist, String title);
  
}
