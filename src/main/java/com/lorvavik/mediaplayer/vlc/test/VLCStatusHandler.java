/*
 * SAX handler for the player's status document that copies playback fields into VLCMediaPlayer
 * while parsing. characters appends text into content, startElement records the element's name
 * attribute, and endElement acts on the element's local name, then clears content. Fullscreen,
 * time, volume, length, state and current playlist id are applied as their elements close. Title,
 * artist and aspect ratio are stored and pushed to the player in endDocument.
 */
package com.lorvavik.mediaplayer.vlc.test;

import android.content.Context;

import com.lorvavik.mediaplayer.PlayerStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VLCStatusHandler extends DefaultHandler {
	
	private String filename = "";
	private String title = "";
	private String sub = "";
	public String aspectRatio = "";
	public int type = 0;
	private String content = "";
	private String name = "";
	private VLCMediaPlayer mp;
	private Context context;

	public VLCStatusHandler(Context context, VLCMediaPlayer mp) {
		this.mp = mp;
		this.context = context;
	}
	
	@Override
	public void startDocument() throws SAXException {
		aspectRatio = "";
		super.startDocument();
	}
	
	@Override
	public void endDocument() throws SAXException {
		// Falls back to the filename info when no title info was seen in the document.
		if(title.equals(""))
			mp.setTitle(filename.trim());
		else 
			mp.setTitle(title);
		mp.setSubtitle(sub);
		mp.setRatio(aspectRatio);
		super.endDocument();
	}
	
	/**
	 * URL-encodes the path after escaping backslashes and single quotes;
	 * spaces become %20.
	 * 
	 * @param path Input path string to encode
	 * @return Encoded path, or an empty string if encoding fails
	 */
	protected String encode(String path){
		String encodedPath = "";
		try {
			// For "a b'c" the quote becomes \' and the result "a+b%5C%27c" turns into
			// "a%20b%5C%27c".
			encodedPath = URLEncoder.encode(path.replace("\\", "\\\\").replace("'", "\\'"), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {}
		
		return encodedPath;
	}
	
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
		// getValue gives null when the attribute is absent, which the info branch checks. Only the
		// most recent start tag's name is kept, so info relies on having no child elements.
		name = atts == null ? "" : atts.getValue("name");
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// Text accumulates across characters calls, so trimming here removes the whitespace around
		// the value before any comparison or parse.
		content = content.trim();
		if(localName.equals("fullscreen")){
			mp.getStatus().setFullscreen(content.equals("true"));
		}else if(localName.equals("aspectratio")){
			aspectRatio = content;
			type = 1;
		}else if(localName.equals("time")){
			try{
				// A non-numeric value only prints the exception; the previous progress is left
				// unchanged.
				int progress = Integer.parseInt(content); 
				mp.setProgress(progress);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(localName.equals("position")){
		}else if(localName.equals("volume")){
			try{
				int vol = Integer.parseInt(content);
				mp.setVolume(vol);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(localName.equals("length")){
			try{ 
				int time = Integer.parseInt(content);
				mp.setProgressMax(time);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}else if(localName.equals("random")){
		}else if(localName.equals("state")){
			// Matching ignores case; any state other than playing or paused, including an empty
			// one, becomes STOP.
			if(content.equalsIgnoreCase("playing")){
				mp.setState(PlayerStatus.STATE.PLAY);
			}else if(content.equalsIgnoreCase("paused")){
				mp.setState(PlayerStatus.STATE.PAUSE);
			}else {
				mp.setState(PlayerStatus.STATE.STOP);
			}
		}else if(localName.equals("loop") || localName.equals("repeat")){
		}else if(localName.equals("info")){
			//Stuff of the played Item.
			if(name != null){
				// Only the title, artist and filename info entries are kept; the artist becomes
				// the subtitle.
				if(name.equals("title"))
					title = content;
				else if(name.equals("artist"))
					sub = content;
				else if(name.equals("filename")){
					filename  = content;
				}
			}
		}else if(localName.equals("currentplid")){
			if(content != null)
				mp.getPlaylist().setSelected(context, content);
		}
		// Clearing after every end tag keeps one element's text from leaking into the next
		// element's value.
		content = "";
	}
	
	@Override
	public void characters(char[] c, int start, int l) throws SAXException {
		content += new String(c, start, l);
	}
	
}
