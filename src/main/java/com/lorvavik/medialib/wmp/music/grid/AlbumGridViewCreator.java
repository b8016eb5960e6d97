/*
 * Builds and rebinds album grid cells. The constructor prepares two rectangle backgrounds: a faint
 * fill with a border for normal cells and a base-colour one for selected cells. createView
 * inflates a cell and caches its child views in a ViewHolder only when no recycled view is given.
 * On every call it then loads the album's poster and fills or hides the caption depending on the
 * prefix setting. It also switches the background, caption tint and favourite star according to
 * the adapter's selection and the album's favourite flag.
 */
package com.lorvavik.medialib.wmp.music.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaGridFragment;
import com.lorvavik.medialib.view.DefaultView;
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.R;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.MoreView;
import com.lorvavik.util.view.StarView;

public class AlbumGridViewCreator extends AbstractMediaViewCreator<Album> {
	private String prefix = "";
	private AlbumGridAdapter albumGridAdapter;
	/**
	 * Both drawables are single objects set as the background of every cell this creator binds.
	 */
	private GradientDrawable rect;
	private GradientDrawable rectHighlight;

	public AlbumGridViewCreator(Context context,
			AlbumGridAdapter albumGridAdapter, String prefix) {
		this.prefix = prefix;
		this.albumGridAdapter = albumGridAdapter;
		int bgColor = BaseColor.getBackgroundFakeColor(context, 0.25f);
		rect = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
				bgColor, bgColor });

		rect.setShape(GradientDrawable.RECTANGLE);

		int size = (int) context.getResources().getDimension(
				R.dimen.list_divider_size);
		// A dimension that truncates to 0, for example 0.6px, is raised to 1 so the border stays
		// visible.
		if (size <= 0) {
			size = 1;
		}
		rect.setStroke(size, BaseColor.getBackgroundFakeColor(context));

		bgColor = BaseColor.getBaseColor(context);
		rectHighlight = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
				bgColor, bgColor });

		rectHighlight.setShape(GradientDrawable.RECTANGLE);
		rectHighlight.setStroke(size, BaseColor.getBaseColor(context));
	}

	public class ViewHolder {
		public View bg;
		public View label;
		public ImageView icon;
		public TextView title;
		public TextView time;
		public TextView artist;
		public StarView star;
		public MoreView more;
		public DefaultView defaultIcon;
	}

	@Override
	public View createView(View convertView, ViewGroup parent, Album m,
			int position) {
		ViewHolder holder;
		// Inflation and view lookups happen only for new cells; recycled cells take their holder
		// from the tag set below.
		if (convertView == null) {
			LayoutInflater inflater = getLayoutInflater(parent.getContext());
			convertView = inflater.inflate(lorvavik.remote.wmp.lite.R.layout.medialib_grid_item, parent,
					false);
			holder = new ViewHolder();
			holder.bg = convertView.findViewById(lorvavik.remote.wmp.lite.R.id.background);
			holder.label = convertView.findViewById(lorvavik.remote.wmp.lite.R.id.label);
			holder.icon = (ImageView) convertView
					.findViewById(com.lorvavik.image.R.id.icon);
			holder.defaultIcon = (DefaultView) convertView
					.findViewById(lorvavik.remote.wmp.lite.R.id.default_icon);
			holder.title = (TextView) convertView
					.findViewById(com.lorvavik.file.R.id.title);
			holder.time = (TextView) convertView.findViewById(lorvavik.remote.wmp.lite.R.id.time);
			holder.artist = (TextView) convertView.findViewById(lorvavik.remote.wmp.lite.R.id.artist);
			holder.more = (MoreView) convertView.findViewById(lorvavik.remote.wmp.lite.R.id.more);
			holder.star = (StarView) convertView
					.findViewById(at.lorvavik.remote.R.id.star);
			// The star starts hidden but keeps its space; binding below switches it to VISIBLE or
			// GONE.
			holder.star.setFilled(true);
			holder.star.setVisibility(View.INVISIBLE);

			holder.defaultIcon.setMode(0);

			holder.bg.setBackgroundColor(BaseColor.getBackgroundFakeColor(parent
					.getContext()));
			FontUtil.set(convertView.getContext(), "Roboto-Light.ttf",
					holder.title, holder.time, holder.artist);

			setBackgroundDrawable(holder.bg, rect);
			holder.label.setBackgroundColor(Color.parseColor("#AA000000"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// With a null album the cell is returned as inflated or recycled, so a recycled cell keeps
		// its previous album's content.
		if (m != null) {
			// The cast requires the current server to be a WifiServer; any other type would throw
			// ClassCastException.
			WifiServer server = (WifiServer) ServerUtil.getCurrent(parent
					.getContext());
			String imageURL = m.getPosterURL(parent.getContext(), server);
			ImageFetcherUtil.loadImage(imageURL, holder.icon);

			// Title, time and artist are only written while the caption is shown; a hidden caption
			// keeps whatever text it last had.
			if (AbstractMediaGridFragment.isLabel(parent.getContext(), prefix)) {
				holder.label.setVisibility(View.VISIBLE);
				holder.title.setText(m.getName());

				holder.time.setText(m.getFormattedTotalDuration());

				holder.artist.setText(m.getArtistName());
			} else {
				holder.label.setVisibility(View.GONE);
			}

			// Both branches reset the background and the caption tint, so a recycled cell never
			// keeps an earlier selection highlight.
			if (albumGridAdapter.isSelected(position)) {
				setBackgroundDrawable(holder.bg, rectHighlight);
				holder.label.setBackgroundColor(BaseColor
						.getBackgroundFakeColor(parent.getContext(), 0.64f));
			} else {
				setBackgroundDrawable(holder.bg, rect);
				holder.label.setBackgroundColor(Color.parseColor("#AA000000"));
			}

			if (m.isFavorite()) {
				holder.star.setVisibility(View.VISIBLE);
			} else {
				holder.star.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(View view, Drawable backgrond) {
		// setBackground exists only from API 16 (JELLY_BEAN), so older versions fall back to the
		// deprecated setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(backgrond);
		} else {
			view.setBackground(backgrond);
		}
	}
}
