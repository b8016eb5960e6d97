/*
 * Builds and recycles the rows of the video list. A row is inflated once, its child views are
 * cached in a ViewHolder stored as the view's tag, and fixed styling is applied only then. Each
 * call binds one video's poster, name, duration, favourite star and selection highlight, asking
 * the adapter whether the position is selected.
 */
package com.lorvavik.medialib.wmp.video.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.view.DefaultView;
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.MoreView;
import com.lorvavik.util.view.StarView;

public class VideoListViewCreator extends AbstractMediaViewCreator<Video> {

	private VideoListAdapter albumListAdapter;

	public VideoListViewCreator(VideoListAdapter albumListAdapter) {
		this.albumListAdapter = albumListAdapter;
	}

	@Override
	public View createView(final View convertView, final ViewGroup parent, Video album, int pos) {
		ViewHolder holder;
		View v = convertView;
		// Only a freshly inflated row gets the fixed styling below; a recycled row already carries
		// it and is found through its tag.
		if (v == null) {
			LayoutInflater vi = getLayoutInflater(parent.getContext());
			v = vi.inflate(R.layout.medialib_list_item, parent, false);
			holder = new ViewHolder();
			holder.iconBg = (View) v.findViewById(R.id.iconBackground);
			holder.icon = (ImageView) v.findViewById(com.lorvavik.image.R.id.icon);
			holder.defaultIcon = (DefaultView) v.findViewById(R.id.default_icon);
			holder.title = (TextView) v.findViewById(com.lorvavik.file.R.id.title);
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.artist = (TextView) v.findViewById(R.id.artist);
			holder.more = (MoreView) v.findViewById(R.id.more);
			holder.star =(StarView) v.findViewById(at.lorvavik.remote.R.id.star);
			holder.background = v.findViewById(com.lorvavik.file.R.id.main);
			holder.defaultIcon.setMode(1);
			holder.star.setFilled(true);
			holder.star.setVisibility(View.INVISIBLE);
			holder.iconBg.setBackgroundColor(BaseColor.getBackgroundFakeColor(parent.getContext(), 0.25f));
			holder.artist.setVisibility(View.GONE);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		if (album != null) {
			// The current server must be a WifiServer or this cast throws ClassCastException; the
			// server is used to build the poster URL.
			WifiServer server = (WifiServer) ServerUtil.getCurrent(parent.getContext());
			ImageFetcherUtil.loadImage(album.getPosterURL(parent.getContext(), server), holder.icon);
			holder.title.setText(album.getName());
			holder.time.setText(album.getFormattedDuration());
			FontUtil.set(v.getContext(), "Roboto-Light.ttf", 
				holder.title, 
				holder.time,
				holder.artist);
			// Both branches set a colour because a recycled row keeps whatever highlight it last
			// had; 0 is fully transparent.
			if(albumListAdapter.isSelected(pos)){
				holder.background.setBackgroundColor(BaseColor.getBackgroundColor(v.getContext(), 64));
			} else {
				holder.background.setBackgroundColor(0);
			}
			// The star starts invisible when the row is inflated, but each binding sets it to
			// VISIBLE or GONE, so a non-favourite row gives the star no space.
			if (album.isFavorite()){
				holder.star.setVisibility(View.VISIBLE);
			} else {
				holder.star.setVisibility(View.GONE);
			}
			
		}
		return v;
	}
	
	/**
	 * Caches a row's child views so that binding skips repeated findViewById lookups.
	 */
	public class ViewHolder {

		public MoreView more;
		public ImageView icon;
		public DefaultView defaultIcon;
		public TextView title;
		public TextView time;
		public TextView artist;
		public View iconBg;
		public StarView star;
		public View background;
	}
}
