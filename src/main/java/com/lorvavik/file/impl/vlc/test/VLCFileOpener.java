/*
 * Sends one command per selected entry to the given connection in the background. Each entry is
 * enqueued, except that in ADD_PLAY mode the first entry is played instead. Each entry's path is
 * put into the request as it stands. The response stream is opened only to send the request and is
 * closed unread. A horizontal progress dialog appears only when more than one entry is selected,
 * and onPostExecute dismisses it.
 */
package com.lorvavik.file.impl.vlc.test;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;

public class VLCFileOpener extends MyAsyncTask<AbstractFile, Integer, Void>{
	public static final int ADD = 0;
	public static final int ADD_PLAY = 1;
	private static final String CMD_ADD = "requests/status.xml?command=in_enqueue&input=%s";
	private static final String CMD_ADD_PLAY = "requests/status.xml?command=in_play&input=%s";
	
	private AbstractFile[] file;
	private ProgressDialog pd;
	private Context context;
	private AbstractConnection connection;
	private int mode = ADD;
	
	public VLCFileOpener(Context context, AbstractConnection connection, int COMMAND, AbstractFile... file){
		this.file = file;
		this.context=context;
		this.mode = COMMAND;
		this.connection = connection;
	}

	@Override
	protected void onPreExecute() {
		if(file.length>1){
			pd = new ProgressDialog(context);
			pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			pd.setProgress(0);
			pd.setMax(file.length);
			pd.show();
		}
	}
	
	@Override
	protected Void doInBackground(AbstractFile... params) {
		for(int i=0; i<file.length; i++){
			InputStream is = null;
			try{
				// Progress is published before each request, so the dialog shows i of n and
				// reaches at most n-1. A failure for one entry is swallowed and the loop goes on
				// to the next.
				publishProgress(i);
				if(mode == ADD_PLAY && i==0){
					//play
					is = connection.getStream(String.format(CMD_ADD_PLAY, file[i].getPath()));
				}else{
					//enqueue
					is = connection.getStream(String.format(CMD_ADD, file[i].getPath()));
				}
			}catch(Exception e){
			
			}finally{
				try{
					is.close();
				}catch (Exception e){
					
				}
			}
		}
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		if(pd!=null)
			pd.setProgress(values[0]);
	}
	
	protected void onPostExecute(Void result) {
		if(pd!=null)
			pd.dismiss();
	}

}
