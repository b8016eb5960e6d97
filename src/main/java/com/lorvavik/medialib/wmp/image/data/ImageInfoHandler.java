/*
 * Collects photos during a SAX parse: each WMPLibraryItem element whose Type equals Image's type,
 * ignoring case, becomes an Image with its Id, Name and RecordingTime attributes.
 */
package com.lorvavik.medialib.wmp.image.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ImageInfoHandler extends DefaultHandler{
	private static final String WMP_LIB_ITEM = "WMPLibraryItem";
	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String TYPE = "Type";
	private static final String REC_TIME = "RecordingTime";
	
	/**
	 * This is the next photo to fill. Until a match it only supplies the type to compare against,
	 * and once it is added to the list a new Image replaces it.
	 */
	private Image photo = new Image();
	private List<Image> list = new ArrayList<>();
	
	public List<Image> getPhotos(){
		return list;
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if(localName.equalsIgnoreCase(WMP_LIB_ITEM)){
			String id = attributes.getValue(ID);
			String name = attributes.getValue(NAME);
			String type = attributes.getValue(TYPE);
			String recordingTime = attributes.getValue(REC_TIME);
			int time = parse(recordingTime, 0);
			
			if(photo.getType().equalsIgnoreCase(type)){
				photo.setId(id);
				photo.setName(name);
				photo.setRecordingTime(time);
				
				list.add(photo);
				
				photo = new Image();
			}
			
		}
	}
	
	/**
	 * Falls back to defVal when the attribute is missing or not an integer.
	 */
	private int parse(String s, int defVal){
		try{
			defVal = Integer.parseInt(s);
		}catch(Exception ee){}
		return defVal;
	}
}
