/*
 * Used as a SAX handler by Xml.parse. Each matching start tag adds one Track in document order,
 * and the caller reads the results with getTracks after parsing ends.
 */
package com.lorvavik.medialib.zzz.detail;

import com.lorvavik.medialib.zzz.data.Track;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

// Collects the WMPLibraryItem elements whose type matches a track into a list of tracks.
public class TrackHandler extends DefaultHandler {

	private static final String WMP_LIB_ITEM = "WMPLibraryItem";
	private static final String DURATION = "Duration";
	private static final String NUMBER =   "Number";
	private static final String ID = 	   "Id";
	private static final String NAME = 	   "Name";
	private static final String TYPE = 	   "Type";
	/**
	 * A blank Track whose getType() gives the type to match. It is replaced after each match, so
	 * every list entry is a separate object.
	 */
	private Track track = new Track();
	private List<Track> list = new ArrayList<Track>();

	public List<Track> getTracks() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException { 
		// The element name is compared to localName without regard to case; any other element is
		// ignored.
		if (localName.equalsIgnoreCase(WMP_LIB_ITEM)) {
			String id = attributes.getValue(ID);
			String name = attributes.getValue(NAME);
			String type = attributes.getValue(TYPE);
			int duration = parse(attributes.getValue(DURATION), 0);
			int number = parse(attributes.getValue(NUMBER), 0);
			// A missing Type attribute gives null, and equalsIgnoreCase counts that as no match,
			// so the item is skipped.
			if (track.getType().equalsIgnoreCase(type)) {
				track.setId(id);
				track.setName(name);
				track.setDuration(duration);
				track.setNumber(number);
				list.add(track);
				track = new Track();
			}
		}
	}
	/**
	 * Returns defVal for null or non-numeric text: a missing attribute or "3:45" gives 0, while
	 * "225" gives 225.
	 */
	private int parse(String timeString, int defVal) {
		try {
			return Integer.parseInt(timeString);
		} catch (Exception e) {
			return defVal;
		}
	}
}
