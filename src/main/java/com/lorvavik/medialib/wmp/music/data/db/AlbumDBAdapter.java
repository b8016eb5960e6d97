/*
 * Caches albums and their tracks in a local SQLite database, with every row tagged by the server
 * address read from the "ip" preference, so each server keeps its own set. Writers go through
 * replaceAllAlbum, which copies favorite flags from stored albums onto the new list, or through
 * setTracks, which swaps one album's tracks. Readers build Album objects from album rows and
 * attach tracks grouped by album id. Each public operation opens the database, works and closes it
 * while holding a static lock shared by all adapter instances. mDb is only usable between those
 * open and close calls.
 */
package com.lorvavik.medialib.wmp.music.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumDBAdapter {

	/**
	 * Creates both tables when the database file is first opened. Album rows are keyed by a text
	 * id. Track rows are keyed by their own text id and point to their album through ALBUM_ID.
	 */
	public class ServerSQLiteHandler extends SQLiteOpenHelper {

		private static final String DB_NAME = "media_music_album_db2";
		private static final int DB_VERSION = 2;

		private ServerSQLiteHandler(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		// Creating Tables
		@Override
		public void onCreate(SQLiteDatabase db) {
			String CREATE_ALBUM_TABLE = "CREATE TABLE " + AlbumTable.TABLE_NAME
					+ " (" + AlbumTable._ID + " TEXT PRIMARY KEY," + AlbumTable.NAME
					+ " TEXT," + AlbumTable.ARTIST_NAME + " TEXT,"
					+ AlbumTable.FAVORITE + " INTEGER,"
					+ AlbumTable.ADDRESS + " TEXT" + ");";
			db.execSQL(CREATE_ALBUM_TABLE);
			
			// The track table reuses the _ID, NAME, FAVORITE and ADDRESS column names, so the same
			// AlbumTable constants address both tables.
			CREATE_ALBUM_TABLE = "CREATE TABLE " + AlbumTable.TRACK_TABLE_NAME
					+ " (" + AlbumTable._ID + " TEXT PRIMARY KEY,"
					+ AlbumTable.ALBUM_ID + " TEXT,"
					+ AlbumTable.NAME + " TEXT,"
					+ AlbumTable.DURATION + " INTEGER,"
					+ AlbumTable.NUMBER + " INTEGER,"
					+ AlbumTable.FAVORITE + " INTEGER,"
					+ AlbumTable.ADDRESS + " TEXT" + ");";
			db.execSQL(CREATE_ALBUM_TABLE);
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

	}

	private final Context context;
	private ServerSQLiteHandler mDbHelper;
	private SQLiteDatabase mDb;
	/**
	 * Static, so open/work/close sequences from different adapter instances cannot interleave on
	 * the shared database file; the synchronized methods only lock a single instance.
	 */
	private static final Object dbLock = new Object();

	public AlbumDBAdapter(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Builds a fresh helper on each call, so every operation must call open() before touching mDb
	 * and close() afterwards.
	 */
	public synchronized AlbumDBAdapter open() throws SQLException {
		mDbHelper = new ServerSQLiteHandler(context);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public synchronized void close() {
		mDbHelper.close();
	}

	/**
	 * Wraps one album in a one-element list. With delete false, nothing is removed and the album
	 * row is overwritten by REPLACE, which persists the favorite flag the album currently holds.
	 */
	public synchronized long replaceAllAlbum(final Album album,
			final boolean delete) {
		return replaceAllAlbum(new ArrayList<Album>() {
			{
				add(album);
			}
		}, delete);
	}

	/**
	 * Insert the list; if replace is set, all stored albums are deleted first
	 * 
	 * @param newList
	 */
	public synchronized long replaceAllAlbum(List<Album> newList,
			boolean replace) {
		/*
		 * keep the favorite flags of the stored albums
		 */

		if (replace) {
			// Indexes the stored albums by id; if two stored albums share an id, the later one
			// wins.
			HashMap<String, Album> map = new HashMap<String, Album>();
			List<Album> oldList = getAlbumList();
			for (int i = 0; i < oldList.size(); i++) {
				Album oldAlbum = oldList.get(i);
				map.put(oldAlbum.getId(), oldAlbum);
			}

			// If stored album "a1" is a favorite and the new list holds "a1" unmarked, the new
			// "a1" is marked a favorite. New albums with no stored match keep their own flag.
			for (int i = 0; i < newList.size(); i++) {
				Album newAlbum = newList.get(i);
				Album old = map.get(newAlbum.getId());
				if (old != null) {
					newAlbum.setFavorite(old.isFavorite());
				}
			}

			// Must run after the old list is read, or there is nothing left to copy flags from. It
			// removes album rows for the current address only and leaves the track table untouched.
			synchronized (dbLock) {
				open();
				mDb.delete(AlbumTable.TABLE_NAME, AlbumTable.ADDRESS + "=?", new String[]{getAddress()});
				close();
			}
		}

		// The return value is always -1, since that is what replaceAlbum returns.
		return replaceAlbum(getAddress(), newList);

	}

	/**
	 * Writes all albums inside one transaction, using REPLACE. Because _ID alone is the primary
	 * key, an album with the same id stored under another address is overwritten and moves to this
	 * address.
	 */
	public synchronized long replaceAlbum(String address, List<Album> albumList) {
		synchronized (dbLock) {
			open();
			mDb.beginTransaction();
			for (Album album : albumList) {
				ContentValues initialValues = new ContentValues();

				/*
				 * fill content values
				 */
				initialValues.put(AlbumTable._ID, album.getId());
				initialValues.put(AlbumTable.NAME,
						(album.getName()));
				initialValues.put(AlbumTable.ARTIST_NAME,
						(album.getArtistName()));
				initialValues.put(AlbumTable.FAVORITE,
						(album.getFavorite()));

				initialValues.put(AlbumTable.ADDRESS, (address));

				mDb.replace(AlbumTable.TABLE_NAME, null,
						initialValues);
			}
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			close();
			// Returns -1 whatever was written.
			return -1;
		}
	}

	public synchronized List<Album> getAlbumList() {
		return getAlbumList(getAddress());
	}

	/**
	 * Filters by address with an escaped literal and orders by name, so albums come back sorted
	 * alphabetically.
	 */
	private synchronized List<Album> getAlbumList(String address) {
		List<Album> paList = new ArrayList<Album>();
		Cursor cursor;
		synchronized (dbLock) {
			open();
			cursor = mDb.query(AlbumTable.TABLE_NAME, new String[] {
					AlbumTable._ID, AlbumTable.NAME, AlbumTable.ARTIST_NAME,AlbumTable.FAVORITE, AlbumTable.ADDRESS },
					AlbumTable.ADDRESS + "=" + escape(address), null,
					null, null, AlbumTable.NAME);

			if (cursor != null) {
				cursor.moveToFirst();
				
				// getAlbumLinkTrack queries mDb directly, so it relies on the open() above and
				// must be called before close(). All tracks are loaded once here instead of one
				// query per album.
				HashMap<String, List<Track>> albumLinkTrack = getAlbumLinkTrack();

				while (!cursor.isAfterLast()) {
					String id = cursor.getString(cursor
							.getColumnIndex(AlbumTable._ID));
					String name = cursor.getString(cursor
							.getColumnIndex(AlbumTable.NAME));
					// Favorite is stored as an integer, and any value above zero reads as true.
					boolean favorite = cursor.getInt(cursor
							.getColumnIndex(AlbumTable.FAVORITE)) > 0;

					String artistName = cursor.getString(cursor
							.getColumnIndex(AlbumTable.ARTIST_NAME));
					
					Album p = new Album();
					p.setId(id);
					p.setName(name);
					p.setFavorite(favorite);
					p.setArtistName(artistName);
					
					// Albums with no track rows get no tracks added.
					List<Track> tracks = albumLinkTrack.get(p.getId());
					if (tracks!=null)
					{
						p.addAll(tracks);
					}
					
					paList.add(p);
					cursor.moveToNext();
				}
				cursor.close();
			}
			close();
			return paList;
		}
	}
	
	/**
	 * returns the tracks of each album in a HashMap - the album id is linking
	 */
	private synchronized HashMap<String, List<Track>> getAlbumLinkTrack()
	{
		// Groups track rows by album_id. Rows arrive ordered by NUMBER, so each list is in track
		// order: rows (t1, a1, number 2) and (t2, a1, number 1) give a1 → [t2, t1].
		HashMap<String, List<Track>> map = new HashMap<String, List<Track>>();
		Cursor cursor;
		cursor = mDb.query(AlbumTable.TRACK_TABLE_NAME, new String[] {
				AlbumTable._ID, AlbumTable.NAME, AlbumTable.ALBUM_ID, AlbumTable.DURATION, AlbumTable.NUMBER },
				AlbumTable.ADDRESS + "=" + escape(getAddress()), null,
				null, null, AlbumTable.NUMBER);
		
		if (cursor!=null)
		{
			cursor.moveToFirst();
			
			while(!cursor.isAfterLast())
			{
				String id = cursor.getString(cursor.getColumnIndex(AlbumTable._ID));
				String album_id = cursor.getString(cursor.getColumnIndex(AlbumTable.ALBUM_ID));
				String name = cursor.getString(cursor.getColumnIndex(AlbumTable.NAME));
				int number = cursor.getInt(cursor.getColumnIndex(AlbumTable.NUMBER));
				int duration = cursor.getInt(cursor.getColumnIndex(AlbumTable.DURATION));
				
				Track track = new Track();
				track.setId(id);
				track.setName(name);
				track.setNumber(number);
				track.setDuration(duration);
				
				if (map.get(album_id)==null)
				{
					map.put(album_id, new ArrayList<Track>());
				}
				
				map.get(album_id).add(track);
				cursor.moveToNext();
			}
			
			cursor.close();
		}
		
		return map;
	}
	
	

	/**
	 * Falls back to a fixed default when the "ip" preference has not been set.
	 */
	private synchronized String getAddress() {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString("ip", "192.168.0.1");
	}

	/**
	 * sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so the
	 * result can be concatenated into a WHERE clause.
	 */
	private synchronized String escape(String sql) {
		return DatabaseUtils.sqlEscapeString(sql);
	}

	/**
	 * Matches on both address and id. If no row matches, the returned Album is a new, unfilled
	 * object rather than null.
	 */
	public Album getAlbum(String id) {
		Album album = new Album();
		Cursor cursor;
		synchronized (dbLock) {
			open();
			cursor = mDb.query(AlbumTable.TABLE_NAME, new String[] {
					AlbumTable._ID, AlbumTable.NAME, AlbumTable.ARTIST_NAME,AlbumTable.FAVORITE, AlbumTable.ADDRESS },
					AlbumTable.ADDRESS + "=" + escape(getAddress())+" AND "+AlbumTable._ID+"="+escape(id), null,
					null, null, AlbumTable.NAME);
			
			HashMap<String, List<Track>> albumLinkTrack = getAlbumLinkTrack();

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					String name = cursor.getString(cursor.getColumnIndex(AlbumTable.NAME));
					boolean favorite = cursor.getInt(cursor.getColumnIndex(AlbumTable.FAVORITE)) > 0;
					String artistName = cursor.getString(cursor.getColumnIndex(AlbumTable.ARTIST_NAME));
					
					album.setId(id);
					album.setName(name);
					album.setFavorite(favorite);
					album.setArtistName(artistName);
					
					List<Track> tracks = albumLinkTrack.get(album.getId());
					if (tracks!=null)
					{
						album.addAll(tracks);
					}
				}
				
				cursor.close();
			}
			close();
			return album;
		}
	}

	/**
	 * Deletes this album's tracks for the current address, then inserts the given ones, all in one
	 * transaction, so the stored track list is replaced as a whole. FAVORITE is not written, so
	 * new track rows leave it empty.
	 */
	public void setTracks(String albumId, List<Track> tracks) {
		synchronized (dbLock) {
			open();
			mDb.beginTransaction();
			
			//delete all old tracks
			mDb.delete(AlbumTable.TRACK_TABLE_NAME, AlbumTable.ADDRESS+"="+escape(getAddress()) +" AND "+AlbumTable.ALBUM_ID+"="+escape(albumId), null);
			
			//insert tracks
			for (Track track : tracks) {
				ContentValues initialValues = new ContentValues();

				initialValues.put(AlbumTable._ID, track.getId());
				initialValues.put(AlbumTable.NAME, (track.getName()));
				initialValues.put(AlbumTable.ALBUM_ID, (albumId));
				initialValues.put(AlbumTable.DURATION, (track.getDuration()));
				initialValues.put(AlbumTable.NUMBER, (track.getNumber()));
				initialValues.put(AlbumTable.ADDRESS, (getAddress()));

				mDb.replace(AlbumTable.TRACK_TABLE_NAME, null,
						initialValues);
			}
			
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			close();
		}
	}
}
