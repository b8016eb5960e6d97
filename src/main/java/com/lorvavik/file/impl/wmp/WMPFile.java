/*
 * Holds a browse entry whose path uses backslash separators. It derives the parent folder and
 * gives a URL-encoded form of the path for request parameters.
 */
package com.lorvavik.file.impl.wmp;

import com.lorvavik.file.util.AbstractFile;

import java.net.URLEncoder;

@SuppressWarnings("serial")
public class WMPFile extends AbstractFile {
		
	public WMPFile(String name, String path, boolean isFolder) {
		setName(name);
		setPath(path);
		setFolder(isFolder);
	}

	public String getParentPath() {
		String path = "";
		String[] split = getPath().split("\\\\");
		// C:\Music\Rock becomes C:\Music\, and C:\Music\ becomes C:\. A path with fewer than two
		// segments yields a lone backslash.
		if(split.length>=2){
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<split.length-1;i++){
				String s = split[i];
				sb.append(s);
				if(i<split.length-2) sb.append("\\");
			}
			path =  sb.toString();
			path += "\\";
			
		} else path = "\\";
		
		return path;
	}
	
	public String getFormattedPath(){
		String s = ""; //escape path for requesting filesystem 
		try{
			s = URLEncoder.encode(getPath(),"UTF-8");
		}catch(Exception e){
		s = getPath();	
		}
		
		return s;
	}
}
