/*
 * Shows one album from the shared AlbumData list at a saved position, with its tracks listed below
 * a header. Refresh runs a background task that downloads the album's track XML from the current
 * server, stores the parsed tracks locally, reads the album back and then refreshes the layout.
 * Play, add and track clicks each send a URL over the current server's connection. Toggling
 * favorite writes the album row back without removing other stored albums.
 */
package com.lorvavik.medialib.wmp.music.detail;

import android.content.Context;
import android.util.Xml;
import android.widget.AbsListView;

import com.lorvavik.medialib.fragment.detail.AbstractDetailEmptyListAdapter;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListAdapter;
import com.lorvavik.medialib.fragment.detail.AbstractDetailListFragment;
import com.lorvavik.medialib.fragment.detail.DetailEmptyListAdapter;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.AlbumData;
import com.lorvavik.medialib.wmp.music.data.Track;
import com.lorvavik.medialib.wmp.music.data.db.AlbumDBAdapter;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.asynctask.MyAsyncTask;

import java.io.InputStream;

public class AlbumDetailListFragment extends AbstractDetailListFragment<Album, Track> {

	/**
	 * Only the position is stored; getItem resolves it against the AlbumData singleton each time
	 * it is called.
	 */
	public static AlbumDetailListFragment newInstance(int pos)
	{
		AlbumDetailListFragment fragment = new AlbumDetailListFragment();
		fragment.savePos(pos);
		return fragment;
	}
	
	@Override
	public Album getItem(int pos) {
		return AlbumData.getInstance().getItem(pos);
	}

	@Override
	protected void refresh() {
		if (getActivity()!=null)
		{
			// The task needs a context, so refresh does nothing while the fragment is detached.
			new AlbumDetailTask(getActivity()).executeSafe(getItem());
		}
	}

	@Override
	protected void toggleFavorite() {
		AlbumDBAdapter dbAdapter = new AlbumDBAdapter(getActivity());
		// Persists the favorite flag the album currently holds by overwriting its row; false keeps
		// all other stored albums.
		dbAdapter.replaceAllAlbum(getItem(), false);
	}

	@Override
	protected void play() {
		ServerUtil.getCurrent(getActivity()).getConnection(getActivity())
				.execute(getItem().getPlayUrl(getActivity()));
	}

	@Override
	protected void add() {
		ServerUtil.getCurrent(getActivity()).getConnection(getActivity())
				.execute(getItem().getAddUrl(getActivity()));
	}

	@Override
	protected void click(Track object) {
		/*
		 * if track is clicked, it should play only this track
		 */
		ServerUtil.getCurrent(getActivity()).getConnection(getActivity()).execute(object.getPlayUrl(getActivity()));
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
	public int getDefaultIcon() {
		return 0;
	}
	
	
	/*
	 * load the tracks of the album
	 */
	public class AlbumDetailTask extends MyAsyncTask<Album, Void, Album>
	{
		private Context context;
		private AlbumDBAdapter dbAdapter;
		public AlbumDetailTask(Context context)
		{
			this.context = context;
			this.dbAdapter = new AlbumDBAdapter(context);
		}

		@Override
		protected Album doInBackground(Album... params) {
			Album album = params[0];
			InputStream is=null;
			TrackHandler handler = new TrackHandler();
			try {
				String url = album.getInfoUrl(context);
				is = ServerUtil.getCurrent(context).getConnection(context).getStream(url);
				Xml.parse(is, Xml.Encoding.UTF_8, handler);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					// If getStream threw, is is still null, and the resulting exception here is
					// swallowed.
					is.close();
				}
				catch (Exception e)
				{}
			}

			// When nothing was parsed, the stored tracks are left as they were.
			if (handler.getTracks().size()>0)
			{
				album.addAll(handler.getTracks());
				dbAdapter.setTracks(album.getId(), handler.getTracks());
				album.addAll(handler.getTracks());
			}
			
			
			// Returns a fresh copy read from the database, including the stored tracks.
			// onPostExecute ignores it and only refreshes the layout.
			return dbAdapter.getAlbum(album.getId());

		}

		@Override
		protected void onPostExecute(Album result) {
			refreshLayout();
		}
		
	}

	TrackListAdapter adapter;
	
	@Override
	protected AbstractDetailListAdapter<Track> getAdapter() {
		// Created once and bound to the album shown at that moment. It reads that album's track
		// list live, so tracks added to the same object appear on the next layout refresh.
		if (adapter==null && getActivity()!=null && getItem()!=null)
		{
			adapter = new TrackListAdapter(getActivity(), getItem());
		}
		return adapter;
	}
	
	@Override
	protected String getImageUrl() {
		// Returns an empty string when there is no album at this position.
		return getItem()!=null ? getItem().getPosterURL(getActivity(), (WifiServer)ServerUtil.getCurrent(getActivity())) : "";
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
