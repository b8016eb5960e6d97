/*
 * Mirrors the player's playlist by fetching requests/playlist.xml on a background task, parsing
 * each leaf element into a VLCPlaylistItem, and replacing the local list with the parsed items.
 * User actions become HTTP commands on the player's connection: play by id, empty, and removal or
 * opening through separate tasks. Selection is tracked by playlist id in selectedId. The newS flag
 * records that the selection changed until newSelection reads it. Saving, loading and removing
 * stored playlists are handed to DBPlaylistUtil.
 */
package com.lorvavik.mediaplayer.vlc.test;

import android.content.Context;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPUpdateTask;
import com.lorvavik.mediaplayer.playlist.AbstractPlaylist;
import com.lorvavik.mediaplayer.playlist.PlaylistItem;
import com.lorvavik.mediaplayer.playlist.db.DBPlaylistUtil;
import com.lorvavik.remote.theme.PlaylistAdapter;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class VLCPlaylist extends AbstractPlaylist<VLCPlaylistItem>{
	public VLCPlaylist(VLCMediaPlayer mp) {
		super(mp);
	}

	/**
	 * Relative request paths sent through the player's connection; %s in PLAY takes the id of the
	 * item to play.
	 */
	private static final String COMMAND = "requests/playlist.xml";
	private static final String PLAY = "requests/status.xml?command=pl_play&id=%s";
	
	/**
	 * Starts empty, so the first id passed to setSelected always counts as a change.
	 */
	String selectedId = "";
	boolean newS = false;
	@Override
	public void refresh() {
		// The task runs asynchronously, so the update notification on the next line fires before
		// the new list has arrived; the list itself is replaced in onPostExecute.
		new RefreshTask().executeSafe();
		MPUpdateTask.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(final Context c, AdapterView<?> parent, View view, PlaylistItem... i) {
		if(i.length > 0){
			VLCPlaylistItem i2 = (VLCPlaylistItem)i[0];
			setSelected(c, i2.getId());
			notifyDataSetChanged();
			// The selection is marked locally before the play command is sent, so the list
			// highlights the item without waiting for the next status poll.
			getMediaPlayer().getConnection().execute(String.format(PLAY, i2.getId()));
			MPUpdateTask.notifyDataSetChanged();
			// Playing a folder entry can change the player's playlist, so a refresh is requested
			// after a 500 ms delay to give the player time to update it.
			if(i2.isFolder()){
				refreshPlaylistDelayed(c);
			}
		}
	}
	
	/**
	 * Handler() binds to the calling thread's Looper, so this must be called from a thread that
	 * has one, such as the UI thread.
	 */
	public static void refreshPlaylistDelayed(final Context c) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MPCommand.sendCommand(c, MPCommand.COMMAND_REFRESH_PLAYLIST);
			}
		}, 500L);
		
	}

	@Override
	public boolean contextMenuClick(Context c, AdapterView<?> parent, View view, int id, PlaylistItem... i) {
		if(id == R.id.action_open){
			onItemClick(c, parent, view, i);
		}
		else if(id == R.id.action_remove){
			removePlaylistItem(c, i);
		}
		return true;
	}
	
	@Override
	public void removePlaylistItem(Context c, PlaylistItem... files) {
		(new VLCMultipleSelectorTask(c, getMediaPlayer().getConnection(), 0, files)).executeSafe();
	}

	/**
	 * Does nothing when the id equals the current one; otherwise each adapter row is unmarked and
	 * only rows whose id matches are marked. newS is set so newSelection reports the change once.
	 */
	public void setSelected(Context c, String id) {
		if(!selectedId.equals(id)){
			selectedId = id;
			newS = true;
			PlaylistAdapter ad = getAdapter(c);
				for(int i = 0; i < ad.getCount(); i++){
					VLCPlaylistItem i2 = ((VLCPlaylistItem)ad.getItem(i));
					i2.setSelected(false);
					if(i2.getId().equals(id))
						i2.setSelected(true);
				}
		}
	}
	
	/**
	 * Read-and-clear flag: returns true at most once per change made by setSelected.
	 */
	public boolean newSelection(){
		boolean ret = false;
		if(newS){
			newS = false;
			ret = true;
		}
		return ret;
	}

	@Override
	public void save(Context c, MenuItem mi) {
		DBPlaylistUtil.save(c, this, mi);
	}

	@Override
	public void load(Context c, MenuItem mi) {
		DBPlaylistUtil.load(c, this, mi);
	}

	@Override
	public void remove(Context c, MenuItem mi) {
		DBPlaylistUtil.remove(c, mi);
	}

	@Override
	public void empty(Context c, MenuItem mi) {
		getMediaPlayer().getConnection().execute("requests/status.xml?command=pl_empty");
		clear();
	}

	@Override
	public void open(Context c, List<PlaylistItem> pis) {
		(new VLCPlaylistOpener(c, getMediaPlayer().getConnection(), pis)).executeSafe();
	}

	/**
	 * If fetching or parsing throws, the exception is only printed. onPostExecute still clears the
	 * list and adds whatever leaves were collected before the failure, possibly none.
	 */
	public class RefreshTask extends MyAsyncTask<Void, Void, Void>{
		VLCPlaylistHandler handler = new VLCPlaylistHandler();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			InputStream is = null;
			try {
				is = getMediaPlayer().getConnection().getStream(COMMAND);
				SAXParserFactory saxParser = SAXParserFactory.newInstance();
				SAXParser ste;
				ste = saxParser.newSAXParser();
				XMLReader myReader = ste.getXMLReader();
				//Do not resolve external entities; not every parser supports these features
				try {
					myReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
					myReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception e) {}
				myReader.setContentHandler(handler);
	
				myReader.parse(new InputSource(is));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if(is != null){
					try {
						is.close();
					} catch (Exception e) {}
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
    		// Runs on the UI thread, so the list is cleared and refilled in one step after the
    		// whole document has been parsed.
    		VLCPlaylist.this.clear();
    		addAll(handler.list);
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Turns only leaf elements into items, in document order, and ignores every other element.
	 */
	public class VLCPlaylistHandler extends DefaultHandler{
		public List<VLCPlaylistItem> list = new ArrayList<VLCPlaylistItem>();
	
		public VLCPlaylistHandler() {}
		
		@Override
		public void startDocument() throws SAXException {
		}
		
		@Override
		public void endDocument() throws SAXException {
		}
		
		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
			String path;
			if(qName.equals("leaf")){
				VLCPlaylistItem pi = new VLCPlaylistItem(atts.getValue("name"), atts.getValue("id"));
				String sel = atts.getValue("current");
				// A leaf is pre-selected only when its current attribute is exactly "current".
				if(sel != null && sel.equals("current")){
					pi.setSelected(true);
				}
				
				path = atts.getValue("uri");
				if(path != null && !path.isEmpty()){
					pi.setPath(path);
					
					// A display name is derived from the uri only when the name attribute is
					// missing or empty, so folders are detected only in that case.
					if(atts.getValue("name") == null || atts.getValue("name").equals("")){
						String fileName = path;
						try{
							//Remove trailing '/' if any
							if(fileName.lastIndexOf('/') == fileName.length() -1){
								fileName = fileName.substring(0, fileName.length() -1);
								pi.setFolder();
							}
							
							//Remove path before last '/'
							fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
							
							fileName = URLDecoder.decode(fileName);
							pi.setName(fileName);
						}catch (Exception e) { //Path not pure
							try {
								fileName = URLDecoder.decode(path, "UTF-8");
								pi.setName(fileName);
							} catch (Exception e1) {
								pi.setName(path);
							}
						}
						
					}
				}
				
				String time = atts.getValue("duration");
				// A duration that does not parse as an int is ignored, and the item keeps its
				// default time.
				if(time != null && !time.isEmpty()){
					try {
						pi.setTime(Integer.parseInt(time));
					} catch (Exception e) {}
				}
				
				list.add(pi);
			}
		}
	}
}
