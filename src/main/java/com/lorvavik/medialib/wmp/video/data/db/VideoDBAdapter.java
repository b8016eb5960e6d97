/*
 * Keeps a local SQLite cache of videos, grouped by the server address stored in the "ip" shared
 * preference (with a default when it is unset). Each operation opens a new helper and writable
 * database, does its work, then closes it. Operations hold both the instance monitor and a static
 * lock, so only one adapter at a time touches the file. replaceAllVideos can copy favorite flags
 * from rows already stored for the address, clear those rows, and write the new list in one
 * transaction. getVideos reads the rows back sorted by name.
 */
package com.lorvavik.medialib.wmp.video.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.lorvavik.medialib.wmp.video.data.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoDBAdapter {

	private final Context context;
	private ServerSQLiteHandler mDbHelper;
	private SQLiteDatabase mDb;

	/**
	 * Static, so every adapter instance shares it; the synchronized methods alone only lock a
	 * single instance.
	 */
	private final static Object dbLock = new Object();

	public class ServerSQLiteHandler extends SQLiteOpenHelper {
		private static final String DB_NAME = "media_video_db2";
		private static final int DB_VERSION = 2;

		private ServerSQLiteHandler(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _ID alone is the primary key, so replace() overwrites any row with the same id, even
			// one stored under another address.
			String CREATE_VIDEOS_TABLE = "CREATE TABLE " + VideoTable.TABLE_NAME + " ("
					+ VideoTable._ID + " TEXT PRIMARY KEY,"
					+ VideoTable.NAME + " TEXT,"
					+ VideoTable.DURATION + " LONG,"
					+ VideoTable.FAVORITE + " INTEGER,"
					+ VideoTable.ADDRESS + " TEXT);";
			db.execSQL(CREATE_VIDEOS_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	public VideoDBAdapter(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Creates a new helper on every call, so mDb is only valid until the matching close(); each
	 * caller pairs them inside dbLock.
	 */
	public synchronized VideoDBAdapter open() throws SQLException {
		mDbHelper = new ServerSQLiteHandler(context);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public synchronized void close() {
		mDbHelper.close();
	}

	/**
	 * Wraps the single video in a one-element list and delegates.
	 */
	public synchronized long replaceAllVideos(final Video video, boolean keepFavorite) {
		return replaceAllVideos(new ArrayList<Video>() {
			{
				add(video);
			}
		}, keepFavorite);
	}

	/**
	 * With keepFavorite, each incoming video whose id is already stored for this address takes the
	 * stored favorite flag; the caller's objects are changed. For example, stored A(favorite) and
	 * B with incoming A and C leaves A favorite and C as given, and B is deleted. Without
	 * keepFavorite nothing is deleted, and rows not in the list stay.
	 */
	public synchronized long replaceAllVideos(final List<Video> videos, boolean keepFavorite) {
		if (keepFavorite) {
			Video video;
			Video old;
			Map<String, Video> map = new HashMap<String, Video>();
			List<Video> olds = getVideos();
			for (int i = 0; i < olds.size(); i++) {
				video = olds.get(i);
				map.put(video.getId(), video);
			}
			for (int i = 0; i < videos.size(); i++) {
				video = videos.get(i);
				old = map.get(video.getId());
				if (old != null) {
					video.setFavorite(old.isFavorite());
				}
			}
			// Must follow getVideos(), which reads the rows being deleted. Only rows for the
			// current address are cleared.
			synchronized (dbLock) {
				open();
				mDb.delete(VideoTable.TABLE_NAME, VideoTable.ADDRESS + "=?", new String[]{getAddress()});
				close();
			}
		}
		return replaceAllVideos(getAddress(), videos);
	}

	/**
	 * Writes every video under the given address in one transaction and returns -1 whatever
	 * happens.
	 */
	private synchronized long replaceAllVideos(final String address, final List<Video> videos) {
		Video video;
		synchronized (dbLock) {
			open();
			mDb.beginTransaction();
			for (int i = 0; i < videos.size(); i++) {
				video = videos.get(i);
				ContentValues initialValues = new ContentValues();
				initialValues.put(VideoTable._ID, video.getId());
				initialValues.put(VideoTable.NAME, video.getName());
				initialValues.put(VideoTable.DURATION, video.getDuration());
				initialValues.put(VideoTable.ADDRESS, address);
				initialValues.put(VideoTable.FAVORITE, video.getFavorite());
				mDb.replace(VideoTable.TABLE_NAME, null, initialValues);
			}
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			close();
		}
		return -1;
	}

	public synchronized List<Video> getVideos() {
		return getVideos(getAddress());
	}

	/**
	 * The address is quoted with sqlEscapeString before it is placed in the selection, and rows
	 * are ordered by NAME.
	 */
	private synchronized List<Video> getVideos(final String address) {
		synchronized (dbLock) {
			List<Video> paList = new ArrayList<Video>();
			open();
			Cursor cursor = mDb.query(VideoTable.TABLE_NAME, new String[] { VideoTable._ID, VideoTable.NAME,
					VideoTable.DURATION, VideoTable.ADDRESS, VideoTable.FAVORITE }, VideoTable.ADDRESS + "="
					+ escape(address), null, null, null, VideoTable.NAME);
			if (cursor != null) {
				// On an empty result moveToFirst leaves the cursor after the last row, so the loop
				// is skipped and an empty list is returned.
				cursor.moveToFirst();
				while (cursor.isAfterLast() == false) {
					String uuid = cursor.getString(cursor.getColumnIndex(VideoTable._ID));
					String name = cursor.getString(cursor.getColumnIndex(VideoTable.NAME));
					long duration = cursor.getLong(cursor.getColumnIndex(VideoTable.DURATION));
					// Any positive stored value counts as a favorite.
					boolean favorite = cursor.getInt(cursor.getColumnIndex(VideoTable.FAVORITE)) > 0;
					Video entry = new Video();
					entry.setId(uuid);
					entry.setFavorite(favorite);
					entry.setDuration(duration);
					entry.setName(name);
					paList.add(entry);
					cursor.moveToNext();
				}
				cursor.close();
			}
			close();
			return paList;
		}
	}

	private synchronized String getAddress() {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("ip", "192.168.0.1");
	}

	private synchronized String escape(String value) {
		return DatabaseUtils.sqlEscapeString(value);
	}

	/**
	 * Unlike the keepFavorite delete, this clears rows for every address.
	 */
	public synchronized void deleteAll() {
		synchronized (dbLock) {
			open();
			mDb.delete(VideoTable.TABLE_NAME, null, null);
			close();
		}
	}
}
