/*
 * Table and column names for stored playlists, used by PlayListDBAdapter.
 */
package com.lorvavik.mediaplayer.playlist.db;

public class PlaylistTable {

  public final static String TABLE_NAME = "playlists";
  
  public final static String _ID = "_id";
  public final static String NAME = "name";
}
