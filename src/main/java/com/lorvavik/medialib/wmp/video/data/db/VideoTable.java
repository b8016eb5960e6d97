/*
 * Table and column names shared by the schema, the writes and the queries in the video database
 * adapter.
 */
package com.lorvavik.medialib.wmp.video.data.db;

public class VideoTable {
	public static final String TABLE_NAME = "media_video";
	public static final String _ID = "_id";
	public static final String NAME = "name";
	public static final String DURATION = "duration";
	public static final String FAVORITE = "favorite";
	public static final String ADDRESS = "address";
}
