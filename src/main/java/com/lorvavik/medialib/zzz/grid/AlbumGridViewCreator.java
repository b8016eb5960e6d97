/*
 * Builds and rebinds album grid cells. The constructor prepares two rectangle drawables, a
 * translucent one for normal cells and a base-colour one for selected cells, and every cell from
 * this creator shares them. createView inflates a cell and caches its subviews in a ViewHolder tag
 * only when no recycled view is given. On each bind it loads the poster, shows or hides the text
 * label according to the prefix setting, and sets the background, label colour and star from the
 * adapter's selection and the album's favourite flag.
 */
package com.lorvavik.medialib.zzz.grid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.R;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaGridFragment;
import com.lorvavik.medialib.view.DefaultView;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.MoreView;
import com.lorvavik.util.view.StarView;

public class AlbumGridViewCreator extends AbstractMediaViewCreator<Album> {
	/**
	 * Background and border for normal cells; one instance is shared by all cells, so it must not
	 * be changed for a single cell.
	 */
	private GradientDrawable rect;
	private GradientDrawable rectHighlight;
	private String prefix = "";
	private AlbumGridAdapter albumGridAdapter;

	public class ViewHolder {
		/* サムネイル */
		public ImageView icon;
		/* 背景(選択された場合に色が変わる) */
		public View bg;
		public DefaultView defaultIcon;
		/* もっとを表示 */
		public MoreView more;
		/* アルバム名 */
		public TextView title;
		/* 音楽の長さ */
		public TextView time;
		/* アーティストの名前 */
		public TextView artist;
		/* 音楽情報を持つor持たないView */
		public View label;
		public StarView star;
	}

	public AlbumGridViewCreator(Context context,
			AlbumGridAdapter albumGridAdapter, String prefix) {
		super();
		this.prefix = prefix;
		this.albumGridAdapter = albumGridAdapter;
		// Fill colour for the normal rectangle, taken from the fake background colour with 0.25
		// passed in. Both gradient stops are equal, which gives a solid fill.
		int alphaColor = BaseColor.getBackgroundFakeColor(context, 0.25f);
		rect = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] {
				alphaColor, alphaColor });
		rect.setShape(GradientDrawable.RECTANGLE);
		int strokeWidth = (int) (context.getResources().getDimension(
				R.dimen.list_divider_size));
		// The dimension is truncated to int, so a size below one pixel, such as 0.5, becomes 0.
		// This raises it to 1 so the border is still drawn.
		if (strokeWidth <= 0) {
			strokeWidth = 1;
		}
		rect.setStroke(strokeWidth, BaseColor.getBackgroundFakeColor(context));

		// The highlight rectangle keeps the same stroke width but uses the base colour for both
		// fill and stroke.
		alphaColor = BaseColor.getBaseColor(context);
		rectHighlight = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { alphaColor, alphaColor });
		rectHighlight.setShape(GradientDrawable.RECTANGLE);
		rectHighlight.setStroke(strokeWidth, BaseColor.getBaseColor(context));

	}

	@Override
	public View createView(View cellView, ViewGroup parent, Album album,
			int position) {
		ViewHolder holder;
		// Views are inflated and looked up only for fresh cells; recycled cells get their holder
		// back from the tag.
		if (cellView == null) {

			cellView = getLayoutInflater(parent.getContext()).inflate(
					R.layout.medialib_grid_item, parent, false);
			holder = new ViewHolder();

			holder.bg = cellView.findViewById(R.id.background);

			holder.label = cellView.findViewById(R.id.label);
			holder.icon = (ImageView) cellView.findViewById(R.id.icon);
			holder.defaultIcon = (DefaultView) cellView
					.findViewById(R.id.default_icon);
			holder.title = (TextView) cellView.findViewById(R.id.title);
			holder.time = (TextView) cellView.findViewById(R.id.time);
			holder.artist = (TextView) cellView.findViewById(R.id.artist);
			holder.more = (MoreView) cellView.findViewById(R.id.more);
			holder.star = (StarView) cellView.findViewById(R.id.star);
			holder.star.setFilled(true);
			holder.star.setVisibility(View.INVISIBLE);
			holder.defaultIcon.setMode(0);
			holder.bg.setBackgroundColor(BaseColor
					.getBackgroundFakeColor(parent.getContext()));
			FontUtil.set(cellView.getContext(), "Roboto-Light.ttf",
					holder.title, holder.time, holder.artist);
			// Initial background only; the selection branch below replaces it on every bind with a
			// non-null album.
			setBackgroundDrawable(holder.bg, rect);

			holder.label.setBackgroundColor(Color.parseColor("#AA000000"));
			cellView.setTag(holder);
		} else {
			holder = (ViewHolder) cellView.getTag();
		}

		// For a null album, a recycled cell keeps whatever it showed before.
		if (album != null) {
			WifiServer server = (WifiServer) ServerUtil.getCurrent(parent
					.getContext());
			ImageFetcherUtil.loadImage(album.getPosterURL(parent.getContext(), server), holder.icon);

			// When the label is hidden, its texts are not refreshed, because the whole label is
			// removed from view.
			if (AbstractMediaGridFragment.isLabel(parent.getContext(), prefix)) {
				holder.label.setVisibility(View.VISIBLE);
				holder.title.setText(album.getName());
				holder.time.setText(album.getFormattedTotalDuration());
				holder.artist.setText(album.getArtistName());
			} else {
				holder.label.setVisibility(View.GONE);
			}

			// Both branches set the background and the label colour, because a recycled cell may
			// still carry the other state.
			if (albumGridAdapter.isSelected(position)) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					holder.bg.setBackgroundDrawable(rectHighlight);
				} else {
					holder.bg.setBackground(rectHighlight);
				}
				holder.label
						.setBackgroundColor(BaseColor.getBackgroundFakeColor(
								parent.getContext(), 0.64f));
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					holder.bg.setBackgroundDrawable(rect);
				} else {
					holder.bg.setBackground(rect);
				}
				holder.label.setBackgroundColor(Color.parseColor("#AA000000"));
			}
			if (album.isFavorite()) {
				holder.star.setVisibility(View.VISIBLE);
			} else {
				holder.star.setVisibility(View.GONE);

			}
		}
		return cellView;
	}

	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(View v, Drawable d) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(d);
		} else {
			v.setBackground(d);
		}
	}
}
