package com.lorvavik.file.impl.vlc.test;

import com.lorvavik.file.util.AbstractFile;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Wraps a browse entry whose path is stored URL-encoded, as the SAX handler builds it.
 */
@SuppressWarnings("serial")
public class VLCFile extends AbstractFile {
	
	
	public VLCFile(String name, String path, boolean isFolder) {
		setName(name);
		setPath(path);
		setFolder(isFolder);
	}

	public String getParentPath() {
		String uri = getPath();
		try{
			uri = URLDecoder.decode(uri,"UTF-8");
		}catch(Exception e){}
		String result = "file:///";
		
		String[] split = uri.replace("file:///","").split("/");
		// Fewer than two segments stay at the root.
		if(split.length>=2){
			StringBuffer sb = new StringBuffer();
			int offset = 1;
			// A trailing .. drops itself and two more segments.
			if(split.length>0 && split[split.length-1].equals("..")) 
				offset+=2;
			for(int i=0;i<split.length-offset;i++){
				String s = split[i];
				sb.append(s);
				if(i<split.length-2)
					sb.append("/");
			}
			if(sb.toString().length()>0 && !sb.toString().endsWith("/")) 
				sb.append("/");
			result = "file:///"+sb.toString();
		}
		try{
			result = URLEncoder.encode(result, "UTF-8");
		}catch(Exception e){
		}

		return result;
		
	}
	

}
