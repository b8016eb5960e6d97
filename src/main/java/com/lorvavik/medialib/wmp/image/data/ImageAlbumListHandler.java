/*
 * Collects photo albums while a SAX parser walks a library response. Each WMPLibraryItem element
 * whose Type attribute matches the type of a fresh ImageAlbum, ignoring case, becomes an album
 * with its Id and Name. Albums are kept in document order, and getSeries returns that same list
 * once parsing is done.
 */
package com.lorvavik.medialib.wmp.image.data;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the PhotoAlbum items of a library response.
 */
public class ImageAlbumListHandler extends DefaultHandler {
	private static final String WMP_LIB_ITEM = "WMPLibraryItem";
	private static final String ID = "Id";
	private static final String NAME = "Name";
	private static final String TYPE = "Type";

	private ImageAlbum currentAlbum = new ImageAlbum();
	private List<ImageAlbum> list = new ArrayList<ImageAlbum>();

	public List<ImageAlbum> getSeries() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase(WMP_LIB_ITEM)) {
			String id = attributes.getValue(ID);
			String name = attributes.getValue(NAME);
			String type = attributes.getValue(TYPE);

			// Items of other types are skipped.
			if (currentAlbum.getType().equalsIgnoreCase(type)) {
				// A missing Type attribute gives null, which equalsIgnoreCase never matches. A new
				// ImageAlbum is made after each add, so every listed album is a separate object,
				// and the new one supplies the type for the next match.
				currentAlbum.setId(id);
				currentAlbum.setName(name);
				list.add(currentAlbum);
				currentAlbum = new ImageAlbum();
			}
		}
	}
}
