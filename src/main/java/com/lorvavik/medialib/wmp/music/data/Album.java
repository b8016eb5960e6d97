/*
 * Models one music library album: its name, artist and tracks, with search matching, total
 * duration and the command and image URLs sent to the server. Tracks are added one at a time or
 * replaced as a whole, sorted by track number then name. The id and artist name are URL-encoded
 * into each request.
 */
package com.lorvavik.medialib.wmp.music.data;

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
   /**
    * Public and returned directly by getTracks, so callers share and can change this list.
    */
   public List<Track> list = new ArrayList<>();

   public void addPhoto(Track t) {
      list.add(t);
   }

   public List<Track> getTracks() {
      return list;
   }

   @Override
   protected boolean containsText(String text) {
      boolean result = false;
      // Matching ignores case; track names are checked only when neither the album name nor the
      // artist matches.
      String search = text.toLowerCase();

      if (getName().toLowerCase().contains(search) || getArtistName().toLowerCase().contains(search)) {
         result = true;
      }
      else {
         for (Track t : list) {
            if (t.getName().toLowerCase().contains(search)) {
               result = true;
               break;
            }
         }
      }

      return result;
   }

   public String getArtistName() {
      return artistName;
   }

   public void setArtistName(String artistName) {
      // Null is ignored, so the artist stays "" and the lowercase search calls cannot hit a null.
      if(null != artistName) this.artistName = artistName;
   }

   public void addAll(List<Track> tracks) {
      // Collections.sort reorders the caller's list in place before it is copied, by
      // Track.compareTo.
      list.clear();
      Collections.sort(tracks);
      list.addAll(tracks);
   }

   public String getPosterURL(Context c, WifiServer server) {
      // User and password are placed in the URL unencoded; only the id and artist name are
      // encoded.
      return String.format("http://%s:%s@%s:%d/wmp/library/pic?type=%s&id=%s&artistId=%s", server.getUser(), server.getPassword(), server.getAddress(), server.getTcp(), getType(), encode(getId()), encode(getArtistName()));
   }

   public String getType() {
      return TYPE;
   }

   public String getAddUrl(Context c) {
      return String.format("wmp/command/addLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()), encode(getArtistName()));
   }

   public String getPlayUrl(Context c) {
      return String.format("wmp/command/playLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()), encode(getArtistName()));
   }

   public String getInfoUrl(Context c) {
      return String.format("wmp/library/album/track?albumId=%s&artistId=%s", encode(getId()), encode(getArtistName()));
   }

   /**
    * If encoding throws, the original value is returned unchanged.
    */
   private String encode(String value) {
      try {
         value = URLEncoder.encode(value, "UTF-8");
      }
      catch (Exception e) {}

      return value;
   }

   public String getFormattedTotalDuration() {
      String time = "";
      int len = getDuration();

      // Seconds are split into fields, e.g. 3725 gives 1 hour, 2 minutes, 5 seconds, "01:02:05";
      // zero or negative gives "".
      if (len <= 0)
         time = "";
      else if (len < 60)
         time = String.format("00:%02d", len);
      else if (len < 3600) {
         long min = len / 60;
         long sec = len % 60;
         time = String.format("%02d:%02d", min, sec);
      }
      else {
         long hour = len / 3600;
         long min = (len % 3600) / 60;
         long sec = len % 60;
         time = String.format("%02d:%02d:%02d", hour, min, sec);
      }

      return time;
   }

   /**
    * Sums track durations; an album with no tracks gives 0.
    */
   public int getDuration() {
      int dur = 0;

      for (Track t : list) {
         dur += t.getDuration();
      }

      return dur;
   }
}
