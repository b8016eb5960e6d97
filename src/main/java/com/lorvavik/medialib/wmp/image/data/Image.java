/*
 * Models one photo from the media server, with its recording time and the URLs that fetch its
 * picture and play it. The id is URL-encoded in each URL, and the artistId parameter is always
 * empty.
 */
package com.lorvavik.medialib.wmp.image.data;

import android.content.Context;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.server.util.WifiServer;

import java.net.URLEncoder;

public class Image extends AbstractMedia{
	
	private static final String TYPE = "Photo";
	private int recordingTime = 0;
	
	public String getType(){
		return TYPE;
	}
	
	/**
	 * Unlike the album search, this match is case-sensitive and also checks the id.
	 */
	@Override
    protected boolean containsText(String text) {
    	return 
    		getName().contains(text) || 
    		getId().contains(text);
    }

	public int getRecordingTime() {
		return recordingTime;
	}

	public void setRecordingTime(int recordingTime) {
		this.recordingTime = recordingTime;
	}

	public String getPosterURL(final Context context, final WifiServer server) {
		return String.format("http://%s:%s@%s:%d/wmp/library/pic?type=%s&id=%s&artistId=%s",
        		server.getUser(), server.getPassword(), server.getAddress(), server.getTcp(), 
        		getType(), encode(getId()), "");
	}
	
	public String getPlayUrl(final Context context) {
		return String.format("wmp/command/playLibItem?type=%s&id=%s&artistId=%s",
				getType(), encode(getId()), "");
	}
	
	/**
	 * If encoding throws, the input string is returned unchanged.
	 */
	private String encode(String s) {
		try{
			s = URLEncoder.encode(s ,"UTF-8");
		}catch(Exception ee){
		}
		return s;
	}
}
