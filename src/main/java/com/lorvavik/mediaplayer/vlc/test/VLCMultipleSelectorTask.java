/*
 * Runs a background batch of VLC pl_delete requests, one per given playlist item, in order. A
 * horizontal progress dialog appears only when there is more than one item. After each request
 * that does not throw, the task publishes the item's index. The UI thread then advances the dialog
 * and removes that item from the shared VLCPlaylist, so an item whose request throws stays listed.
 */
package com.lorvavik.mediaplayer.vlc.test;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;

public class VLCMultipleSelectorTask  extends MyAsyncTask<AbstractFile, Integer, Void> {
	private ProgressDialog pd;
	private PlaylistItem[] pis;
	private Context context;
	
	private int mode = REMOVE;
	public static final int REMOVE = 0;
	
	/**
	 * Filled with the VLCPlaylistItem id of each item.
	 */
	private static final String CMD_REMVOVE = "requests/status.xml?command=pl_delete&id=%s";
	
	private AbstractConnection connection;
	
	public VLCMultipleSelectorTask(Context context, AbstractConnection connection, int COMMAND, PlaylistItem... pis) {
		this.pis = pis;
		this.context = context;
		this.mode = COMMAND;
		
		this.connection = connection;
	}

	@Override
	protected void onPreExecute() {		

		// With a single item no dialog is created, and pd stays null, which the later callbacks
		// check.
		if(pis.length>1) {
			pd = new ProgressDialog(context);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setProgress(0);
			pd.setMax(pis.length);	
			try {
				pd.show();
			}
			catch(Exception ex) {}
		}
	}	
	
	@Override
	protected Void doInBackground(AbstractFile... params) {
	
		for(int i=0; i<pis.length; i++) {
			InputStream is = null;
			try{
				
				if(mode==REMOVE) {
					is = connection.getStream(String.format(CMD_REMVOVE, ((VLCPlaylistItem)pis[i]).getId()));
				}
				
				publishProgress(i);
			}
			catch (Exception e) {} 
			finally { 
				try { 
					is.close(); 
				} catch (Exception e) { } 
			}	
		}
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		
		if(pd!=null) {
			// Indices are 0-based, so after the first item the dialog shows 1 of n.
			pd.setProgress(values[0] + 1);
		}
			
		((VLCPlaylist)MPInterface.getPlaylist(context)).remove((VLCPlaylistItem)pis[values[0]]);		
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if(pd!=null) {
			pd.dismiss();
		}
	}


}
