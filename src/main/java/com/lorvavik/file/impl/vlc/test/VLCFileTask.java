/*
 * Loads one folder listing in the background. doInBackground requests browse.xml for the URI given
 * as the first execute argument, parses the XML with VLCFilemanagerSAX and, if justFolder is set,
 * keeps only folders. onPostExecute then adds the result to every adapter passed to the
 * constructor. The cancel flag set by onCancelled keeps results from reaching the adapters.
 */
package com.lorvavik.file.impl.vlc.test;

import android.content.Context;
import android.util.Xml;

import com.lorvavik.file.impl.AbstractFilemanager;
import com.lorvavik.file.impl.FMInterface;
import com.lorvavik.file.impl.ListAdapter;
import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VLCFileTask extends MyAsyncTask<String, Void, List<AbstractFile>>{

	private static final String CMD = "requests/browse.xml?uri=%s";
	private ListAdapter[] adapters;
	private AbstractFilemanager fm;
	private Context context;
	private boolean cancel = false;
	private boolean justFolder = false;
	
	public VLCFileTask(Context context, boolean justFolders, ListAdapter... adapters){
		this.context = context;
		this.justFolder=justFolders;
		fm = FMInterface.getFilemanager(context);
		this.adapters = adapters;
	}

	@Override
	protected void onCancelled() {
		cancel = true;
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected List<AbstractFile> doInBackground(String... params) {
		InputStream is = null;
		VLCFilemanagerSAX handler = new VLCFilemanagerSAX();
		try{
			is = fm.getConnection().getStream(String.format(CMD, params[0]));
			// If the request or the parse throws, the exception is printed and whatever the
			// handler has collected is still returned, possibly an empty list.
			Xml.parse(is, Xml.Encoding.UTF_8, handler);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				is.close();
			}catch (Exception e){
				
			}
		}
		
		List<AbstractFile> list = new ArrayList<AbstractFile>();
		for(AbstractFile f:handler.getFilelist()){
			if(justFolder && f.isFolder())
				list.add(f);
			else if(!justFolder)
				list.add(f);
		}
		return list;
	}

	@Override
	protected void onPostExecute(List<AbstractFile> result) {
		// Every adapter receives the same list instance.
		if(!cancel)
			for(ListAdapter adapter:adapters)
				adapter.addAll(result);

	}
	

}
