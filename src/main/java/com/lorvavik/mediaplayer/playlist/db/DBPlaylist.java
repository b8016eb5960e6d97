package com.lorvavik.mediaplayer.playlist.db;

/**
 * A playlist stored on the phone: its name and its row id in the playlist table.
 */
public class DBPlaylist {
	private String name;
	private int id;

	public DBPlaylist(String name, int id) {
		this.name = name;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}
}
