package com.lorvavik.file.impl;

/**
 * Receives the list position of the adapter's selected path after addAll.
 */
public interface SelectListener {

  void onSelectListener(int pos);

}
