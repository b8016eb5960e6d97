/*
 * Shows one album's detail page: its tracks in a list, its name, artist and total duration as
 * headings, and its poster as the image. On refresh a background task downloads the album's track
 * XML from the current server, parses it with TrackHandler, stores the tracks through
 * AlbumDBAdapter and reloads the album before the layout is redrawn. Play, add and track clicks
 * send URLs built by the album or the track to the current server connection.
 */
package com.lorvavik.medialib.zzz.detail;

import android.content.Context;
import android.util.Xml;
import android.widget.AbsListView;

import com.lorvavik.medialib.fragment.detail.AbstractDetailEmptyListAdapter;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListAdapter;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListFragment;
import com.lorvavik.medialib.fragment.detail.DetailEmptyListAdapter;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.data.AlbumData;
import com.lorvavik.medialib.zzz.data.Track;
import com.lorvavik.medialib.zzz.data.db.AlbumDBAdapter;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;

public class AlbumDetailListFragment extends AbstractDetailListFragment<Album, Track> {

	/**
	 * Only the position is saved here; the album is looked up from it later.
	 */
	public static AlbumDetailListFragment newInstance(int pos) {
		AlbumDetailListFragment f = new AlbumDetailListFragment();
		f.savePos(pos);
		return f;
	}
	
	TrackListAdapter adapter;

	@Override
	public int getDefaultIcon(){
		return 0;
	}
	
	@Override
	public Album getItem(int pos) {
		return AlbumData.getInstance().getItem(pos);
	}

	@Override
	protected void refresh() {
		if (getActivity() != null) {
			// Skipped when the fragment is detached, because the task and its database adapter
			// need a Context.
			new AlbumDetailTask(getActivity()).executeSafe(getItem());
		}
	}

	public class AlbumDetailTask extends MyAsyncTask<Album, Void, Album> {

		private Context context;
		private AlbumDBAdapter dbAdapter;

		public AlbumDetailTask(Context context) {
			this.context = context;
			dbAdapter = new AlbumDBAdapter(context);
		}

		@Override
		protected Album doInBackground(Album... params) {
			Album album = params[0];
			InputStream is = null;
			TrackHandler handler = new TrackHandler();
			try {
				String url = album.getInfoUrl(context);
				is = ServerUtil.getCurrent(context).getConnection(context).getStream(url);
				Xml.parse(is, Xml.Encoding.UTF_8, handler);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					is.close();
				} catch(Exception e){}
			}
			// Stored tracks are overwritten only when parsing found some, so a failed fetch keeps
			// the tracks saved earlier.
			if (handler.getTracks().size() > 0) {
				album.addAll(handler.getTracks());
				dbAdapter.setTracks(album.getId(), handler.getTracks());
				album.addAll(handler.getTracks());
			}
			// Returns a new Album read from the database, not the object passed in.
			return dbAdapter.getAlbum(album.getId());
		}

		@Override
		protected void onPostExecute(Album result) {
			// The result is ignored; refreshLayout redraws from the fragment's own data.
			refreshLayout();
		}
	}

	@Override
	protected void toggleFavorite() {
		// With keepFavorites false the stored flags are not read, so the item's favorite value is
		// written as it is now.
		AlbumDBAdapter dbAdapter = new AlbumDBAdapter(getActivity());
		dbAdapter.replaceAllAlbum(getItem(), false);
	}

	@Override
	protected void play() {
		ServerUtil.getCurrent(getActivity()).getConnection(getActivity()).execute(getItem().getPlayUrl(getActivity()));
	}

	@Override
	protected void add() {
		ServerUtil.getCurrent(getActivity()).getConnection(getActivity()).execute(getItem().getAddUrl(getActivity()));
	}

	@Override
	protected void click(Track item) {
		ServerUtil.getCurrent(getActivity()).getConnection(getActivity()).execute(item.getPlayUrl(getActivity()));
	}
	@Override
	protected String getTitle() {
		return getItem().getName();
	}
	@Override
	protected String getSub() {
		return getItem().getArtistName();
	}
	@Override
	protected String getSubSub() {
		return getItem().getFormattedTotalDuration();
	}
	@Override
	protected AbstractDetailListAdapter<Track> getAdapter() {
		// Built once, as soon as both the activity and the album exist; until then this returns
		// null.
		if (adapter == null && getActivity() != null && getItem() != null) {
			adapter = new TrackListAdapter(getActivity(), getItem());
		}
		return adapter;
	}
	@Override
	protected String getImageUrl() {
		// Returns an empty string when there is no album.
		return getItem() != null ? getItem().getPosterURL(getActivity(), (WifiServer) ServerUtil.getCurrent(getActivity())) : "";
	}

	@Override
	protected AbsListView.MultiChoiceModeListener getMultiChoiceModeListener() {
		return new TrackMultiChoice(getActivity(), getAdapter(), getHeaderCount());
	}

	@Override
	protected AbstractDetailEmptyListAdapter getSidePaneAdapter() {
		return new DetailEmptyListAdapter();
	}
	
}
