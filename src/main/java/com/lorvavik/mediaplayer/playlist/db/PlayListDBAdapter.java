/*
 * Stores named playlists and their tracks in a SQLite database with two tables: one row per
 * playlist, and one row per track that holds the playlist's row id. Each playlist and track method
 * takes a shared static lock, opens the database, does its work and closes it again, so callers do
 * not call open or close around them. Text fields are URL-encoded as UTF-8 on write and decoded on
 * read, so a value saved by newPlaylist comes back unchanged from getTracks or getAllPlaylists.
 * newPlaylist writes the playlist row first and uses its generated id to link every track row, all
 * inside one transaction.
 */
package com.lorvavik.mediaplayer.playlist.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvavik.mediaplayer.playlist.PlaylistItem;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PlayListDBAdapter {

  /**
   * Creates both tables the first time this database name is opened; the version passed to the
   * superclass decides whether onUpgrade is called for an existing file.
   */
  public class PlaylistSQLiteHandler extends SQLiteOpenHelper {

    private static final int DB_VERSION = 3;

    private static final String DB_NAME = "databasePlaylists";

    /**
     * Private, but the enclosing adapter can still call it; open() makes a new helper on every
     * call.
     */
    private PlaylistSQLiteHandler(Context context) {
      super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
      StringBuilder sql = new StringBuilder();
      // The playlists table holds only an integer primary key and the encoded name.
      sql.append("CREATE TABLE ").append(PlaylistTable.TABLE_NAME).append(" (");
      sql.append(PlaylistTable._ID).append(" INTEGER PRIMARY KEY,");
      sql.append(PlaylistTable.NAME).append(" TEXT").append(");");
      db.execSQL(sql.toString());

      sql = new StringBuilder();
      // Track rows hold each stored PlaylistItem field, plus PL_ID, which holds the owning
      // playlist's _id.
      sql.append("CREATE TABLE ").append(PlaylistItemTable.TABLE_NAME)
          .append(" (");
      sql.append(PlaylistItemTable._ID).append(" INTEGER PRIMARY KEY,");
      sql.append(PlaylistItemTable.NAME).append(" TEXT,");
      sql.append(PlaylistItemTable.SUB).append(" TEXT,");
      sql.append(PlaylistItemTable.SUBSUB).append(" TEXT,");
      sql.append(PlaylistItemTable.RATING).append(" INTEGER,");
      sql.append(PlaylistItemTable.TIME).append(" INTEGER,");
      sql.append(PlaylistItemTable.EXEC_ID).append(" TEXT,");
      sql.append(PlaylistItemTable.PATH).append(" TEXT,");
      sql.append(PlaylistItemTable.RES_ID).append(" INTEGER,");
      sql.append(PlaylistItemTable.PL_ID).append(" INTEGER").append(");");

      db.execSQL(sql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
  }

  /**
   * Static, so every adapter instance shares the lock; mDbHelper and mDb are replaced on each
   * open(), so two unsynchronized calls on one instance could close the handle the other is using.
   */
  private static final Object dbLock = new Object();
  private final Context context;
  private PlaylistSQLiteHandler mDbHelper;
  private SQLiteDatabase mDb;

  public PlayListDBAdapter(Context ctx) {
    context = ctx;
  }

  /**
   * Overwrites the previous helper and database handle on each call; close() must follow on the
   * same instance.
   */
  public PlayListDBAdapter open() throws SQLException {
    mDbHelper = new PlaylistSQLiteHandler(context);
    mDb = mDbHelper.getWritableDatabase();
    return this;
  }

  /**
   * Needs a prior open(), because mDbHelper stays null until then.
   */
  public void close() {
    mDbHelper.close();
  }

  /**
   * Returns the new playlist's row id, or -1 if the insert failed; for example, a list of three
   * items gives one playlists row with, say, id 5 and three playlistitem rows with playlist_id 5,
   * inserted in list order.
   */
  public long newPlaylist(String name, List<PlaylistItem> playlist) {
    synchronized (dbLock) {
      open();
      // The playlist row and its track rows commit together or not at all.
      mDb.beginTransaction();
      name = this.encode(name);
      ContentValues initialValues = new ContentValues();
      initialValues.put(PlaylistTable.NAME, name);
      long result = mDb.insert(PlaylistTable.TABLE_NAME, null, initialValues);
      for (PlaylistItem pi : playlist) {
        ContentValues iv = new ContentValues();
        iv.put(PlaylistItemTable.NAME, encode(pi.getName()));
        iv.put(PlaylistItemTable.SUB, encode(pi.getSubTitle()));
        iv.put(PlaylistItemTable.SUBSUB, encode(pi.getSubsubTitle()));
        iv.put(PlaylistItemTable.RATING, pi.getRating());
        iv.put(PlaylistItemTable.TIME, pi.getTime());
        iv.put(PlaylistItemTable.EXEC_ID, encode(pi.getExecId()));
        iv.put(PlaylistItemTable.PATH, encode(pi.getPath()));
        // This links each track row to the playlist row inserted above.
        iv.put(PlaylistItemTable.PL_ID, result);
        mDb.insert(PlaylistItemTable.TABLE_NAME, null, iv);
      }
      // Without this call, endTransaction would roll back every insert made since
      // beginTransaction.
      mDb.setTransactionSuccessful();
      mDb.endTransaction();
      close();
      return result;
    }
  }

  /**
   * Removes the tracks first, then the playlist row; the result is true only if a playlist row
   * with this id was deleted.
   */
  public boolean removePlaylist(long playlistId) {
    synchronized (dbLock) {
      open();
      mDb.delete(PlaylistItemTable.TABLE_NAME, PlaylistItemTable.PL_ID
          + " = '" + playlistId + "'", null);
      boolean result = mDb
          .delete(PlaylistTable.TABLE_NAME, PlaylistTable._ID + "=" + playlistId,
              null) > 0;
      close();
      return result;
    }
  }

  public List<DBPlaylist> getAllPlaylists() {
    List<DBPlaylist> list = new ArrayList<>();
    synchronized (dbLock) {
      open();
      // There is no ORDER BY, so the playlists come back in whatever order SQLite returns them.
      Cursor cursor = mDb.query(PlaylistTable.TABLE_NAME, new String[] {
          PlaylistTable._ID, PlaylistTable.NAME }, null, null, null, null, null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          String name = cursor.getString(cursor
              .getColumnIndex(PlaylistTable.NAME));
          // decode turns a NULL column into the text "null", which is stored in the name.
          name = decode(name);
          int id = cursor.getInt(cursor.getColumnIndex(PlaylistTable._ID));
          list.add(new DBPlaylist(name != null ? name : "null", id));
        }
        cursor.close();
      }
      close();
      return list;
    }
  }

  public DBPlaylist getPlaylist(long rowId) throws SQLException {
    DBPlaylist playlist = null;
    synchronized (dbLock) {
      open();
      // An id with no row gives null.
      Cursor cursor = null;
      // The finally block closes the cursor and the database even if the query or a read throws.
      try {
        // The filter is on the primary key, so there is at most one row and only the first is
        // read.
        cursor = mDb.query(true, PlaylistTable.TABLE_NAME, new String[] {
            PlaylistTable._ID, PlaylistTable.NAME }, PlaylistTable._ID + "="
            + rowId, null, null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
          String name = cursor.getString(cursor
              .getColumnIndex(PlaylistTable.NAME));
          name = decode(name);
          int id = cursor.getInt(cursor.getColumnIndex(PlaylistTable._ID));
          playlist = new DBPlaylist(name, id);
        }
      } finally {
        if (cursor != null) {
          cursor.close();
        }
        close();
      }
      return playlist;
    }
  }

  /**
   * Encodes the new name the same way newPlaylist does; returns true only if a row with this id
   * was changed.
   */
  public boolean updatePlaylist(long rowId, String name) {
    synchronized (dbLock) {
      open();
      ContentValues args = new ContentValues();
      args.put(PlaylistTable.NAME, encode(name));
      boolean result = mDb.update(PlaylistTable.TABLE_NAME, args,
          PlaylistTable._ID + "=" + rowId, null) > 0;
      close();
      return result;
    }
  }

  /**
   * Rebuilds plain PlaylistItem objects for one playlist id. Selection state is not stored, so
   * each item starts unselected; an unknown id gives an empty list.
   */
  public List<PlaylistItem> getTracks(long playlistID) {
    List<PlaylistItem> list = new ArrayList<>();
    synchronized (dbLock) {
      open();
      Cursor cursor = mDb.query(PlaylistItemTable.TABLE_NAME,
          new String[] { PlaylistItemTable._ID, PlaylistItemTable.NAME,
              PlaylistItemTable.SUB, PlaylistItemTable.SUBSUB,
              PlaylistItemTable.RATING, PlaylistItemTable.TIME,
              PlaylistItemTable.EXEC_ID, PlaylistItemTable.PATH,
              PlaylistItemTable.RES_ID }, PlaylistItemTable.PL_ID + "="
              + playlistID, null, null, null, null);
      if (cursor != null) {
        while (cursor.moveToNext()) {
          String name = cursor.getString(cursor
              .getColumnIndex(PlaylistItemTable.NAME));
          name = decode(name);

          String sub = cursor.getString(cursor
              .getColumnIndex(PlaylistItemTable.SUB));
          sub = decode(sub);

          String subsub = cursor.getString(cursor
              .getColumnIndex(PlaylistItemTable.SUBSUB));
          subsub = decode(subsub);
          int rating = cursor.getInt(cursor
              .getColumnIndex(PlaylistItemTable.RATING));
          int time = cursor
              .getInt(cursor.getColumnIndex(PlaylistItemTable.TIME));
          String exec_id = cursor.getString(cursor
              .getColumnIndex(PlaylistItemTable.EXEC_ID));
          exec_id = decode(exec_id);
          String path = cursor.getString(cursor
              .getColumnIndex(PlaylistItemTable.PATH));
          path = decode(path);

          PlaylistItem pi = new PlaylistItem();
          pi.setName(name);
          // Index 0 is the subtitle and index 1 the sub-subtitle, matching getSubTitle and
          // getSubsubTitle used when saving.
          pi.setSub(0, sub);
          pi.setSub(1, subsub);
          pi.setRating(rating);
          pi.setTime(time);
          pi.setExecId(exec_id);
          pi.setPath(path);
          list.add(pi);
        }
        cursor.close();
      }
      close();
      return list;
    }
  }

  /**
   * Applies URL form encoding: a space becomes '+' and most other non-alphanumeric characters
   * become %XX escapes of their UTF-8 bytes, so "Rock & Roll" becomes "Rock+%26+Roll". UTF-8 is a
   * required charset, so the catch only returns the input unchanged.
   */
  public String encode(String s) {
    try {
      s = URLEncoder.encode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return s;
  }

  /**
   * Reverses encode, so "Rock+%26+Roll" gives back "Rock & Roll". Null is replaced by the text
   * "null" before decoding. A malformed escape throws IllegalArgumentException, which is not
   * caught here.
   */
  public String decode(String s) {
    if (s == null) {
      s = "null";
    }
    try {
      s = URLDecoder.decode(s, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return s;
  }
}
