/*
 * Track model with a duration in seconds and a track number, used inside Album. Tracks order by
 * number and then by name, which Album.addAll relies on when sorting. Play and add URLs send the
 * type and encoded id with an empty artist id.
 */
package com.lorvavik.medialib.zzz.data;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMedia;

import java.net.URLEncoder;

public class Track extends AbstractMedia implements Comparable<Track> {
	private static final String TYPE = "Track";
	private int duration = 0;
	private int number = 0;
	
	@Override
	protected boolean containsText(String search) {
		// Unlike Album, this match is case-sensitive and also checks the id.
		return (getName().contains(search) || getId().contains(search));
	}

	public String getType() {
		return TYPE;
	}
	public int getNumber() {
		return number;
	}
	public void setNumber(int num) {
		number = num;
	}
	public String getNumberedName() {
		return String.format("%d. %s", getNumber(), getName());
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int val) {
		duration = val;
	}

	public String getPlayUrl(Context context) {
		return String.format("wmp/command/playLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()), "");
	}
	
	public String getAddUrl(Context context) {
		return String.format("wmp/command/addLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()), "");
	}
	private String encode(String val) {
		try {
			val = URLEncoder.encode(val, "UTF-8");
		} catch (Exception e) {
			
		}
		return val;
	}
	public String getFormattedTotalDuration() {
		int time = duration;
		String str = "";
		// Unlike Album, zero gives 00:00; for example, 75 seconds formats as 01:15.
		if (time < 60) {
			str = String.format("00:%02d", time);
		} else if (time < 3600) {
			long min = time / 60;
			long sec = time % 60;
			str = String.format("%02d:%02d", min, sec);
		} else {
			long hour = time / 3600;
			long min = (time / 60) % 60;
			long sec = time % 60;
			str = String.format("%02d:%02d:%02d", hour, min, sec);
		}
		return str;
	}

	@Override
	public int compareTo(Track another) {
		if (getNumber() < another.getNumber()) {
			return -1;
		} else if (getNumber() > another.getNumber()) {
			return 1;
		}
		// Equal numbers fall back to name order, so tracks that share a number still sort in a
		// stable order.
		return getName().compareTo(another.getName());
	}
}
