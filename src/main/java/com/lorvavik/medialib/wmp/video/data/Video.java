/*
 * Video item from the remote library: an id, a name and a duration in seconds, plus builders for
 * the server URLs that show its poster, play it or add it. Ids are URL-encoded before going into a
 * query string, and the artistId parameter is always sent empty.
 */
package com.lorvavik.medialib.wmp.video.data;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.server.util.WifiServer;

import java.net.URLEncoder;

public class Video extends AbstractMedia {

	private static final String TYPE = "Video";
	
	private long duration = 0;
	
	public void setDuration(long duration){
		this.duration = duration;
	}
	
	public long getDuration(){
		return this.duration;
	}
	
	@Override
	protected boolean containsText(String query) {
		query = query.toLowerCase();
		// Case-insensitive substring match on the name only.
		return getName().toLowerCase().contains(query);
	}

	public String getPosterURL(Context context, WifiServer server){
		// Absolute URL with the server's user and password in the authority part; the play and add
		// URLs below are relative paths.
		return String.format("http://%s:%s@%s:%d/wmp/library/pic?type=%s&id=%s&artistId=%s", 
				server.getUser(),
				server.getPassword(), 
				server.getAddress(), 
				server.getTcp(),
				getType(), 
				encode(getId()),
				"");
	}

	public String getType() {
		return TYPE;
	}
	
	public String getPlayUrl(Context context){
		return String.format("wmp/command/playLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()),"");
	}

	public String getAddUrl(Context context){
		return String.format("wmp/command/addLibItem?type=%s&id=%s&artistId=%s", getType(), encode(getId()),"");
	}
	
	private String encode(String val){
		try{
			// If encoding throws, the input comes back unchanged.
			val = URLEncoder.encode(val, "UTF-8");
		}catch(Exception e){
		}
		return val;
	}
	
	public String getFormattedDuration(){
		String val;
		// Duration is taken as seconds: 45 gives 00:45, 125 gives 02:05 and 3725 gives 01:02:05.
		if(duration < 60){
			val = String.format("00:%02d", duration);
		}else if(duration < 3600){
			long min = duration / 60;
			long seconds  = duration % 60;
			val = String.format("%02d:%02d", min ,seconds);
		}else{
			long hours = duration / 3600;
			long min = (duration % 3600) / 60;
			long seconds = duration % 60;
			val = String.format("%02d:%02d:%02d", hours, min, seconds);
		}		
		return val;
	}
}
