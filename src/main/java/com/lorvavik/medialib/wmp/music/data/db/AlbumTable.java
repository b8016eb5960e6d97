/*
 * Table and column names shared by the adapter's CREATE, query, replace and delete statements.
 */
package com.lorvavik.medialib.wmp.music.data.db;

public class AlbumTable {
	public static final String TABLE_NAME = "media_music_album";
	public static final String TRACK_TABLE_NAME = "media_music_track";
	public static final String _ID = "_id";
	public static final String NAME = "name";
	public static final String NUMBER = "number";
	/**
	 * Holds the album's _ID value in each track row.
	 */
	public static final String ALBUM_ID = "album_id";
	public static final String ARTIST_NAME = "artist_name";
	public static final String DURATION = "duration";
	public static final String FAVORITE = "favorite";
	public static final String ADDRESS = "address";
}
