package com.lorvavik.mediaplayer.playlist;

import at.lorvavik.remote.R;

import com.lorvavik.file.util.FileUtil;

/**
 * Class to save playlist queue. A PlaylistItem should contains information to
 * save it in a database. Every PlaylistItem was created as a model to ONE
 * playlist item of ONE specific {@link AbstractPlaylist} or contains to model
 * but no GUI stuff.
 */
public class PlaylistItem {

  /**
   * Icon candidates handed to FileUtil.getImage, with the document icon as the fallback.
   */
  private static final int[] icons = { R.drawable.ic_action_fm_image,
      R.drawable.ic_action_fm_audio, R.drawable.ic_action_fm_video };

  private String name = "";
  /**
   * Index 0 holds the subtitle and index 1 the sub-subtitle.
   */
  private String[] sub = { "", "" };

  private String path = "";
  private String execId = "";

  private boolean selected = false;

  private int time = 0;

  private int rating = 0;

  public PlaylistItem() {
  }

  public PlaylistItem(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /**
   * Text that filter() matches against, with no separators between the fields.
   */
  public String getSearchString() {
    return getName() + getSubTitle() + getSubsubTitle();
  }

  public String getSubTitle() {
    return sub[0];
  }

  public String getSubsubTitle() {
    return sub[1];
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean b) {
    this.selected = b;
  }

  /**
   * -1 makes getView show the default icon. Subclasses return a resource id above zero for their
   * own icon.
   */
  public int getImageId() {
    return -1;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getPath() {
    return path;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public int getTime() {
    return time;
  }

  public int getRating() {
    return rating;
  }

  public void setRating(int rating) {
    this.rating = rating;
  }

  public String getExecId() {
    return execId;
  }

  public void setExecId(String exec_id) {
    this.execId = exec_id;
  }

  public int getImage(String end) {
    return FileUtil.getImage(end, icons, R.drawable.ic_action_fm_document);
  }

  /**
   * Only 0 and 1 are valid; any other index throws ArrayIndexOutOfBoundsException.
   */
  public void setSub(int i, String string) {
    sub[i] = string;
  }

  public void setName(String name) {
    this.name = name;
  }
}
