/*
 * SAX handler that turns one playlist XML page into WMPPlaylistItem objects. An opening WMPMedia
 * or WMPPlaylistItem element starts a new item, child elements fill its fields as they close, and
 * the item's closing element appends it to the list. It also records TotalPages for paging. Items
 * build up across parses until clear() swaps in a new list, while pages keeps its last parsed
 * value and starts at 1.
 */
package com.lorvavik.mediaplayer.wmp;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WMPPlaylistHandler extends DefaultHandler {
	
	private String tag = "", content = "";
	private List<WMPPlaylistItem> list;
	private WMPPlaylistItem pi;
	private int pages = 1;
	
	public WMPPlaylistHandler() {
		super();
		list = new ArrayList<WMPPlaylistItem>();
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, 
			Attributes atts) throws SAXException {
		tag = localName;
		
		if(tag.equals("WMPMedia") || tag.equals("WMPPlaylistItem")) {
			pi = new WMPPlaylistItem();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Trims the text gathered by characters, e.g. "\n  42 \n" becomes "42".
		content = content.replaceAll("^\\s+","");
		content = content.replaceAll("\\s+$","");

		if(localName.equals("Album")) {
			pi.setSub(0, content);
		} else if(localName.equals("AlbumArtist")) {
			pi.setSub(1, content);
		} else if(localName.equals("Index")) {
			pi.setExecId(content);
		} else if(localName.equals("Rating")) {
			// Rating and TotalTime fall back to 0 on text that is not an integer, while TotalPages
			// keeps its previous value.
			int rating = 0;
			try {
				rating = Integer.parseInt(content);
			} catch(Exception e) {}
			pi.setRating(rating);
		} else if(localName.equals("Title")) {
			pi.setName(content);
		} else if(localName.equals("TotalPages")) {
			try {
				pages = Integer.parseInt(content);
			} catch(Exception e) {}
		} else if(localName.equals("TotalTime")) {
			int time = 0;
			try {
				time = Integer.parseInt(content);
			} catch(Exception e) {}
			pi.setTime(time);
		} else if(localName.equals("Type")) {
			
		} else if(localName.equals("URL")) {
			pi.setPath(content);
		} else if(localName.equals("WMPMedia") || localName.equals("WMPPlaylistItem")) {
			list.add(pi);
		}
		
		// Reset after every closing element so one element's text does not leak into the next.
		content = "";
		tag = "";
	}

	@Override
	public void characters(char[] c, int start, int length) throws SAXException {
		// SAX may deliver one element's text in several chunks, so each chunk is appended.
		String tmp = new String(c, start, length);
		content = content + tmp;
	}
	
	public int getInteger(String string, int defaultValue) {
		try {
			defaultValue = Integer.valueOf(string);
		} catch( Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
	
	public List<WMPPlaylistItem> getList() {
		return list;
	}
	
	public void clear() {
		// Replaces the list rather than emptying it, so a list already handed to a caller stays
		// unchanged.
		list = new ArrayList<WMPPlaylistItem>();
	}
	
	public int getPages() {
		return pages;
	}
}
