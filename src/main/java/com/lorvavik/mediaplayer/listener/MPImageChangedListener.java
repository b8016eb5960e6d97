package com.lorvavik.mediaplayer.listener;

/**
 * if image changed
 */
public interface MPImageChangedListener {
   
  /**
   * @param imagePath path of the new image
   */
  void onImageChanged(String imagePath);
  
}
