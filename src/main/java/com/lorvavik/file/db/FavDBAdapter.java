/*
 * Stores favourite files in a SQLite table, where each row is keyed by its path plus the address
 * of the current server connection, so each connection keeps its own favourites. Every public
 * query or change takes the per-instance lock, calls open(), does its work and closes the database
 * again, so callers never open it themselves. toggle checks presence through isAvailable and then
 * calls delete or add. getFavorites reads the rows for the current address back as sorted
 * SimpleFile objects. The inner helper creates the table the first time the database file is
 * opened.
 */
package com.lorvavik.file.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.file.util.SimpleFile;
import com.lorvavik.server.util.ServerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FavDBAdapter {

  /**
   * Serves as the default database file name and as the table name in every insert, delete and
   * query; its value equals FavTable.TABLE_NAME, which onCreate uses to create the table.
   */
  private static final String DB_NAME_DEFAULT = "fm_favorites";

  private SQLiteDatabase mDb;
  private ServerSQLiteHandler mDbHelper;

  /**
   * Guards the open-work-close sequence, since open() replaces mDbHelper and mDb each time; the
   * lock belongs to this instance only, so separate FavDBAdapter objects do not share it.
   */
  private Object dbLock = new Object();
  private final Context context;
  private final String dbName;

  public FavDBAdapter(Context ctx, String dbName) {
    context = ctx;
    this.dbName = dbName;
  }

  public FavDBAdapter(Context ctx) {
    this(ctx, DB_NAME_DEFAULT);
  }

  /**
   * Builds a new helper on every call and fetches a writable database, which makes the helper run
   * onCreate if the database file does not exist yet.
   */
  public FavDBAdapter open() throws SQLException {
    mDbHelper = new ServerSQLiteHandler(context);
    mDb = mDbHelper.getWritableDatabase();
    return this;
  }

  public void close() {
    mDbHelper.close();
  }

  /**
   * Add or delete the file to favorite
   */
  public void toggle(AbstractFile f) {
    // isAvailable and then delete or add each open and close the database on their own, so the
    // check and the change run as two separate locked sections.
    if (isAvailable(f)) {
      delete(f);
    }
    else {
      add(f);
    }
  }

  public long add(AbstractFile f) {
    // Returns -1 without writing when the path is already a favourite for the current connection;
    // otherwise it returns the row id from insert.
    if (isAvailable(f)) {
      return -1;
    }

    synchronized (dbLock) {
      open();
      ContentValues initialValues = new ContentValues();
      initialValues.put(FavTable.NAME, f.getName());
      initialValues.put(FavTable.PATH, f.getPath());
      initialValues.put(FavTable.CONNECTION_ADDRESS, getAddress());
      // The flag is stored as the text "true" or "false", and getFavorites compares it
      // case-insensitively with "true".
      initialValues.put(FavTable.IS_FOLDER, String.valueOf(f.isFolder()));
      long result = mDb.insert(DB_NAME_DEFAULT, null, initialValues);
      close();
      return result;
    }
  }

  public boolean delete(AbstractFile f) {
    synchronized (dbLock) {
      open();

      // Matches on path and current connection address together, both quoted by escape; the result
      // is true when at least one row was removed.
      boolean result = mDb.delete(DB_NAME_DEFAULT,
          FavTable.PATH + "=" + escape(f.getPath()) + " AND " + FavTable.CONNECTION_ADDRESS + "="
              + escape(getAddress()), null) > 0;

      close();
      return result;
    }
  }

  public boolean isAvailable(AbstractFile f) {
    synchronized (dbLock) {
      open();

      Cursor c = mDb.query(DB_NAME_DEFAULT, new String[] { FavTable.PATH },
          FavTable.PATH + "=" + escape(f.getPath()) + " AND " + FavTable.CONNECTION_ADDRESS + "="
              + escape(getAddress()), null, null, null, null);

      boolean result = c.getCount() > 0;
      c.close();
      close();
      return result;
    }
  }

  public List<AbstractFile> getFavorites() {
    List<AbstractFile> favs = new ArrayList<AbstractFile>();
    synchronized (dbLock) {
      open();
      Cursor c = mDb.query(DB_NAME_DEFAULT, new String[] { FavTable.NAME, FavTable.PATH,
          FavTable.IS_FOLDER }, FavTable.CONNECTION_ADDRESS + "=" + escape(getAddress()), null,
          null, null, null);
      if (c != null) {
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
          String name = c.getString(c.getColumnIndex(FavTable.NAME));
          String path = c.getString(c.getColumnIndex(FavTable.PATH));
          boolean isFolder = c.getString(c.getColumnIndex(FavTable.IS_FOLDER)).equalsIgnoreCase(
              String.valueOf(true));

          AbstractFile f = new SimpleFile(name, path, isFolder);
          favs.add(f);
        }
        c.close();
      }
      close();
    }
    // Sorting runs after the lock is released and uses the natural ordering of AbstractFile.
    Collections.sort(favs);
    return favs;
  }

  private String getAddress() {
    // The current connection's address scopes every row this class reads or writes.
    return ServerUtil.getCurrent(context).getAddress();
  }

  private String escape(String s) {
    // sqlEscapeString wraps the value in single quotes and doubles any embedded quote, so it's
    // becomes 'it''s' and can be placed directly in a WHERE clause.
    return DatabaseUtils.sqlEscapeString(s);
  }

  /**
   * Non-static so the constructor can pass the outer dbName as the database file name.
   */
  public class ServerSQLiteHandler extends SQLiteOpenHelper {

    private static final int DB_VERSION = 2;

    private ServerSQLiteHandler(Context context) {
      super(context, dbName, null, DB_VERSION);
    }

    // Called when the database is created for the FIRST time.
    // If a database already exists on disk with the same DATABASE_NAME,
    // this method will NOT be called.
    @Override
    public void onCreate(SQLiteDatabase db) {
      // Every column is TEXT except the integer primary key _id.
      db.execSQL("CREATE TABLE " + FavTable.TABLE_NAME + " (" + FavTable.KEY
          + " INTEGER PRIMARY KEY," + FavTable.NAME + " TEXT," + FavTable.PATH + " TEXT,"
          + FavTable.CONNECTION_ADDRESS + " TEXT," + FavTable.IS_FOLDER + " TEXT);");
    }

    // Called when there is a database version mismatch meaning that
    // the version of the database on disk needs to be upgraded to
    // the current version.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
  }
}
