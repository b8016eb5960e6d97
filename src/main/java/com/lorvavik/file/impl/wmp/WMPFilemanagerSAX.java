/*
 * Builds WMPFile entries from a browse reply by tracking the current tag. Each WMPFolder element
 * starts a fresh entry, and text inside its Name, Path and IsDirectory children fills it in. The
 * closing WMPFolder tag adds the entry to the public list. With justFolders set, non-folders and
 * the [..] entry are skipped.
 */
package com.lorvavik.file.impl.wmp;

import com.lorvavik.file.util.AbstractFile;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class WMPFilemanagerSAX extends DefaultHandler {
	private String name = "";
	private boolean isFolder = true;
	private String path = "";
	private String tag = "";
	public List<AbstractFile> list = new ArrayList<AbstractFile>();
	private boolean justFolders = false;
	
	public WMPFilemanagerSAX(boolean parent){
		justFolders = parent;
	}
	
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}
	
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		tag = localName;
		if(tag.equals("WMPFolder")){
			// An entry without an IsDirectory child therefore counts as a folder.
			isFolder = true;
			name = "";
			path = "";
		}
	}
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if(localName.equals("WMPFolder")){
			path = path.trim();
			if(justFolders){
				if(isFolder && !name.equals("[..]")) 
					list.add(new WMPFile(name, path, isFolder));
			}else
				list.add(new WMPFile(name, path, isFolder));
		}
		// Clearing the tag on every closing element keeps text between child elements from being
		// appended to Name or Path. Text inside Name and Path is concatenated, since it may arrive
		// in several chunks.
		tag="";
	}
	
	@Override
	public void characters(char[] c, int start, int length) throws SAXException {
		String content = new String(c, start, length);
		if(tag.equals("IsDirectory") && (content.equals("true") || content.equals("false")))
			isFolder = content.equals("true");
		else if(tag.equals("Name") && !content.equals("\n")) 	name += content;
		else if(tag.equals("Path") && !content.equals("\n")) 	{path += content;}
	}
}
