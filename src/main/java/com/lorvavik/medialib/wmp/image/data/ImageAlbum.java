/*
 * Models a photo album and the Image objects it holds. It matches search text against the album
 * and its photos, and builds the server URLs that fetch its picture, play it or add it. In each
 * URL the id is URL-encoded and artistId is left empty.
 */
package com.lorvavik.medialib.wmp.image.data;

import android.content.Context;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.server.util.WifiServer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ImageAlbum extends AbstractMedia{
	
	private static final String TYPE = "PhotoAlbum";
	public List<Image> list = new ArrayList<Image>();
	
	public String getType() {
		return TYPE;
	}
	
	public void addImage(Image image){
		list.add(image);
	}
	
	public List<Image> getImages(){
		return list;
	}
	
	/**
	 * An empty album yields an empty string instead of a formatted zero count. Otherwise the count
	 * fills the image_count resource format, e.g. 3 photos gives that format with 3.
	 */
	public String getFormattedCount(final Context context){
		int cnt = list.size();
		if(cnt > 0){
			return String.format(context.getString(R.string.image_count), cnt);
		}
		return "";
	}
	
	/**
	 * The match ignores case and checks the album name first, then each photo name, returning at
	 * the first hit.
	 */
	@Override
	protected boolean containsText(String text) {
		text = text.toLowerCase();
		if(getName().toLowerCase().contains(text)){
			return true;
		}
		for(Image i : list){
			if(i.getName().toLowerCase().contains(text)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * This replaces the photos rather than appending: the current list is cleared first.
	 */
	public void addAll(List<Image> images) {
		list.clear();
		list.addAll(images);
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
	
	public String getAddUrl(final Context context) {
		return String.format("wmp/command/addLibItem?type=%s&id=%s&artistId=%s",
				getType(), encode(getId()), "");
	}
	
	private String encode(String s) {
		try{
			s = URLEncoder.encode(s ,"UTF-8");
		}catch(Exception ee){
		}
		return s;
	}
}
