/*
 * Keeps the player's playlist in step with the server behind the media player's connection,
 * sending "wmp/..." command paths to play, remove, clear and save. refresh starts a background
 * RefreshTask only when none is running. The task clears the list, fetches the playlist page by
 * page, parses each XML page with WMPPlaylistHandler and hands the items to the UI thread, where
 * they are appended. The page count comes from the parsed pages, so the loop bound grows as it is
 * learned. Selection state lives in execId and newS; setSelected sets it and newSelection reads
 * and resets it.
 */
package com.lorvavik.mediaplayer.wmp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.mediaplayer.MPUpdateTask;
import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;
import com.lorvavik.remote.theme.PlaylistAdapter;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class WMPPlaylist extends AbstractPlaylist<WMPPlaylistItem> {
	
	public WMPPlaylist(WMPMediaPlayer mpcMediaPlayer) {
		super(mpcMediaPlayer);
	}
	
	/**
	 * Exec id of the selected item. It starts empty, so the first setSelected with a non-empty id
	 * counts as a change.
	 */
	String execId = "";
	/**
	 * Set by setSelected on a real change and consumed once by newSelection.
	 */
	boolean newS = false;
	
	@Override
	public void refresh() {
		notifyDataSetChanged();

		// Only one refresh runs at a time; onPostExecute sets task back to null so a later refresh
		// can start again.
		if(task == null) {
			task = new RefreshTask();
			task.executeSafe(new Void[0]);
		}
		MPUpdateTask.notifyDataSetChanged();
	}
	
	@Override
	public void onItemClick(Context context, AdapterView<?> adapter, View view, PlaylistItem... items) {
		if(items.length > 0) {
			WMPPlaylistItem item = (WMPPlaylistItem) items[0];
			setSelected(context,item.getExecId());
			notifyDataSetChanged();
			
			// The item's exec id is sent as the server's play index; it comes from the Index
			// element of the playlist XML.
			getMediaPlayer().getConnection().execute(String.format("wmp/command/playItem?index=%s", item.getExecId()));
			MPUpdateTask.notifyDataSetChanged();
		}
	}
	
	@Override
	public boolean contextMenuClick(Context context, AdapterView<?> adapter, 
			View view, int menu, PlaylistItem... items) {
        // Any menu id returns true, including ids that match neither branch.
        if(menu == R.id.action_open) {
        	onItemClick(context, adapter, view, items);
        } else if(menu == R.id.action_remove) {
        	removePlaylistItem(context, items);
        }
		return true;
	}
	
	@Override
	public void removePlaylistItem(Context context, PlaylistItem... items) {
		new WMPMultipleSelectorTask(context, getMediaPlayer().getConnection(),
				0, items).executeSafe(new AbstractFile[0]);
	}
	
	public class RefreshTask extends MyAsyncTask<Void, List<WMPPlaylistItem>, Integer> {
		WMPPlaylistHandler handler = new WMPPlaylistHandler();
		
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the fetch, so every published page is appended to an
			// empty list.
			WMPPlaylist.this.clear();
			super.onPreExecute();
		}
		
		@Override
		protected Integer doInBackground(Void... params) {

			// Starting at 1 forces page 0 to be fetched. Each successful parse replaces it with
			// the handler's TotalPages, e.g. TotalPages 3 fetches pages 0, 1 and 2.
			int pages = 1;
			int page;
			for(page = 0; page < pages; page++) {
				
				// up to 5 attempts per page
				for(int i = 0; i < 5; i++) {
					// If all five attempts fail, the page is skipped and the loop moves on with
					// the page count it already had.
					InputStream stream = null;
					try {
						stream = getMediaPlayer().getConnection().
								getStream(String.format("wmp/playlist?page=%d", page));

						// A fresh parser is built on each attempt, but the same handler is reused,
						// so its page count carries over between pages.
						SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
						saxParserFactory.setNamespaceAware(true);
						SAXParser saxParser = saxParserFactory.newSAXParser();
						XMLReader myReader = saxParser.getXMLReader();
						myReader.setContentHandler(handler);
						myReader.parse(new InputSource(stream));
					
						// clear() gives the handler a new list rather than emptying the old one,
						// so the published list stays whole until onProgressUpdate appends it.
						publishProgress(handler.getList());
						handler.clear();
						pages = handler.getPages();
						
						break;
					} catch (Exception e) {
						e.printStackTrace();
						try {
							// Waits 100 ms before the next attempt on the same page.
							Thread.sleep(100);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					} finally {
						if(stream != null) {
							try {
								stream.close();
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						}
					}
				}
				
				// Cancellation is checked only between pages, never in the middle of one.
				if(isCancelled())
					break;
			}
			
			// Equals the page count when every page was tried; on cancel it is the index of the
			// page where the loop stopped.
			return page;
		}
		
		@Override
		protected void onProgressUpdate(List<WMPPlaylistItem>... values) {
			WMPPlaylist.this.addAll(values[0]);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			task = null;
			super.onPostExecute(result);
		}
	}
	
	private RefreshTask task;
	
	/**
	 * On a new id, walks every adapter item, clears its flag and sets it where the exec id
	 * matches. Repeating the current id does nothing and leaves newS untouched.
	 */
	public void setSelected(Context context, String id) {
		if(!execId.equals(id)) {
			execId = id;
			newS = true;
			
			PlaylistAdapter adapter = getAdapter(context);
			for(int i = 0; i < adapter.getCount(); i++) {
				WMPPlaylistItem ii = (WMPPlaylistItem)adapter.getItem(i);
				ii.setSelected(false);
				
				if(ii.getExecId().equals(id)) {
					ii.setSelected(true);
				}
			}
		}
	}
	
	/**
	 * Returns true once per selection change, then false until setSelected changes the selection
	 * again.
	 */
	public boolean newSelection() {
		boolean ret = false;
		if(newS) {
			newS = false;
			ret = true;
		}
		return ret;
	}

	@Override
	public void open(Context context, List<PlaylistItem> list) {

	}

	@Override
	public void save(final Context context, MenuItem item) {
		final EditText et = new EditText(context);
		et.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		et.setSingleLine(true);
		et.setHint(at.lorvavik.remote.R.string.playlist);
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	builder.setTitle(at.lorvavik.remote.R.string.playlist);
    	builder.setView(et);

    	builder.setPositiveButton(context.getString(android.R.string.ok),
    	new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
		        // A blank name sends nothing. Otherwise the name is URL-encoded as UTF-8 so spaces
		        // and reserved characters survive the query string, and failures are only printed.
		        if(!et.getText().toString().equals("")) {
		            try {
						// Sends through ServerUtil's current server connection, not through
						// getMediaPlayer().
						ServerUtil.getCurrent(context).getConnection(context).execute(
								String.format("wmp/command/addList?name=%s", 
								URLEncoder.encode(et.getText().toString(),"UTF-8")));
					} catch (Exception e) {
						 e.printStackTrace();
					}
		        }
			}
    	});
    	
    	builder.setNegativeButton(context.getString(android.R.string.cancel), 
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
	    });
    	AlertDialog alertDialog = builder.create();
    	alertDialog.show();
	}
	
	@Override
	public void load(final Context context, MenuItem item) {
		new CollectionTask(context, 0).executeSafe(new Void[0]);
	}

	@Override
	public void remove(final Context context, MenuItem item) {
		new CollectionTask(context, 1).executeSafe(new Void[0]);
	}
	
	@Override
	public void empty(Context context, MenuItem item) {
        // The local list is cleared straight away, without waiting for the server's reply.
        getMediaPlayer().getConnection().execute("wmp/command/clear");
		clear();
	}

	/**
	 * Shifts exec ids down by one from the removed item onward, in both list and all, so they keep
	 * matching server indexes. E.g. with ids 0..4, removing id 2 gives the items at positions 3
	 * and 4 the ids 2 and 3. A non-numeric exec id on the matched item makes parseInt throw.
	 */
	@Override
	public void remove(WMPPlaylistItem item) {
		int id = -1;
		for(int i = 0; i < list.size(); i++) {
			if(id == -1 && item.equals(list.get(i))) {
				id = Integer.parseInt(item.getExecId());
			}
			
			if(id >= 0) {
				list.get(i).setExecId(String.valueOf(i-1));
			}
		}
		id = -1;
		for(int i = 0; i < all.size(); i++) {
			if(id == -1 && item.equals(all.get(i))) {
				id = Integer.parseInt(item.getExecId());
			}
			
			if(id >= 0) {
				all.get(i).setExecId(String.valueOf(i-1));
			}
		}
		// The item is removed only after both collections have been renumbered.
		super.remove(item);
	}
}
