/*
 * SAX handler that pushes player status into a PlayerStatus as each element closes: title,
 * subtitle, progress, total time, volume, and play and mute state. The current URL and index are
 * kept in public fields for callers to read. Matching uses the tag saved at the element's start,
 * which is reset after every closing element.
 */
package com.lorvavik.mediaplayer.wmp;

import com.lorvavik.mediaplayer.PlayerStatus;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WMPStatusHandler extends DefaultHandler {
	
	private String tag = "", content = "";
	public String CURRENT_URL = "", CURRENT_INDEX = "-1";
	private PlayerStatus view;
	
	public WMPStatusHandler(PlayerStatus main) {
		super();
		this.view = main;
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, 
			Attributes atts) throws SAXException {
		tag = localName;
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		content = content.replaceAll("^\\s+","");
		content = content.replaceAll("\\s+$","");
		
		// Matches on tag, not localName. After a child closes, tag is empty, so a parent's closing
		// element matches nothing.
		if(tag.equals("Album")) {

		} else if(tag.equals("AlbumArtist")) {
			view.setSubtitle(content);
		} else if(tag.equals("CurrentTime")) {
			// Times fall back to 0 and volume to 50 when the text is not an integer.
			view.setProgress(getInteger(content, 0));
		} else if(tag.equals("Index")) {
			CURRENT_INDEX = content;
		} else if(tag.equals("IsMute")) {
			// Only the exact text "true" counts as muted; anything else counts as unmuted.
			view.setState(content.equals("true") ? 
					PlayerStatus.STATE_AUDIO.MUTE : PlayerStatus.STATE_AUDIO.UNMUTE);
		} else if(tag.equals("IsPlaying")) {
			view.setState(content.equals("true") ? 
					PlayerStatus.STATE.PLAY : PlayerStatus.STATE.PAUSE);
		} else if(tag.equals("Rating")) {
			
		} else if(tag.equals("Title")) {
			view.setTitle(content);
		} else if(tag.equals("TotalPlaylistPages")) {
			
		} else if(tag.equals("TotalTime")) {
			view.setProgressMax(getInteger(content, 0));
		} else if(tag.equals("Type")) {
			
		} else if(tag.equals("URL")) {
			CURRENT_URL = content;
		} else if(tag.equals("Volume")) {
			view.setVolume(getInteger(content, 50));
		} else if(tag.equals("Playlist")) {
			
		}
		
		content = "";
		tag = "";
	}

	@Override
	public void characters(char[] c, int start, int length) throws SAXException {
		String tmp = new String(c, start, length);
		content = content + tmp;
	}
	
	/**
	 * Returns the parsed value, or the default with a printed stack trace when parsing fails.
	 */
	public int getInteger(String string, int defaultValue) {
		try {
			defaultValue = Integer.valueOf(string);
		} catch( Exception e) {
			e.printStackTrace();
		}
		return defaultValue;
	}
}
