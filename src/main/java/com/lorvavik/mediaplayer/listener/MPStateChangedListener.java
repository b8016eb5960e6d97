package com.lorvavik.mediaplayer.listener;

import com.lorvavik.mediaplayer.PlayerStatus;

/**
 * Receives the new player state each time it changes.
 */
public interface MPStateChangedListener {
  
  /**
   * @param state state of player
   */
  void onStateChanged(PlayerStatus.STATE state);
  
}
