package com.lorvavik.mediaplayer.listener;

/**
 * Receives position and length of the track together, both in seconds.
 */
public interface MPProgressChangedListener {
  
  /**
   * @param progress actual track time in sec
   * @param length max track time in sec
   */
  void onProgressChanged(int progress, int length);
  
}
