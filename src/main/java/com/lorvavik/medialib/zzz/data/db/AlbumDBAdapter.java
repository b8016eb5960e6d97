/*
 * Stores albums and their tracks in a local SQLite database, split by the server address saved
 * under the "ip" preference so each server keeps its own rows. Each public operation opens a new
 * helper and database handle, does its work and closes it again inside a block on the static
 * dbLock, so all adapter instances take turns at the database. Reads build Album objects from the
 * album table and attach tracks grouped by album id from the track table. Writes use replace keyed
 * on the text _id primary key, and replaceAllAlbum can first carry stored favorite flags over to a
 * new list.
 */
package com.lorvavik.medialib.zzz.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.data.Track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AlbumDBAdapter {

    /**
     * Static, so every adapter instance shares it; the synchronized methods alone only lock a
     * single instance.
     */
    private static final Object dbLock = new Object();
	private final Context context;
	/**
	 * mDb and mDbHelper are reassigned by each open() and stay usable only until the matching
	 * close(); getAlbumLinkTrack depends on a caller having opened them first.
	 */
	private SQLiteDatabase mDb;
	private ServerSQLiteHandler mDbHelper;

	public AlbumDBAdapter(Context ctx) {
		this.context = ctx;
	}

	public synchronized AlbumDBAdapter open() throws SQLException {
		mDbHelper = new ServerSQLiteHandler(context);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public synchronized void close() {
		mDbHelper.close();
	}

	/**
	 * Wraps the single album in a one-element list (an anonymous ArrayList subclass) and delegates
	 * to the list version.
	 */
	public synchronized long replaceAllAlbum(final Album album, boolean keepFavorites) {
		return replaceAllAlbum(new ArrayList<Album>() {{
			add(album);	
		}}, keepFavorites);
	}
	
	/**
	 * With keepFavorites, stored flags are copied onto incoming albums with the same id: stored
	 * "a1" marked favorite and incoming "a1" unmarked means "a1" is written as favorite, while ids
	 * not yet stored keep their own flag. The delete then drops albums that are missing from the
	 * new list. Without keepFavorites nothing is deleted, and each album just replaces its row.
	 */
	public synchronized long replaceAllAlbum(List<Album> list, boolean keepFavorites) {
		if (keepFavorites) {
			HashMap<String, Album> map = new HashMap<String, Album>();
			List<Album> oldList = getAlbumList();
			for (int i = 0; i < oldList.size(); i++) {
				Album playlist = oldList.get(i);
				map.put(playlist.getId(), playlist);
			}
			for (int i = 0; i < list.size(); i++) {
				Album newPlaylist = list.get(i);
				Album p = map.get(newPlaylist.getId());
				if (p != null) {
					newPlaylist.setFavorite(p.isFavorite());
				}
			}
			// Runs after getAlbumList has read the old flags. Reversing the order would lose them.
			// Only rows for the current address are cleared.
			synchronized (dbLock) {
				open();
				mDb.delete(AlbumTable.TABLE_NAME, AlbumTable.ADDRESS + "=?", new String[]{getAddress()});
				close();
			}
		}
		return replaceAlbum(getAddress(), list);
	}

	/**
	 * Writes each album with the given address. Because _id alone is the key, replace also
	 * overwrites a row with the same id that was stored under another address. An empty list
	 * commits an empty transaction, and the return value is -1 in every case.
	 */
	public synchronized long replaceAlbum(String address, List<Album> list) {
		synchronized (dbLock) {
			this.open();
			// One transaction commits all the replaces together instead of one write per row.
			mDb.beginTransaction();
			for (Album paList : list) {
				ContentValues initialValues = new ContentValues();
				initialValues.put(AlbumTable._ID, paList.getId());
				initialValues.put(AlbumTable.NAME, paList.getName());
				initialValues.put(AlbumTable.ARTIST_NAME, paList.getArtistName());
				initialValues.put(AlbumTable.FAVORITE, paList.getFavorite());
				initialValues.put(AlbumTable.ADDRESS, address);
				mDb.replace(AlbumTable.TABLE_NAME, null, initialValues);
			}
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			this.close();
			return -1;
		}
	}

	public synchronized List<Album> getAlbumList() {
		return getAlbumList(getAddress());
	}
	
	/**
	 * Reads the albums for the address sorted by name and attaches each album's tracks; albums
	 * with no stored tracks get none. Returns an empty list when nothing matches.
	 */
	private synchronized List<Album> getAlbumList(String address) {
		List<Album> paList = new ArrayList<Album>();
		synchronized (dbLock) {
			this.open();
			// The address goes into the selection as a quoted literal from escape, not as a bound
			// argument.
			Cursor c = mDb.query(AlbumTable.TABLE_NAME, new String[] { 
							AlbumTable._ID, 
							AlbumTable.NAME, 
							AlbumTable.ARTIST_NAME, 
							AlbumTable.FAVORITE, 
							AlbumTable.ADDRESS },
							AlbumTable.ADDRESS + "=" + 
							escape(address), null, null, null, AlbumTable.NAME);	
			if (c != null) {
				c.moveToFirst();
				// Must run while the database opened above is still open, because it queries mDb
				// directly. It filters by the preference address, which is the same as address on
				// the public path through getAlbumList().
				HashMap<String, List<Track>> map = getAlbumLinkTrack();
				while (!c.isAfterLast()) {
					String id = 			c.getString(c.getColumnIndex(AlbumTable._ID));
					String name = 			c.getString(c.getColumnIndex(AlbumTable.NAME));
					// The flag is stored as an integer, and any value above 0 reads as favorite.
					boolean fav = 			c.getInt(c.getColumnIndex(AlbumTable.FAVORITE)) > 0;
					String artistName = 	c.getString(c.getColumnIndex(AlbumTable.ARTIST_NAME));
					Album a = new Album();
					a.setId(id);
					a.setName(name);
					a.setFavorite(fav);
					a.setArtistName(artistName);
					List<Track> mapList = map.get(a.getId());
					if (mapList != null) {
						a.addAll(mapList);
					}
					paList.add(a);
					c.moveToNext();
				}
				c.close();
			}
			this.close();
			return paList;
		}
	}
	
	// Expects the database to be open; groups the tracks of the current address by album id.
	private synchronized HashMap<String, List<Track>> getAlbumLinkTrack() {
		HashMap<String, List<Track>> map = new HashMap<String, List<Track>>();
		// Sorting by NUMBER fills each album's list in track-number order, since rows are appended
		// in cursor order.
		Cursor trackC = mDb.query(AlbumTable.TRACK_TABLE_NAME, 
						new String[] { 
							AlbumTable._ID,
							AlbumTable.NAME,
							AlbumTable.ALBUM_ID, 
							AlbumTable.DURATION, 
							AlbumTable.NUMBER }, 
						AlbumTable.ADDRESS + "=" + 
						escape(getAddress()), 
						null, null, null, AlbumTable.NUMBER);
		if (trackC != null) {
			trackC.moveToFirst();
			while (!trackC.isAfterLast()) {
				String id = 			trackC.getString(trackC.getColumnIndex(AlbumTable._ID));
				String albumId = 		trackC.getString(trackC.getColumnIndex(AlbumTable.ALBUM_ID));
				String name = 			trackC.getString(trackC.getColumnIndex(AlbumTable.NAME));
				int number = 			trackC.getInt(trackC.getColumnIndex(AlbumTable.NUMBER));
				int duration = 			trackC.getInt(trackC.getColumnIndex(AlbumTable.DURATION));
				Track t = new Track();
				t.setId(id);
				t.setName(name);
				t.setNumber(number);
				t.setDuration(duration);
				// Creates the list for an album id when its first track is seen.
				if (map.get(albumId) == null) {
					map.put(albumId, new ArrayList<Track>());
				}
				map.get(albumId).add(t);
				trackC.moveToNext();
			}
			trackC.close();
		}
		return map;
	}

	private synchronized String getAddress() {
		// Every read and write is scoped by this value from the default shared preferences, which
		// falls back to a fixed default when nothing is set.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("ip", "192.168.0.1");
	}
	private synchronized String escape(String o) {
		// sqlEscapeString wraps the value in single quotes and doubles any quotes inside it, so
		// O'Neil becomes 'O''Neil' and can be joined into a selection.
		return DatabaseUtils.sqlEscapeString(o);
	}

	/**
	 * When no row matches the id under the current address, this returns an Album with only
	 * default values. The tracks for the whole address are loaded before the cursor is checked.
	 * This method locks only dbLock, not the instance.
	 */
	public Album getAlbum(String id) {
		Album a = new Album();
		synchronized (dbLock) {
			this.open();
			Cursor c = mDb.query(AlbumTable.TABLE_NAME, 
							new String[] { 
								AlbumTable._ID, 
								AlbumTable.NAME, 
								AlbumTable.ARTIST_NAME, 
								AlbumTable.FAVORITE, 
								AlbumTable.ADDRESS },
							AlbumTable.ADDRESS + "=" + escape(getAddress()) + " AND " +
							AlbumTable._ID + "=" + escape(id), 
							null, null, null, AlbumTable.NAME);
			HashMap<String, List<Track>> allTracks = getAlbumLinkTrack();
			if (c != null) {
				if (c.moveToFirst()) {
				String name = 			c.getString(c.getColumnIndex(AlbumTable.NAME));
				boolean fav = 			c.getInt(c.getColumnIndex(AlbumTable.FAVORITE)) > 0;
				String artistName = 	c.getString(c.getColumnIndex(AlbumTable.ARTIST_NAME));
				a.setId(id);
				a.setName(name);
				a.setFavorite(fav);
				a.setArtistName(artistName);
				List<Track> mapList = allTracks.get(a.getId());
				if (mapList != null) {
					a.addAll(mapList);
				}
				}
				c.close();
			}
			this.close();
			return a;
		}
	}

	/**
	 * Deletes the album's stored tracks for the current address and then inserts the given ones,
	 * all in one transaction. An empty list just removes the album's tracks.
	 */
	public void setTracks(String albumId, List<Track> tracks) {
		synchronized (dbLock) {
			this.open();
			mDb.beginTransaction();
			mDb.delete(AlbumTable.TRACK_TABLE_NAME,  AlbumTable.ADDRESS + "=" + escape(getAddress()) + " AND " + AlbumTable.ALBUM_ID + "=" + escape(albumId), null);
			for (Track t : tracks) {
				ContentValues initialValues = new ContentValues();
				initialValues.put(AlbumTable._ID, t.getId());
				initialValues.put(AlbumTable.NAME, t.getName());
				initialValues.put(AlbumTable.ALBUM_ID, albumId);
				initialValues.put(AlbumTable.DURATION, t.getDuration());
				initialValues.put(AlbumTable.NUMBER, t.getNumber());
				initialValues.put(AlbumTable.ADDRESS, getAddress());
				mDb.replace(AlbumTable.TRACK_TABLE_NAME, null, initialValues);
			}
			mDb.setTransactionSuccessful();
			mDb.endTransaction();
			this.close();
		}
	}

	public class ServerSQLiteHandler extends SQLiteOpenHelper {
		private static final String DB_NAME = "media_music_album_db2";
		private static final int DB_VERSION = 2;

		private ServerSQLiteHandler(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A TEXT PRIMARY KEY on _id is what lets replace() overwrite a row that has the same
			// id.
			db.execSQL("CREATE TABLE " + AlbumTable.TABLE_NAME + " (" + 
					AlbumTable._ID + 		" TEXT PRIMARY KEY," + 
					AlbumTable.NAME + 		" TEXT," + 
					AlbumTable.ARTIST_NAME + " TEXT," + 
					AlbumTable.FAVORITE + 	" INTEGER," + 
					AlbumTable.ADDRESS + 	" TEXT);");	
			db.execSQL("CREATE TABLE " + AlbumTable.TRACK_TABLE_NAME + " (" + 
					AlbumTable._ID +		" TEXT PRIMARY KEY," + 
					AlbumTable.ALBUM_ID +	" TEXT," + 
					AlbumTable.NAME + 		" TEXT," + 
					AlbumTable.DURATION +	" INTEGER," + 
					AlbumTable.NUMBER +		" INTEGER," + 
					AlbumTable.FAVORITE + 	" INTEGER," +
					AlbumTable.ADDRESS + 	" TEXT);");	
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

}
