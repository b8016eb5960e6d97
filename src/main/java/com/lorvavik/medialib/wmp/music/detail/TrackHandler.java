/*
 * SAX handler that collects tracks from WMPLibraryItem elements whose Type attribute matches,
 * ignoring case, the type a Track reports; every other element is skipped.
 */
package com.lorvavik.medialib.wmp.music.detail;

import com.lorvavik.medialib.wmp.music.data.Track;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TrackHandler extends DefaultHandler{
	private static final String WMP_LIB_ITEM = "WMPLibraryItem";
	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String DURATION = "Duration";
	private static final String NUMBER = "Number";
	private static final String TYPE = "Type";
	private List<Track> list = new ArrayList<Track>();
	/**
	 * Serves as a template for the type check until a match is found; a fresh Track replaces it
	 * after each one is added.
	 */
	private Track track = new Track();

	public List<Track> getTracks()
	{
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(WMP_LIB_ITEM))
		{
			String id = attributes.getValue(ID);
			String name = attributes.getValue(NAME);
			String type = attributes.getValue(TYPE);
			// A missing or non-numeric duration or number becomes 0.
			int duration = parse(attributes.getValue(DURATION), 0);
			int number = parse(attributes.getValue(NUMBER), 0);

			// A missing Type attribute is null, which never matches, so that item is skipped.
			if (track.getType().equalsIgnoreCase(type))
			{
				track.setId(id);
				track.setName(name);
				track.setDuration(duration);
				track.setNumber(number);
				list.add(track);
				track = new Track();
			}
		}
	}
	
	private int parse(String timeString, int defVal)
	{
		try
		{
			return Integer.parseInt(timeString);
		}
		catch (Exception e)
		{
			
		}
		return defVal;
	}
}
