/*
 * Album model holding its tracks, artist name and server URL builders. addAll replaces the tracks
 * with a sorted batch, and the total duration sums them and is shown as a clock string. Search
 * matches the album name, the artist or any track name, ignoring case.
 */
package com.lorvavik.medialib.zzz.data;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.server.util.WifiServer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Album extends AbstractMedia {
	private static final String TYPE = "Album";
	private String artistName = "";

	public List<Track> list = new ArrayList<Track>();
	public void addPhoto(Track o) {
		list.add(o);
	}
	public List<Track> getTracks() {
		return list;
	}

	@Override
	protected boolean containsText(String search) {
		search = search.toLowerCase();
		if (getName().toLowerCase().contains(search) || getArtistName().toLowerCase().contains(search)) return true;
		for (Track p : list) {
			if (p.getName().toLowerCase().contains(search)) return true;
		}
		return false;
	}
	public String getArtistName() {
		return artistName;
	}
	public void setArtistName(String val) {
		// Null is ignored, so the artist name stays a non-null string for the lowercase search and
		// URL encoding.
		if (val != null) this.artistName = val;
	}
	
	public void addAll(List<Track> songs) {
		list.clear();
		// Sorts the caller's list in place by track number and then name before copying it in.
		Collections.sort(songs);
		list.addAll(songs);
	}
	public String getPosterURL(Context context, WifiServer server) {
		String url = String.format("http://%s:%s@%s:%d/wmp/library/pic?type=%s&id=%s&artistId=%s", server.getUser(), server.getPassword(), server.getAddress(), server.getTcp(), getType(), encode(getId()), encode(getArtistName()));
		return url;
	}

	public String getType() {
		return TYPE;
	}

	public String getAddUrl(Context context) {
		return String.format("wmp/command/addLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()), encode(getArtistName()));
	}

	public String getPlayUrl(Context context) {
		return String.format("wmp/command/playLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()), encode(getArtistName()));
	}

	public String getInfoUrl(Context context) {
		return String.format("wmp/library/album/track?albumId=%s&artistId=%s", encode(getId()), encode(getArtistName()));
	}

	/**
	 * Returns the value unencoded if encoding throws.
	 */
	private String encode(String val) {
		try {
			val = URLEncoder.encode(val, "UTF-8");
		} catch (Exception e) {
			
		}
		return val;
	}
	public String getFormattedTotalDuration() {
		int time = getDuration();
		// Zero or negative totals give an empty string instead of 00:00.
		if (time <= 0) return "";
		String str = "";
		if (time < 60) {
			str = String.format("00:%02d", time);
		} else if (time < 3600) {
			long min = time / 60;
			long sec = time % 60;
			str = String.format("%02d:%02d", min, sec);
		} else {
			long hour = time / 3600;
			// Example: 3725 seconds gives hour 1, min 62 % 60 = 2 and sec 5, formatted as
			// 01:02:05.
			long min = (time / 60) % 60;
			long sec = time % 60;
			str = String.format("%02d:%02d:%02d", hour, min, sec);
		}
		return str;
	}
	public int getDuration() {
		int duration = 0;
		for (Track t : list) {
			duration += t.getDuration();
		}
		return duration;
	}
}
