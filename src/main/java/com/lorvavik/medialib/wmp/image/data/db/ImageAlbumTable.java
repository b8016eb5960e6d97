/*
 * Names the two cache tables and their columns. Both tables use _id, name and address, favorite
 * belongs to albums, and photo_album_id and recording_time belong to photos.
 */
package com.lorvavik.medialib.wmp.image.data.db;

public class ImageAlbumTable {
	public static final String TABLE_NAME = "media_photo_album";
	public static final String PHOTO_TABLE_NAME = "media_photo";
	
	public static final String _ID = "_id"; 
	public static final String NAME = "name"; 
	public static final String FAVORITE = "favorite";
	public static final String ADDRESS = "address"; 
	
	public static final String PHOTO_ALBUM_ID = "photo_album_id";
	public static final String RECORDING_TIME = "recording_time";
}
