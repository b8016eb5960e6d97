/*
 * Builds and rebinds album list rows. A fresh row is inflated once and its subviews are cached in
 * a ViewHolder stored as the tag. Every bind with a non-null album then loads the poster, fills in
 * name, duration and artist, applies the font, and sets the row highlight and favourite star from
 * the adapter's selection and the album flag.
 */
package com.lorvavik.medialib.zzz.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.R;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.view.DefaultView;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.MoreView;
import com.lorvavik.util.view.StarView;

public class AlbumListViewCreator extends AbstractMediaViewCreator<Album> {
	/**
	 * Queried on each bind to decide whether the row is drawn as selected.
	 */
	private AlbumListAdapter albumListAdapter;

	public class ViewHolder {

		public ImageView icon;
		public View iconBg;
		public View background;
		public DefaultView defaultIcon;
		public MoreView more;
		public TextView title;
		public TextView time;
		public TextView artist;
		public StarView star;
	}

	public AlbumListViewCreator(AlbumListAdapter albumListAdapter) {
		super();
		this.albumListAdapter = albumListAdapter;
	}

	@Override
	public View createView(View cellView, ViewGroup parent, Album album,
			int position) {
		ViewHolder holder;

		if (cellView == null) {

			cellView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.medialib_list_item, parent, false);
			holder = new ViewHolder();

			holder.iconBg = cellView.findViewById(R.id.iconBackground);
			holder.icon = (ImageView) cellView.findViewById(R.id.icon);
			holder.defaultIcon = (DefaultView) cellView
					.findViewById(R.id.default_icon);
			holder.title = (TextView) cellView.findViewById(R.id.title);
			holder.time = (TextView) cellView.findViewById(R.id.time);
			holder.artist = (TextView) cellView.findViewById(R.id.artist);
			holder.more = (MoreView) cellView.findViewById(R.id.more);
			holder.star = (StarView) cellView.findViewById(R.id.star);
			holder.background = cellView.findViewById(R.id.main);

			holder.defaultIcon.setMode(0);
			holder.star.setFilled(true);
			holder.star.setVisibility(View.INVISIBLE);
			// Fixed icon backdrop, set once at creation because it does not depend on the album.
			holder.iconBg.setBackgroundColor(BaseColor.getBackgroundFakeColor(
					parent.getContext(), 0.25f));

			cellView.setTag(holder);
		} else {
			holder = (ViewHolder) cellView.getTag();
		}
		// A null album leaves a recycled row showing its previous content.
		if (album != null) {
			WifiServer server = (WifiServer) ServerUtil.getCurrent(parent
					.getContext());

			ImageFetcherUtil.loadImage(album.getPosterURL(parent.getContext(), server), holder.icon);

			holder.title.setText(album.getName());
			holder.time.setText(album.getFormattedTotalDuration());

			holder.artist.setText(album.getArtistName());
			// The font is reapplied on every bind, not only when the row is created.
			FontUtil.set(cellView.getContext(), "Roboto-Light.ttf",
					holder.title, holder.time, holder.artist);
			// Both branches set the colour because rows are recycled; 0 is a fully transparent
			// colour int, which clears a highlight left from an earlier position.
			if (albumListAdapter.isSelected(position)) {
				holder.background.setBackgroundColor(BaseColor.getBackgroundColor(cellView.getContext(), 64));

			} else {
				holder.background.setBackgroundColor(0);
			}
			// Star visibility is likewise set both ways. GONE removes the star from layout, and
			// the INVISIBLE set at creation lasts only until the first bind with an album.
			if (album.isFavorite()) {
				holder.star.setVisibility(View.VISIBLE);
			} else {
				holder.star.setVisibility(View.GONE);

			}
		}
		return cellView;
	}
}
