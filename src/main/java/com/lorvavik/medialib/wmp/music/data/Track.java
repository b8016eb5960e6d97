/*
 * Models one album track with its number, duration in seconds and name, and gives its play and add
 * command URLs and its text formatting. Tracks sort by number and then by name, which is the order
 * Album.addAll applies.
 */
package com.lorvavik.medialib.wmp.music.data;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMedia;

import java.net.URLEncoder;

public class Track extends AbstractMedia implements Comparable<Track> {
    private static final String TYPE = "Track";
    private int duration = 0;
    private int number = 0;

    @Override
    protected boolean containsText(String text) {
        // Unlike Album, this match is case-sensitive and checks the name or the id.
        return getName().contains(text) || getId().contains(text);
    }

    public String getType() {
        return TYPE;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getNumberedName() {
        return String.format("%d. %s", getNumber(), getName());
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    private String encode(String value) {
        try {
            value = URLEncoder.encode(value, "UTF-8");
        }
        catch (Exception e) {
        }

        return value;
    }

    public String getFormattedTotalDuration() {
        String time = "";

        // Values under 60 include 0, which gives "00:00"; 125 gives "02:05".
        if (duration < 60)
            time = String.format("00:%02d", duration);
        else if (duration < 3600) {
            long min = duration / 60;
            long sec = duration % 60;
            time = String.format("%02d:%02d", min, sec);
        }
        else {
            long hour = duration / 3600;
            long min = (duration % 3600) / 60;
            long sec = duration % 60;
            time = String.format("%02d:%02d:%02d", hour, min, sec);
        }

        return time;
    }

    public String getPlayUrl(Context c) {
        // The artistId parameter is always sent empty for tracks.
        return String.format("wmp/command/playLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()), "");
    }

    public String getAddUrl(Context c) {
        return String.format("wmp/command/addLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()), "");
    }

    @Override
    public int compareTo(Track other) {
        // Orders by track number, so 2 comes before 10; equal numbers fall back to comparing
        // names.
        return getNumber() < other.getNumber() ? -1 : getNumber() > other.getNumber() ? 1 : getName().compareTo(other.getName());
    }
}
