package com.lorvavik.file.db;

/**
 * TABLE_NAME equals FavDBAdapter's default database name, and FavDBAdapter addresses the table by
 * that name.
 */
public class FavTable {

  /**
   * The key. This is the row ID and the primary key to the database
   */
  public static final String KEY = "_id";

  /**
   * The name of the table.
   */
  public static final String TABLE_NAME = "fm_favorites";

  /**
   * Name of the fav
   */
  public static final String NAME = "name";

  /**
   * Path of the fav
   */
  public static final String PATH = "path";

  /**
   * Address of the connection the fav belongs to
   */
  public static final String CONNECTION_ADDRESS = "address";

  /**
   * is it a file or a folder?
   */
  public static final String IS_FOLDER = "isFolder";

}
