/*
 * Stores mappings from spoken text to command name in a single SQLite table. Each public operation
 * opens the database, runs one statement and closes it again while holding one static lock.
 * Because the lock is static, instances created anywhere are serialised with each other. Lookups
 * go by the text column, except getAllTexts, which filters by command; a lookup that finds nothing
 * returns a default instead of failing.
 */
package com.lorvavik.remote.voice;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvavik.remote.voice.util.VoiceCmd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceCmdDBAdapter {

	/**
	 * Static, so one lock covers every instance and thread.
	 */
	private static final Object dbLock = new Object(); //Locker for Thread safety.
	private final Context context;
	private ServerSQLiteHandler mDbHelper;
	private SQLiteDatabase mDb;

	public VoiceCmdDBAdapter(Context ctx) {
		this.context = ctx;
	}

	/**
	 * A new helper is built on every call, and close() works only after open(), since mDbHelper is
	 * set only here.
	 */
	public VoiceCmdDBAdapter open() throws SQLException {
		mDbHelper = new ServerSQLiteHandler(context);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Insert text
	 * 
	 * @param text
	 *            the text to be inserted into the database
	 * @return _id or -1 if failure
	 */
	public long addText(String cmd, String text) {
		// Stays -1 when the text already exists; SQLiteDatabase.insert also returns -1 on error.
		long result = -1;

		// isAvailable takes and releases the lock on its own, before the insert takes it again.
		boolean available = isAvailable(text);

		if (!available) {
			synchronized (dbLock) {
				open();
				ContentValues initialValues = new ContentValues();
				initialValues.put(VoiceCmdTable.CMD, cmd);
				initialValues.put(VoiceCmdTable.TEXT, text);

				result = mDb.insert(VoiceCmdTable.TABLE_NAME, null,
						initialValues);
				close();
			}
		}

		return result;
	}

	/**
	 * Delete the given text
	 * 
	 * @param text
	 *            text to delete
	 * @return true if deleted, false otherwise
	 */
	public boolean deleteText(String text) {

		synchronized (dbLock) {
			open();
			// String.valueOf turns a null text into the string "null", so the query still runs.
			// The result is true when at least one row was removed.
			boolean result = mDb.delete(VoiceCmdTable.TABLE_NAME,
					VoiceCmdTable.TEXT + "=?", new String[] { String.valueOf(text) }) > 0;

			close();
			return result;
		}
	}

	public boolean isAvailable(String text) {
		synchronized (dbLock) {
			open();
			String[] columns = new String[] { VoiceCmdTable.TEXT };
			Cursor c = mDb.query(VoiceCmdTable.TABLE_NAME, columns,
					VoiceCmdTable.TEXT + "=?", new String[] { String.valueOf(text) }, null, null,
					null);

			boolean result;

			// Any number of matching rows counts as available, duplicates included.
			if (c.getCount() > 0) {
				result = true;
			} else {
				result = false;
			}

			c.close();
			close();
			return result;
		}
	}
	
	/**
	 * Returns the text itself when no row matches. When several rows match, the command comes from
	 * the first row the cursor returns.
	 */
	public String getCommand(String text){
		String cmd = text;
		synchronized (dbLock) {
			open();
			String[] columns = new String[] { VoiceCmdTable.CMD };
			Cursor c = mDb.query(VoiceCmdTable.TABLE_NAME, columns,
					VoiceCmdTable.TEXT + "=?", new String[] { String.valueOf(text) }, null, null,
					null);

			if (c.getCount() > 0) {
				c.moveToFirst();
				cmd = c.getString(c.getColumnIndex(VoiceCmdTable.CMD));
			} 

			c.close();
			close();
			return cmd;
		}
	}

	public List<String> getAllTexts(String cmd) {
		List<String> list = new ArrayList<String>();

		synchronized (dbLock) {
			open();
			String[] columns = new String[] { VoiceCmdTable.TEXT };
			Cursor c = mDb.query(VoiceCmdTable.TABLE_NAME, columns,
					VoiceCmdTable.CMD + "=?", new String[] { String.valueOf(cmd) }, null, null,
					null);

			if (c != null) {
				// On an empty cursor moveToFirst leaves isAfterLast true, so the loop is skipped
				// and an empty list results.
				c.moveToFirst();

				while (!c.isAfterLast()) {
					String text = c.getString(c
							.getColumnIndex(VoiceCmdTable.TEXT));
					list.add(text);
					c.moveToNext();
				}
				c.close();
			}

			close();
		}

		// Sorted in natural String order, which is case-sensitive, so uppercase sorts before
		// lowercase.
		Collections.sort(list);
		return list;
	}

	/**
	 * Reads every row's text in query order and wraps each one in a new VoiceCmd.
	 */
	public List<VoiceCmd> getVCmds() {
		List<VoiceCmd> list = new ArrayList<VoiceCmd>();

		synchronized (dbLock) {
			open();
			String[] columns = new String[] { VoiceCmdTable.TEXT };
			Cursor c = mDb.query(VoiceCmdTable.TABLE_NAME, columns,
					null, null, null, null,
					null);

			if (c != null) {
				c.moveToFirst();

				while (!c.isAfterLast()) {
					String text = c.getString(c
							.getColumnIndex(VoiceCmdTable.TEXT));
					list.add(new VoiceCmd(text));
					c.moveToNext();
				}
				c.close();
			}

			close();
		}

		return list;
	}

	public class ServerSQLiteHandler extends SQLiteOpenHelper {
		/**
		 * The database file is named after the table.
		 */
		private static final String DB_NAME = VoiceCmdTable.TABLE_NAME;
		/**
		 * onUpgrade is empty, so a device moving to version 2 keeps its existing table unchanged.
		 */
		private static final int DB_VERSION = 2;

		private ServerSQLiteHandler(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// An INTEGER PRIMARY KEY column aliases the rowid, so inserts that omit _id get a key
			// assigned automatically.
			String CREATE_SQL = "CREATE TABLE " + VoiceCmdTable.TABLE_NAME + " ("
					+ VoiceCmdTable.KEY + " INTEGER PRIMARY KEY,"
					+ VoiceCmdTable.CMD + " TEXT,"
					+ VoiceCmdTable.TEXT + " TEXT" + ");";

			db.execSQL(CREATE_SQL);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}
}
