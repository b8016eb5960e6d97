/*
 * Caches image albums and their photos in a local SQLite database, scoping rows by the server
 * address read from the "ip" preference. Each read or write opens a new helper and database, does
 * its work and closes it again, inside the static dbLock. Albums and photos live in separate
 * tables linked by photo_album_id, and reading albums joins them in memory. When old rows are
 * removed first, replacing albums carries over favourite flags from rows already stored under the
 * same id.
 */
package com.lorvavik.medialib.wmp.image.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.lorvavik.medialib.wmp.image.data.Image;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageAlbumDBAdapter {
	/**
	 * It is static so every adapter instance shares one lock around its open-use-close sequences.
	 * The synchronized methods alone lock only a single instance.
	 */
	private static final Object dbLock = new Object();
	
	private final Context context; 
    private SQLiteDatabase mDb;
    private ServerSQLiteHandler mDbHelper;

    public ImageAlbumDBAdapter(Context ctx) {
        this.context = ctx;
    }

    /**
     * A new helper is made on every call. The tables are created through onCreate the first time
     * the database file is opened.
     */
    public synchronized ImageAlbumDBAdapter open() throws SQLException {
        mDbHelper = new ServerSQLiteHandler(context);
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public synchronized void close() {
        mDbHelper.close();
    }
   
    public synchronized long replaceAllImageAlbum(ImageAlbum photoAlbum, boolean removeOld) {
    	return replaceAllImageAlbum(new ArrayList<ImageAlbum>(){{add(photoAlbum);}}, removeOld);
    }

    /**
     * With removeOld, favourites are copied by id from the stored albums onto the incoming ones
     * before the current address's album rows are deleted and rewritten. Example: stored A is a
     * favourite and incoming A is not, so incoming A becomes a favourite. Without removeOld, rows
     * are upserted by id and stored albums missing from paList stay.
     */
    public synchronized long replaceAllImageAlbum(List<ImageAlbum> paList, boolean removeOld) {
    	if(removeOld){
    		HashMap<String, ImageAlbum> map = new HashMap<String, ImageAlbum>();
    		// The old flags must be read before the delete, because they are gone once the rows
    		// are removed.
    		List<ImageAlbum> oldList = getImageAlbumList();
    		for(int i = 0; i < oldList.size(); i++){
    			ImageAlbum a = oldList.get(i);
    			map.put(a.getId(), a);
    		}
    		for(int i = 0; i < paList.size(); i++){
    			ImageAlbum a = paList.get(i);
    			ImageAlbum old = map.get(a.getId());
    			if(old != null){
    				a.setFavorite(old.isFavorite());
    			}
    		}
    		// Deletes albums for the current address only; photo rows stay.
    		synchronized(dbLock){
    			open();
    			mDb.delete(ImageAlbumTable.TABLE_NAME, ImageAlbumTable.ADDRESS + "=?", new String[]{getAddress()});
    			close();
    		}
    	}
    	return replaceImageAlbum(getAddress(), paList);
    }
    
    /**
     * Upserts each album by its _id primary key inside one transaction, writing the given address
     * into every row. The return value is always -1.
     */
    public synchronized long replaceImageAlbum(String address, List<ImageAlbum> paList){
    	synchronized (dbLock) {
	        open();
	        mDb.beginTransaction();
	        for (ImageAlbum pa : paList) {
	            ContentValues initialValues = new ContentValues();
	            initialValues.put(ImageAlbumTable._ID, pa.getId());
	            initialValues.put(ImageAlbumTable.NAME, pa.getName());
	            initialValues.put(ImageAlbumTable.ADDRESS, address);
	            initialValues.put(ImageAlbumTable.FAVORITE, pa.getFavorite());
	            mDb.replace(ImageAlbumTable.TABLE_NAME, null, initialValues);
            }
	        mDb.setTransactionSuccessful();
	        mDb.endTransaction();
	        close();
	        return -1;
    	}
    }

    public synchronized List<ImageAlbum> getImageAlbumList() {
        return getImageAlbumList(getAddress()); 
    }
    
    /**
     * Albums for the given address come back ordered by name, each with its photos from
     * getAlbumLinkPhoto. That method reads through the database opened here, so it must run before
     * close(). The favorite column counts as true when greater than zero.
     */
    private synchronized List<ImageAlbum> getImageAlbumList(String address) {
        List<ImageAlbum> paList = new ArrayList<ImageAlbum>();
        synchronized (dbLock) {
            open();
            String[] columns = new String[]{  
        		ImageAlbumTable._ID, 
        		ImageAlbumTable.NAME, 
        		ImageAlbumTable.ADDRESS, 
        		ImageAlbumTable.FAVORITE}; 
            Cursor c = mDb.query(
        		ImageAlbumTable.TABLE_NAME, 
        		columns, 
        		ImageAlbumTable.ADDRESS + "=" + escape(address), 
        		null, 
        		null, 
        		null, 
        		ImageAlbumTable.NAME);
            
            if (c != null) {
                // On an empty result isAfterLast is already true after moveToFirst, so the loop is
                // skipped.
                c.moveToFirst();
                
                HashMap<String, List<Image>> map = getAlbumLinkPhoto();
                while (!c.isAfterLast()) {
                	
                	String id = c.getString(c.getColumnIndex(ImageAlbumTable._ID));
	                String name = c.getString(c.getColumnIndex(ImageAlbumTable.NAME));
	                boolean isFavorite = c.getInt(c.getColumnIndex(ImageAlbumTable.FAVORITE)) > 0;
	                
                    ImageAlbum pa = new ImageAlbum();
                    pa.setFavorite(isFavorite);
                    pa.setId(id);
                    pa.setName(name);
                    // Albums with no stored photos keep an empty list.
                    List<Image> photos = map.get(id);
                    if(photos != null){
                    	pa.addAll(photos);
                    }
                    paList.add(pa);
                    c.moveToNext();
                }
                c.close();
            }
            close();
            return paList;
        }
    }
    
    /**
     * Groups the current address's photo rows by photo_album_id, e.g. rows (p1,a), (p2,a), (p3,b)
     * give {a:[p1,p2], b:[p3]}. It uses mDb without opening it, so the caller must already have
     * the database open inside dbLock.
     */
    private synchronized HashMap<String , List<Image>> getAlbumLinkPhoto() {
    	HashMap<String , List<Image>> map = new HashMap<>();
    	Cursor photoCursor = mDb.query(
        		ImageAlbumTable.PHOTO_TABLE_NAME, 
        		new String[]{  
                	ImageAlbumTable._ID,
                	ImageAlbumTable.NAME,
                	ImageAlbumTable.PHOTO_ALBUM_ID,
                	ImageAlbumTable.RECORDING_TIME},  
        		ImageAlbumTable.ADDRESS+"=" + escape(getAddress()), 
        		null, 
        		null, 
        		null,
        		null);
    	
    	if (photoCursor != null) {
    		photoCursor.moveToFirst();
    		while(!photoCursor.isAfterLast()){
    			
    			String id = photoCursor.getString(photoCursor.getColumnIndex(ImageAlbumTable._ID));
    			String name = photoCursor.getString(photoCursor.getColumnIndex(ImageAlbumTable.NAME));
    			String paId = photoCursor.getString(photoCursor.getColumnIndex(ImageAlbumTable.PHOTO_ALBUM_ID));
    			int time = photoCursor.getInt(photoCursor.getColumnIndex(ImageAlbumTable.RECORDING_TIME));
    			
    			Image photo = new Image();
    			photo.setId(id);
    			photo.setName(name);
    			photo.setRecordingTime(time);
    			
    			if(map.get(paId) == null){
    				map.put(paId, new ArrayList<Image>());
    			}
    			map.get(paId).add(photo);
    			
    			photoCursor.moveToNext();
    		}
    		photoCursor.close();
    	}
    	return map;
    }
    
    /**
     * Falls back to a fixed default when the "ip" preference is unset. Rows are scoped by this
     * value, so changing the preference changes which cached rows are visible.
     */
    private synchronized String getAddress(){
    	return PreferenceManager.getDefaultSharedPreferences(context).getString("ip", "192.168.0.1");
    }
    
    private synchronized String escape(String data) {
		return DatabaseUtils.sqlEscapeString(data); 
	}
    
    /**
     * Removes album rows for every address, leaving photo rows in place.
     */
    public synchronized void deleteAll() {
    	synchronized(dbLock){
    		open();
    		mDb.delete(ImageAlbumTable.TABLE_NAME, null, null);
    		close();
    	}
    }
	
	/**
	 * Builds an Image for photoId in the current address, taking name and recording time from the
	 * first matching row. The id is set before the query, so the returned Image always carries the
	 * requested id.
	 */
	public Image getPhoto(String photoId){
		Image photo = new Image();
		photo.setId(photoId);
		synchronized(dbLock){
        	open();
        	Cursor photoCursor = mDb.query(
                ImageAlbumTable.PHOTO_TABLE_NAME, 
                new String[]{  
                	ImageAlbumTable.NAME,
                	ImageAlbumTable.RECORDING_TIME},  
                ImageAlbumTable.ADDRESS+"=" + escape(getAddress()) + " AND " +ImageAlbumTable._ID+"=" + escape(photoId), 
                null, 
                null, 
                null,
                null);
    		if (photoCursor != null) {
        		photoCursor.moveToFirst();
        		
        		String name = photoCursor.getString(photoCursor.getColumnIndex(ImageAlbumTable.NAME));
    			int time = photoCursor.getInt(photoCursor.getColumnIndex(ImageAlbumTable.RECORDING_TIME));

    			photo.setName(name);
    			photo.setRecordingTime(time);
        		
        		photoCursor.close();
        	}
        	close();
        	return photo;
		}
	}
	
	/**
	 * Replaces an album's photos for the current address in one transaction: its existing photo
	 * rows are deleted, then each photo is upserted with album id, name, recording time and
	 * address. An empty list just clears the album. Because _id is the primary key of the whole
	 * table, a photo id stored under another album or address is overwritten and moves here.
	 */
	public void setPhotos(String albumId, List<Image> photos){
		synchronized (dbLock) {
			open();
	        mDb.beginTransaction();
	        
	        mDb.delete(ImageAlbumTable.PHOTO_TABLE_NAME,
	        		ImageAlbumTable.ADDRESS+"=" + escape(getAddress()) + " AND " +ImageAlbumTable.PHOTO_ALBUM_ID+"=" + escape(albumId), 
	        		null
	        );
	        
	        for (Image p : photos) {
	            ContentValues initialValues = new ContentValues();
	            initialValues.put(ImageAlbumTable._ID, p.getId());
	            initialValues.put(ImageAlbumTable.PHOTO_ALBUM_ID, albumId);
	            initialValues.put(ImageAlbumTable.NAME, p.getName());
	            initialValues.put(ImageAlbumTable.RECORDING_TIME, p.getRecordingTime());
	            initialValues.put(ImageAlbumTable.ADDRESS, getAddress());
	            
	            mDb.replace(ImageAlbumTable.PHOTO_TABLE_NAME, null, initialValues);
            }
	        mDb.setTransactionSuccessful();
	        mDb.endTransaction();
	        close();
		}
	}
    
    /**
     * Creates both tables the first time the database is opened. In each table _id is the primary
     * key, so replace() overwrites any row with the same id whatever its address. onUpgrade does
     * nothing, so an existing database keeps its tables unchanged.
     */
    public class ServerSQLiteHandler extends SQLiteOpenHelper {
    	private static final String DB_NAME = "media_photo_album_db2";
        private static final int DB_VERSION = 2;
        
        private ServerSQLiteHandler(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	db.execSQL("CREATE TABLE " + ImageAlbumTable.TABLE_NAME + " ("+
        		ImageAlbumTable._ID + " TEXT PRIMARY KEY,"+
                ImageAlbumTable.NAME + " TEXT,"+
                ImageAlbumTable.FAVORITE + " INTEGER,"+
                ImageAlbumTable.ADDRESS + " TEXT);");
        	
        	db.execSQL("CREATE TABLE " + ImageAlbumTable.PHOTO_TABLE_NAME + " ("+
            		ImageAlbumTable._ID + " TEXT PRIMARY KEY,"+
                    ImageAlbumTable.NAME + " TEXT,"+
                    ImageAlbumTable.PHOTO_ALBUM_ID + " TEXT,"+
                    ImageAlbumTable.RECORDING_TIME + " INTEGER,"+
                    ImageAlbumTable.ADDRESS + " TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	
        }
    }
}
