/*
 * Table and column names for stored tracks, shared by the schema and queries in PlayListDBAdapter;
 * playlist_id holds the owning row's _id in the playlists table.
 */
package com.lorvavik.mediaplayer.playlist.db;

public class PlaylistItemTable {
  public final static String TABLE_NAME = "playlistitem";
  
  public final static String _ID = "_id";
  public final static String TIME = "time";
  public final static String RATING = "rating";
  public final static String NAME = "name";
  public final static String SUB = "sub";
  public final static String SUBSUB = "subsub";
  public final static String EXEC_ID = "exec_id";
  public final static String PATH = "path";
  public final static String RES_ID = "resId";
  public final static String PL_ID = "playlist_id";
}
