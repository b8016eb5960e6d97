/*
 * Builds and rebinds album list rows. A new row is inflated and its child views are cached in a
 * ViewHolder, while a recycled row takes that holder from its tag. Each bind loads the album's
 * poster, writes the name, total duration and artist, and applies the light font. It then sets the
 * row background and the favourite star according to the adapter's selection and the album's
 * favourite flag.
 */
package com.lorvavik.medialib.wmp.music.list;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.view.DefaultView;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.MoreView;
import com.lorvavik.util.view.StarView;

public class AlbumListViewCreator extends AbstractMediaViewCreator<Album> {
	private AlbumListAdapter albumListAdapter;

	public AlbumListViewCreator(AlbumListAdapter albumListAdapter) {
		this.albumListAdapter = albumListAdapter;
	}

	public class ViewHolder {
		public View iconBg;
		public View background;
		public ImageView icon;
		public TextView title;
		public TextView time;
		public TextView artist;
		public StarView star;
		@SuppressWarnings("unused")
		public MoreView more;
		public DefaultView defaultIcon;
	}

	@Override
	public View createView(View convertView, ViewGroup parent, Album m,
			int position) {
		ViewHolder holder;
		// One-time setup happens only for new rows: the star is hidden with its space kept, the
		// default icon mode is set and the icon backdrop is made faint.
		if (convertView == null) {
			LayoutInflater inflater = getLayoutInflater(parent.getContext());
			convertView = inflater.inflate(R.layout.medialib_list_item, parent,
					false);
			holder = new ViewHolder();
			holder.iconBg = convertView.findViewById(R.id.iconBackground);
			holder.icon = (ImageView) convertView
					.findViewById(com.lorvavik.image.R.id.icon);
			holder.defaultIcon = (DefaultView) convertView
					.findViewById(R.id.default_icon);
			holder.title = (TextView) convertView
					.findViewById(com.lorvavik.file.R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.artist = (TextView) convertView.findViewById(R.id.artist);
			holder.more = (MoreView) convertView.findViewById(R.id.more);
			holder.star = (StarView) convertView
					.findViewById(at.lorvavik.remote.R.id.star);
			holder.background = convertView
					.findViewById(com.lorvavik.file.R.id.main);

			holder.defaultIcon.setMode(0);
			holder.star.setFilled(true);
			holder.star.setVisibility(View.INVISIBLE);
			holder.iconBg.setBackgroundColor(BaseColor.getBackgroundFakeColor(
					parent.getContext(), 0.25f));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null album leaves the row unchanged, so a recycled row still shows the album it last
		// held.
		if (m != null) {
			// The cast requires the current server to be a WifiServer; any other type would throw
			// ClassCastException.
			WifiServer server = (WifiServer) ServerUtil.getCurrent(parent
					.getContext());
			String imageURL = m.getPosterURL(parent.getContext(), server);
			ImageFetcherUtil.loadImage(imageURL, holder.icon);

			holder.title.setText(m.getName());

			holder.time.setText(m.getFormattedTotalDuration());

			holder.artist.setText(m.getArtistName());

			// The font is applied on every bind, not only when the row is inflated.
			FontUtil.set(convertView.getContext(), "Roboto-Light.ttf",
					holder.title, holder.time, holder.artist);

			// Both branches set the background, so a recycled row drops a stale highlight.
			if (albumListAdapter.isSelected(position)) {
				holder.background.setBackgroundColor(BaseColor
						.getBackgroundColor(convertView.getContext(), 64));
			} else {
				holder.background.setBackgroundColor(Color.TRANSPARENT);
			}

			// The star switches between VISIBLE and GONE, so rows for albums that are not
			// favourites free its space.
			if (m.isFavorite()) {
				holder.star.setVisibility(View.VISIBLE);
			} else {
				holder.star.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
}
