/*
 * SAX handler that turns an XML listing of saved playlists into a list of Collection objects. Text
 * arrives in pieces through characters and is collected in content. endElement trims that text and
 * stores it on the Collection being built, choosing the field by the element's local name. A
 * closing WMPPlaylist element adds that Collection to the list and starts a new one. getPlaylists
 * is meant to be read once parsing has finished.
 */
package com.lorvavik.mediaplayer.wmp;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class CollectionHandler extends DefaultHandler {

	private List<Collection> list;
	private Collection collection;
	private String content = "";

	public CollectionHandler() {
		super();
		collection = new Collection();
		list = new ArrayList<Collection>();
	}

	public List<Collection> getPlaylists() {
		return list;
	}

	@Override
	public void startElement(java.lang.String namespaceURI,
			java.lang.String localName, java.lang.String qName,
			org.xml.sax.Attributes atts) throws org.xml.sax.SAXException {

	}

	@Override
	public void endElement(java.lang.String uri, java.lang.String localName,
			java.lang.String qName) {
		// Strip leading and trailing whitespace so indentation between tags never ends up in
		// names, paths or numbers.
		content = content.replaceAll("^\\s+", "");
		content = content.replaceAll("\\s+$", "");

		if (localName.equalsIgnoreCase("WMPPlaylist")) {
			list.add(collection);
			collection = new Collection();
		} else if (localName.equals("CurrentPage")) {
			collection.setCurrentPage(getInteger(content, 0));
		} else if (localName.equals("TotalPages")) {
			collection.setTotalPage(getInteger(content, 0));
		} else if (localName.equals("Name")) {
			collection.setName(content);
		} else if (localName.equals("Path")) {
			collection.setPath(content);
		}

		// Cleared after every end tag, so each value holds only the text seen since the previous
		// closing tag.
		content = "";
	}

	@Override
	public void characters(char[] c, int start, int length)
			throws SAXException {
		content += new String(c, start, length);
	}

	/**
	 * Returns the parsed value, or defaultVal when parsing throws; for example "abc" yields 0
	 * after printing the stack trace.
	 */
	public int getInteger(String s, int defaultVal) {
		try {
			defaultVal = Integer.valueOf(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultVal;
	}
}
