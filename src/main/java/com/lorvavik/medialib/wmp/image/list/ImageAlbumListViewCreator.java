/*
 * Builds and refreshes list rows for image albums. On first use of a row it inflates the list
 * layout, caches the child views in a ViewHolder stored as the view's tag and applies fixed
 * styling. On each call it loads the album poster from the current server, writes the name and
 * image count, tints the row when the adapter reports it selected and shows the star only for
 * favorites.
 */
package com.lorvavik.medialib.wmp.image.list;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.view.DefaultView;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.MoreView;
import com.lorvavik.util.view.StarView;

public class ImageAlbumListViewCreator extends AbstractMediaViewCreator<ImageAlbum> {
	
	private ImageAlbumListAdapter albumListAdapter;
	
	/**
	 * The adapter is kept so that selection can be checked by position when each row is bound.
	 */
	public ImageAlbumListViewCreator(ImageAlbumListAdapter albumListAdapter) {
		super();
		this.albumListAdapter = albumListAdapter;
	}
	
	public class ViewHolder {
		public View iconBg;
		public ImageView icon;
		public DefaultView defaultIcon;
		public TextView title;
		public TextView time;
		public TextView artist;
		public MoreView more;
		public StarView star;
		public View background;
	}
	
	public View createView(View v, ViewGroup parent, ImageAlbum item, int position) {
		ViewHolder holder;
		// A null v means the layout is inflated and its children are cached; otherwise the holder
		// stored in the tag is reused.
		if (v == null) {
			v = getLayoutInflater(parent.getContext()).inflate(R.layout.medialib_list_item, parent, false);

			holder = new ViewHolder();

			holder.iconBg = v.findViewById(R.id.iconBackground);
			holder.icon = (ImageView) v.findViewById(com.lorvavik.image.R.id.icon);
			holder.defaultIcon = (DefaultView) v.findViewById(R.id.default_icon);
			holder.title = (TextView) v.findViewById(com.lorvavik.file.R.id.title);
			holder.time = (TextView) v.findViewById(R.id.time);
			holder.artist = (TextView) v.findViewById(R.id.artist);
			holder.more = (MoreView) v.findViewById(R.id.more);
			holder.star = (StarView) v.findViewById(at.lorvavik.remote.R.id.star);
			holder.background = v.findViewById(com.lorvavik.file.R.id.main);
			
			// Set once per inflated row, so these values stay on recycled rows, while star
			// visibility is reset for each item.
			holder.defaultIcon.setMode(3);
			holder.star.setFilled(true);
			holder.star.setVisibility(View.INVISIBLE);
			holder.artist.setVisibility(View.GONE);
			holder.iconBg.setBackgroundColor(BaseColor.getBackgroundFakeColor(parent.getContext(), 0.25f));

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// A null item leaves the row as it was.
		if (item != null) {
			WifiServer server = (WifiServer) ServerUtil.getCurrent(parent.getContext());
			ImageFetcherUtil.loadImage(item.getPosterURL(parent.getContext(), server), holder.icon);
			holder.title.setText(item.getName());
			// Zero images hides the count line; with 3 images, image_count is formatted with 3.
			if (item.getImages().size() <= 0) {
				holder.time.setText("");
				holder.time.setVisibility(View.GONE);
			} else {
				holder.time.setText(String.format(parent.getContext().getString(R.string.image_count), item.getImages().size()));	
				holder.time.setVisibility(View.VISIBLE);
			}
			// Unlike the grid creator, the font is applied on every bind, not only at inflation.
			FontUtil.set(v.getContext(), "Roboto-Light.ttf", holder.title, holder.time, holder.artist);
			
			// Both branches set a color so that a recycled row loses any selection tint it still
			// had; the tint is the background color with the value 64.
			if (albumListAdapter.isSelected(position)) {
				holder.background.setBackgroundColor(BaseColor.getBackgroundColor(v.getContext(), 64));
			} else {
				holder.background.setBackgroundColor(Color.TRANSPARENT);
			}

			if (item.isFavorite()) {
				holder.star.setVisibility(View.VISIBLE);
			} else {
				holder.star.setVisibility(View.GONE);
			}
		}
		return v;
	}
	
}
