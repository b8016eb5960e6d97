/*
 * Parses a browse.xml response. startElement turns each element tag into a VLCFile with a
 * normalized, URL-encoded URI and skips entries named "..". endDocument sorts the list and puts a
 * synthesized ".." entry first. Callers read the result through getFilelist after parsing ends.
 */
package com.lorvavik.file.impl.vlc.test;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VLCFilemanagerSAX extends DefaultHandler {
	private List<VLCFile> list = new ArrayList<VLCFile>();
	private VLCFile first = null;
	public VLCFilemanagerSAX(){
		
	}
	
	@Override
	public void endDocument() throws SAXException {
		if(first==null && list.size()>0){
			// create first folder(..) to parent folder
			VLCFile f = list.get(0);
			String parent = f.getParentPath();
			String grandparent = new VLCFile("..", parent, true).getParentPath();
			try{
				if(!URLDecoder.decode(parent,"UTF-8").equals("file:///"))
					first = new VLCFile("..", grandparent, true);
			}catch(Exception e){}
		}

		Collections.sort(list);
		if(first !=null)
			list.add(0, first);
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		if(localName.equals("element")){
			String name = atts.getValue("", "name");
			String uri = atts.getValue("", "uri");
			String type = atts.getValue("", "type");
		
			if(uri.equals("file:///..")){
				
				uri = "file:///";
			}
			else if(uri.contains("/..%2F")){
				try{
				String[] split = uri.split("/\\.\\.%2F");
				String s = split[0].substring(0, split[0].lastIndexOf("/")+1);
				uri = s+split[1];
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			else if(uri.contains("/%2F..")){
				try{
					String[] split = uri.split("/%2F\\.\\.");
					String s = split[0].substring(0, split[0].lastIndexOf("/")+1);
					uri=s;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			else if(uri.contains("%2F..")){
				try{
					String[] split = uri.split("%2F\\.\\.");
					String s = split[0].substring(0, split[0].lastIndexOf("/")+1);
					uri=s;
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			// Any remaining encoded slashes become real ones, and the whole URI is then encoded
			// once, so every path stored in a VLCFile is fully URL-encoded.
			uri = uri.replace("/%2F", "/");
			uri = uri.replace("%2F", "/");
			boolean isDir = type.equalsIgnoreCase("dir");
			if(isDir && !uri.endsWith("/")){
				uri = uri + "/";
			}
			try{
				uri = URLEncoder.encode(uri, "UTF-8");
			}catch(Exception e){
			}
			VLCFile f = new VLCFile(name, uri ,isDir);
			if(!name.equals(".."))
				list.add(f);
			
		}
	
	}
	protected String encode(String path){
		return path;
	}

	public List<VLCFile> getFilelist() {
		return list;
	}
}
