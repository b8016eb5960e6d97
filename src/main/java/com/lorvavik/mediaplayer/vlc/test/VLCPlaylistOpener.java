/*
 * Replaces the player's playlist with a given list of items while showing a horizontal progress
 * dialog. The background loop empties the playlist once, starts playback of the first item, then
 * enqueues each following item. When the task ends, the dialog is dismissed and a playlist refresh
 * is requested.
 */
package com.lorvavik.mediaplayer.vlc.test;

import android.app.ProgressDialog;
import android.content.Context;

import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;
import java.util.List;

public class VLCPlaylistOpener extends MyAsyncTask<AbstractFile, Integer, Void>{
	
	private static final String CMD_EMPTY = "requests/status.xml?command=pl_empty";
	/**
	 * The item's path is substituted into %s exactly as returned by getPath, without any encoding
	 * in this class.
	 */
	private static final String CMD_ADD_PLAY = "requests/status.xml?command=in_play&input=%s";
	private static final String CMD_ADD = "requests/status.xml?command=in_enqueue&input=%s";
	private List<PlaylistItem> pis;
	private ProgressDialog pd;
	private Context context;
	private AbstractConnection connection;
	
	public VLCPlaylistOpener(Context context, AbstractConnection connection, List<PlaylistItem> pis) {
		this.pis = pis;
		this.context = context;
		this.connection = connection;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setProgress(0);
		// The dialog's maximum equals the item count, so progress runs from 0 up to count-1.
		pd.setMax(pis.size());
		pd.show();
	}
	
	@Override
	protected Void doInBackground(AbstractFile... params) {
		for(int i = 0; i < pis.size(); i++){
			InputStream is = null;
			try {
				// Dismissing the dialog stops the loop before the next item is sent.
				if(!pd.isShowing())
					return null;
				// The playlist is emptied only inside the first iteration, so an empty list sends
				// no command at all, yet onPostExecute still requests a refresh.
				if(i == 0){
					is = connection.getStream(CMD_EMPTY);
					is.close();
				}
				publishProgress(i);
				// The first item is played directly, which starts playback; every later one is
				// only enqueued behind it.
				if(i == 0)
					is = connection.getStream(String.format(CMD_ADD_PLAY, pis.get(i).getPath()));
				else
					is = connection.getStream(String.format(CMD_ADD, pis.get(i).getPath()));
			}catch (Exception e) {
				e.printStackTrace();
				return null;
			}finally{
				// If getStream failed, is is null and the exception here is swallowed; only a failed
				// emptying stops the task (its close above throws), a failed add goes on.
				try {
					is.close();
				} catch (Exception e) {}
			}
		}
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		if(pd != null){
			pd.setProgress(values[0]);
		}
	}
	
	@Override
	protected void onPostExecute(Void result) {
		if(pd != null){
			try {
				// dismiss can throw IllegalArgumentException when the dialog is no longer attached
				// to a window; that case is ignored.
				pd.dismiss();
			} catch (IllegalArgumentException e) {}
		}
		MPCommand.sendCommand(context, MPCommand.COMMAND_REFRESH_PLAYLIST);
	}
}
