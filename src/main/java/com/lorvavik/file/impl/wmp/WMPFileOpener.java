/*
 * Sends one request per selected entry to the given connection in the background, rebuilding each
 * entry as a WMPFile to get its URL-encoded path. In ADD_PLAY mode, a first entry that is not a
 * folder is requested through browse. Every other entry, folders included, is queued through
 * addItem with subDir=true. Responses are opened only to send the request and are closed unread. A
 * progress dialog is shown only for more than one entry.
 */
package com.lorvavik.file.impl.wmp;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;

public class WMPFileOpener extends MyAsyncTask<AbstractFile, Integer, Void>{
	public static final int ADD = 0;
	public static final int ADD_PLAY = 1;
	protected static final String ADD_FOLDER = "wmp/command/addItem?path=%s&subDir=true";
	protected static final String PLAY_FILE = "browse?path=%s";
	
	private AbstractFile[] file;
	private ProgressDialog pd;
	private Context context;
	private AbstractConnection connection;
	private int mode = ADD;
	
	public WMPFileOpener(Context context, AbstractConnection connection, int COMMAND, AbstractFile... file){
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
				WMPFile wmpFile = new WMPFile(file[i].getName(), file[i].getPath(), file[i].isFolder());
				// Progress goes out before each request, so the last value shown is n-1.
				// Exceptions are printed and the loop moves on to the next entry.
				publishProgress(i);
				if(mode == ADD_PLAY && i==0 && !file[i].isFolder()){
					//play
					is = connection.getStream(String.format(PLAY_FILE, wmpFile.getFormattedPath()));
				}else{
					//enqueue
					is = connection.getStream(String.format(ADD_FOLDER, wmpFile.getFormattedPath()));
				}
			}catch(Exception e){
				e.printStackTrace();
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
