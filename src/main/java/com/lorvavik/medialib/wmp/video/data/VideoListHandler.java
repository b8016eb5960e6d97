/*
 * SAX handler that turns WMPLibraryItem elements into Video objects, keeping only those whose Type
 * attribute equals the Video type, ignoring case.
 */
package com.lorvavik.medialib.wmp.video.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoListHandler extends DefaultHandler {

	private static final String WMP_LIB_ITEM = "WMPLibraryItem";
	private static final String TYPE = "Type";
	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String DURATION = "Duration";
			
	/**
	 * Pending item; it is replaced only after being added, so a skipped element leaves it for the
	 * next one.
	 */
	private Video video;
	private List<Video> list;


	public VideoListHandler(){
		video = new Video();
		list  = new ArrayList<Video>();
	}
	
	/**
	 * Returns the live list being filled, not a copy.
	 */
	public List<Video> getSeries(){
		return list;
	}
	
	public void startElement(String uri, String name, String qName, Attributes att) throws SAXException {
	
		if (name.equalsIgnoreCase(WMP_LIB_ITEM)){					
			String id = att.getValue(ID);
			String songName = att.getValue(NAME);
			String type = att.getValue(TYPE);
			
			
			String runtime = att.getValue(DURATION);
			// A missing or non-numeric Duration becomes 0.
			long duration = parse(runtime, 0);			
			
			if(video.getType().equalsIgnoreCase(type)){
				video.setId(id);
				video.setName(songName);
				video.setDuration(duration);
				list.add(video);					
				video = new Video();
			}
		}
	}
	
	private long parse(String time, int def){
		try{
			return Long.parseLong(time);
		}catch(Exception e){
			
		}		
		return def;
	}
}
