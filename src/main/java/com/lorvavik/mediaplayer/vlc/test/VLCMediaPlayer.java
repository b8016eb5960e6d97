/*
 * Drives a VLC instance remotely through its HTTP interface. Each control method sends a request
 * path such as requests/status.xml?command=... through the connection of the current server, often
 * adjusts the local PlayerStatus at once, and then calls MPUpdateTask.notifyDataSetChanged so
 * views refresh. update polls the status document and parses it with VLCStatusHandler into this
 * player's status, or only advances progress while disconnected. updateFront then pushes title
 * artwork, playlist selection and fullscreen changes to the UI. VLC's play and pause are toggles,
 * so play and pause both go through playPause, guarded by the local state.
 */
package com.lorvavik.mediaplayer.vlc.test;

import android.content.Context;
import android.content.Intent;
import android.util.Xml;
import android.widget.Toast;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPUpdateTask;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.mediaplayer.icon.BitmapIcon;
import com.lorvavik.mediaplayer.icon.FullScreenBitmapIcon;
import com.lorvavik.remote.fragments.extra.AbstractFragmentAdapter;
import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.server.connection.WifiConnection;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class VLCMediaPlayer extends AbstractMediaPlayer{
	/**
	 * Volume scale sent to VLC; setVolumeExecute maps a 0..1 fraction onto 0..320, so 0.5 gives
	 * 160.
	 */
	private static final int MAX_VOLUME = 320;
	
	private WifiConnection connection;
	private String oldTitle = "";
	/**
	 * Media kind taken from the last successful status parse; getShareIntent uses it to pick the
	 * share text.
	 */
	private int type = AUDIO;

	/**
	 * Created lazily by getPlaylist and reused afterwards.
	 */
	private VLCPlaylist playlist = null;
	
	public static final int AUDIO = 0;
	public static final int VIDEO = 1;
	
	/**
	 * Last fullscreen flag seen by updateExtra, compared with the status to detect a change.
	 */
	private boolean isFullscreen = false;
	
	/**
	 * Both constructors start at half of MAX_VOLUME, which is 160.
	 */
	public VLCMediaPlayer(){
		super();
		setMaxVolume(MAX_VOLUME);
		setVolume(MAX_VOLUME/2);
	}
	
	public VLCMediaPlayer(Context context) {
		super(context);
		setMaxVolume(MAX_VOLUME);
		setVolume(MAX_VOLUME/2);
	}
	
	/**
	 * Built on the first getExtraButtons call and reused afterwards, so labels come from the
	 * Context of that first call.
	 */
	List<AbstractIcon> extra;
	
	@Override
	public void init() {
	}

	@Override
	public void playPause() {
		
		PlayerStatus status = getStatus();
				
		// The command is chosen from the state before the toggle: playing sends pl_pause,
		// otherwise pl_play. The local state is then flipped without waiting for a status poll.
		if(getStatus().isPlaying()) {
			getConnection().execute(new String[] {"requests/status.xml?command=pl_pause"});
		}
		else{
			getConnection().execute(new String[] {"requests/status.xml?command=pl_play"});
		}
		
		status.toggleState();
		
		MPUpdateTask.notifyDataSetChanged();
	}
	

	@Override
	public void setVolumeExecute(double val) {
		// Rounded rather than truncated, so 0.999 gives 319.68, which rounds to 320.
		int vol = (int)Math.round(getMaxVolume()*val);
		
		double current = (double)getStatus().getVolume()/getStatus().getMaxVolume();
		// Small moves are ignored, but the exact ends always pass. For example, at 160/320 = 0.5 a
		// request for 0.505 differs by 0.005, which is under 0.009, so nothing is sent. The vol
		// check also drops a request that would not change the value.
		if((Math.abs(current-val)>=0.009 || val==1.0 || val==0.0) && vol != getVolume()) {
			setVolume(vol);
			getConnection().execute(new String[] {String.format("requests/status.xml?command=volume&val=%s", vol)});
		}	
		
		MPUpdateTask.notifyDataSetChanged();
	}
	
	@Override
	public void setProgressExecute(double val) {
		double current = (double)getStatus().getProgress()/getStatus().getMax();
		
		// The threshold is a fraction of the duration; with a max of 3600 it is about 0.5, so
		// smaller seeks are skipped unless val is exactly 0 or 1.
		if(Math.abs(current-val)>=0.00014 || val==1.0 || val==0.0) {
			// The local value truncates while the seek value rounds. With a max of 301 and val
			// 0.5, the local progress is 150 and the seek sends 151.
			getStatus().setProgress((int)(getMax()*val));
			
			getStatus().notifyProgressedChaned();
			
			//seek request 
			getConnection().execute(new String[] {String.format("requests/status.xml?command=seek&val=%d", Math.round(getMax()*val))});
		}	
		
		MPUpdateTask.notifyDataSetChanged();
	}	
	
	@Override
	public void next() {
		getConnection().execute(new String[] {"requests/status.xml?command=pl_next"});
		
		MPUpdateTask.notifyDataSetChanged();
	}

	@Override
	public void prev() {
		getConnection().execute(new String[] {"requests/status.xml?command=pl_previous"});
		
		MPUpdateTask.notifyDataSetChanged();
	}
	
	@Override
	public AbstractConnection getConnection() {

		// Resolved from the current server on every call; nothing is cached in this class.
		return ServerUtil.getCurrent(getContext()).getConnection(getContext());
	}
	
	@Override
	public boolean update(boolean isConnected) {
		
		// When connected, fetches the document named by the vlc_status resource and lets
		// VLCStatusHandler fill this player's status. Any exception makes the method return false.
		// When disconnected, progress is only advanced locally and true is returned.
		if(isConnected) {
		
			InputStream is = null;
			try{
				VLCStatusHandler handler = new VLCStatusHandler(getContext(), this);
				
				is = getConnection().getStream(getContext().getString(R.string.vlc_status));
				
				Xml.parse(is, Xml.Encoding.UTF_8, handler);
		
				// type is copied only after Xml.parse finishes without an exception.
				type = handler.type;
			}
			catch (Exception e) { 
				return false;
			} 
			finally { 
				try { 
					is.close(); 
				} catch (Exception e) { } 
			}
		}		
			else{
			increaseProgress();
		}
			
		return true;
	}
	
	@Override
	public void updateFront(Context context) {
		
		getStatus().updateMediaChanged();

		// Artwork is reloaded only when the title differs from the last one seen. oldTitle starts
		// empty, so the first non-empty title triggers a load.
		if(!oldTitle.equals(getStatus().getTitle())) {
			updateImage(getImageUrl(context), context);
		}
		
		oldTitle = getStatus().getTitle();

		// The playlist is redrawn only when it reports a new selection.
		if(getPlaylist().newSelection()) {
			getPlaylist().notifyDataSetChanged();
		}
		
		updateExtra();
		
	}
	
	@Override
	public String getImageUrl(Context context) {
		getConnection();
		
		WifiServer server = (WifiServer)ServerUtil.getCurrent(context);
		
		String imageUrl = null;
		try{
			// The URL carries the user and password as userinfo and the URL-encoded title as id;
			// for example, the title A B becomes id=A+B.
			imageUrl = String.format("http://%s:%s@%s:%d/art?id=%s", server.getUser(), server.getPassword(), server.getAddress(), server.getTcp(), URLEncoder.encode(getStatus().getTitle(), "UTF-8").toString());
		}
		catch(UnsupportedEncodingException ex) {
			// Used only if UTF-8 encoding throws; the id is then a random number from 0 to 999.
			imageUrl = "http://"+ server.getUser() +":"+ server.getPassword() + "@" + server.getAddress() + ":" + server.getTcp() + "/art?id=" + (int)(1000*Math.random());
		}
		
		return imageUrl;
	}
	
	@Override
	public VLCPlaylist getPlaylist() {

		if(playlist==null) {
			playlist = new VLCPlaylist(this);
		}
		
		return playlist;
	}

	@Override
	public void stop() {
		
		getStatus().setState(PlayerStatus.STATE.STOP);
		
		getConnection().execute(new String[] {"requests/status.xml?command=pl_stop"});
	
		MPUpdateTask.notifyDataSetChanged();
	}

	@Override
	public List<AbstractIcon> getExtraButtons(Context context) {
		if(extra==null) {
			extra = new ArrayList<AbstractIcon>();

			extra.add(new FullScreenBitmapIcon(context.getString(R.string.fullscreen), MPCommand.COMMAND_FULLSCREEN));
			extra.add(new BitmapIcon(context.getString(R.string.ratio), R.drawable.ic_action_remote_ratio, MPCommand.COMMAND_RATIO));
			extra.add(new BitmapIcon(context.getString(R.string.jump_back), R.drawable.ic_action_remote_jump_back, MPCommand.COMMAND_JUMP_BACK));			
			extra.add(new BitmapIcon(context.getString(R.string.jump_fwd), R.drawable.ic_action_remote_jump_fwd, MPCommand.COMMAND_JUMP_FWD));
			extra.add(new BitmapIcon(context.getString(R.string.audio), R.drawable.ic_action_remote_audio, MPCommand.COMMAND_AUDIO));
			extra.add(new BitmapIcon(context.getString(R.string.subtitle), R.drawable.ic_action_remote_subitle, MPCommand.COMMAND_SUBTITLE));
			extra.add(new BitmapIcon(context.getString(R.string.repeat), R.drawable.ic_action_remote_repeat, MPCommand.COMMAND_REPEAT));
			extra.add(new BitmapIcon(context.getString(R.string.shuffle), R.drawable.ic_action_remote_shuffle, MPCommand.COMMAND_SHUFFLE));
		}
		
		return extra;
	}

	public void updateExtra() {
		
		// Redraws extra fragment 0 only when the fullscreen flag has changed, then records the new
		// flag so the redraw happens once per change.
		if(isFullscreen!=getStatus().isFullscreen()) {
			
			AbstractFragmentAdapter adapter = FragmentSettingsLayout.getExtraAdapter(null, getContext());
			if(adapter!=null) {
				adapter.getExtraFragment(0).postInvalidate();
			}
			
			isFullscreen = getStatus().isFullscreen();
		}
		
	}
	
	@Override
	public void execute(Context context, MPCommand cmd) {

		Toast.makeText(context, "not yet implemented", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.lorvavik.mediaplayer.AbstractMediaPlayer#toggleFullscreen()
	 */
	@Override
	public void toggleFullscreen() {
		// The local flag is flipped before updateExtra so the fragment redraw sees the new value
		// at once.
		getStatus().setFullscreen(!getStatus().isFullscreen());
		
		getConnection().execute(new String[] {"requests/status.xml?command=fullscreen"});
	
		updateExtra();
		
		MPUpdateTask.notifyDataSetChanged();
	}
	
	
	@Override
	public void toggleSubtitle() {
		// The key commands here and below change no local status; they only send the request and
		// refresh views.
		getConnection().execute(new String[] {"requests/status.xml?command=key&val=subtitle-track"});
		
		MPUpdateTask.notifyDataSetChanged();
	}
	
	@Override
	public void shuffle() {
		getConnection().execute(new String[] {"requests/status.xml?command=key&val=random"});
	
		MPUpdateTask.notifyDataSetChanged();
	}
	
	@Override
	public void repeat() {
		getConnection().execute(new String[] {"requests/status.xml?command=key&val=loop"});
		
		MPUpdateTask.notifyDataSetChanged();
	}
	

	@Override
	public void toggleRatio() {
		getConnection().execute(new String[] {"requests/status.xml?command=key&val=aspect-ratio"});
		
		MPUpdateTask.notifyDataSetChanged();
	}	
	
	@Override
	public void toggleAudio() {
		getConnection().execute(new String[] {"requests/status.xml?command=key&val=audio-track"});
		
		MPUpdateTask.notifyDataSetChanged();
	}
	

	private String oldRatio = "";
	private String aspectRatio = "";
	
	public void setRatio(String aspectRatio) {
		this.aspectRatio = aspectRatio;
	}
	
	public String getRatio() {
		return aspectRatio;
	}
	
	@Override
	public boolean isConnected(Context context) {
		
		return getConnection().isConnected(context);
	}
	
	@Override
	public void pause() {
		// Both pause and play toggle, so each only does so when the local state needs it.
		if(getStatus().isPlaying()) {
			playPause();
		}
		
		MPUpdateTask.notifyDataSetChanged();
	}
	
	@Override
	public void play() {
		if(!getStatus().isPlaying()) {
			playPause();
		}
		
		MPUpdateTask.notifyDataSetChanged();
	}

	@Override
	public void mute(boolean mute) {
		// Sends the same vol-mute key whatever the argument is.
		getConnection().execute(new String[] {"requests/status.xml?command=key&val=vol-mute"});
		
		MPUpdateTask.notifyDataSetChanged();
	}

	@Override
	public void random(Context context) {
		// An empty playlist returns before any request or refresh.
		if(getPlaylist().getCount()==0) {
			return;
		}

		
		int count = getPlaylist().getCount();
		// Math.random is in [0,1), so the index falls in 0..count-1; with count 5 and 0.99 it
		// gives 4. The clamps below keep it in range if the playlist size changes between reads.
		int playItem = (int)(Math.random()*count); 
			if(playItem>=getPlaylist().getCount()) {
				playItem = getPlaylist().getCount()-1;
			}
			
			if(playItem<0){
				playItem = 0;
			}

			// Playback of the chosen item goes through the playlist's own click handler, with null
			// view arguments.
			getPlaylist().onItemClick(context,null,null,getPlaylist().getItem(playItem));
		
		

		MPUpdateTask.notifyDataSetChanged();
	}

	@Override
	public void dvd(MPCommand cmd, int type) {
		if(cmd==MPCommand.COMMAND_DVD_UP) {
			getConnection().execute(new String[] {"requests/status.xml?command=key&val=nav-up"});
		}
		else if(cmd==MPCommand.COMMAND_DVD_DOWN) {
			getConnection().execute(new String[] {"requests/status.xml?command=key&val=nav-down"});
		}
		else if(cmd==MPCommand.COMMAND_DVD_LEFT) {
			getConnection().execute(new String[] {"requests/status.xml?command=key&val=nav-left"});
		}
		else if(cmd==MPCommand.COMMAND_DVD_RIGHT) {
			getConnection().execute(new String[] {"requests/status.xml?command=key&val=nav-right"});
		}
		else if(cmd==MPCommand.COMMAND_DVD_CLICK) {
			getConnection().execute(new String[] {"requests/status.xml?command=key&val=nav-activate"});
		}
		else if(cmd==MPCommand.COMMAND_LONG) {
			// Only types 0, 1 and 2 map to disc-menu, title-next and title-prev; any other type
			// sends nothing.
			switch(type) {
				case 0: 
					getConnection().execute(new String[] {"requests/status.xml?command=key&val=disc-menu"});
					break;
				case 1:
					getConnection().execute(new String[] {"requests/status.xml?command=key&val=title-next"});
					break;
				case 2:
					getConnection().execute(new String[] {"requests/status.xml?command=key&val=title-prev"});
					break;
			}
		}
	}

	@Override
	public void extra(int which) {
	}
	
	@Override
	public Intent getShareIntent() {
		// Stays null when the title is null or empty, so callers get no intent in that case.
		Intent i = null;
		
		String title = getStatus().getTitle();
		
		if(title!=null && !title.isEmpty()) {
			String appName = getContext().getString(R.string.app_name);
			String content = String.format(getContext().getString(R.string.listening_to), title, appName); 
			
			String sub = getStatus().getSubtitle();
			// Audio with a non-empty subtitle uses the "by" text, video uses the watching text,
			// and any other case keeps the listening_to text.
			if(type==AUDIO && sub!=null && !sub.isEmpty()) {
				content = String.format(getContext().getString(R.string.listening_to_by), title, sub, appName);
			}
			else if(type==VIDEO) {
				content =String.format(getContext().getString(R.string.watching), title, appName);
			}
			
			i = new Intent();
			i.setAction(android.content.Intent.ACTION_SEND);
			i.putExtra(android.content.Intent.EXTRA_TEXT, content);
			i.setType("text/plain");
		}
		
		return i;
	}
	
}
