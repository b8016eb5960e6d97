package com.lorvavik.mediaplayer.listener;

/**
 * Receives current and maximum volume together, so a level can be scaled.
 */
public interface MPVolumeChangedListener {
  
  /**
   * @param progress actual volume
   * @param length max volume
   */
  void onVolumeChanged(int progress, int length);
  
}
