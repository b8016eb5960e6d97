/*
 * Builds and refreshes grid cells for image albums. The constructor prepares two bordered
 * rectangle drawables, a normal one and a selection one, and createView swaps them onto each
 * cell's background according to the adapter's selection state. On first use of a cell, createView
 * inflates the layout and caches its child views in a ViewHolder. On every call it loads the album
 * poster from the current server, shows or hides the name-and-count label depending on the prefix,
 * and shows the star only for favorites.
 */
package com.lorvavik.medialib.wmp.image.grid;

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
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;
import com.lorvavik.medialib.fragment.listing.AbstractMediaGridFragment;
import com.lorvavik.medialib.view.DefaultView;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.R;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.MoreView;
import com.lorvavik.util.view.StarView;

public class ImageAlbumGridViewCreator extends AbstractMediaViewCreator<ImageAlbum> {
	
	private ImageAlbumGridAdapter albumGridAdapter;
	
	private String prefix = "";
	
	public ImageAlbumGridViewCreator(Context context, ImageAlbumGridAdapter albumGridAdapter, String prefix2) {
		this.prefix = prefix2;
		this.albumGridAdapter = albumGridAdapter;

		// The normal fill is the background color at a 0.25 factor, used as both gradient stops so
		// the rectangle comes out as one flat color.
		int color = BaseColor.getBackgroundFakeColor(context, 0.25f);
		this.rect = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] { color, color });
		rect.setShape(GradientDrawable.RECTANGLE);
		// getDimension returns a float that is truncated here, so a divider under one pixel would
		// give 0; it is raised to 1 to keep a visible border.
		int s = (int) context.getResources().getDimension(R.dimen.list_divider_size);
		if (s <= 0) {
			s = 1;
		}
		
		rect.setStroke(s, BaseColor.getBackgroundFakeColor(context));

		// The highlight's fill and border both use the base color, with the same stroke width s as
		// the normal rectangle.
		color = BaseColor.getBaseColor(context);
		this.rectHighlight = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
				new int[] {	color, color });
		rectHighlight.setShape(GradientDrawable.RECTANGLE);
		rectHighlight.setStroke(s, BaseColor.getBaseColor(context));
	}
	
	/**
	 * Every cell from this creator shares these two instances, and each cell's background points
	 * at one of them.
	 */
	private GradientDrawable rect;
	private GradientDrawable rectHighlight;
	
	public class ViewHolder {
		public View bg;
		public View label;
		public ImageView icon;
		public DefaultView defaultIcon;
		public TextView title;
		public TextView time;
		public TextView artist;
		public MoreView more;
		public StarView star;
	}
	
	public View createView(View v, ViewGroup parent, ImageAlbum item, int position) {
		ViewHolder holder;
		// A null v means there is no recycled view, so the layout is inflated, its children are
		// looked up once and the holder is stored in the tag. Otherwise the holder from the
		// earlier inflation is reused, and the styling below that is set once is not applied
		// again.
		if (v == null) {
			v = getLayoutInflater(parent.getContext()).inflate(lorvavik.remote.wmp.lite.R.layout.medialib_grid_item, parent, false);

			holder = new ViewHolder();

			holder.bg = v.findViewById(lorvavik.remote.wmp.lite.R.id.background);
			holder.label = v.findViewById(lorvavik.remote.wmp.lite.R.id.label);

			holder.icon = (ImageView) v.findViewById(com.lorvavik.image.R.id.icon);
			holder.defaultIcon = (DefaultView) v.findViewById(lorvavik.remote.wmp.lite.R.id.default_icon);

			holder.title = (TextView) v.findViewById(com.lorvavik.file.R.id.title);
			holder.time = (TextView) v.findViewById(lorvavik.remote.wmp.lite.R.id.time);
			holder.artist = (TextView) v.findViewById(lorvavik.remote.wmp.lite.R.id.artist);
			holder.more = (MoreView) v.findViewById(lorvavik.remote.wmp.lite.R.id.more);
			holder.star = (StarView) v.findViewById(at.lorvavik.remote.R.id.star);

			// Set only at inflation, so recycled cells keep these values, while star visibility is
			// reset for each item further down.
			holder.defaultIcon.setMode(3);
			holder.star.setFilled(true);
			holder.star.setVisibility(View.INVISIBLE);
			holder.artist.setVisibility(View.GONE);
			
			holder.bg.setBackgroundColor(BaseColor.getBackgroundFakeColor(parent.getContext()));
			
			FontUtil.set(v.getContext(), "Roboto-Light.ttf", holder.title, holder.time, holder.artist);
			setBackgroundDrawable(holder.bg, rect);
			holder.label.setBackgroundColor(Color.parseColor("#AA000000"));

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		// With a null item the cell is returned unchanged and still shows whatever the recycled
		// view last held.
		if (item != null) {
			WifiServer server = (WifiServer) ServerUtil.getCurrent(parent.getContext());
			ImageFetcherUtil.loadImage(item.getPosterURL(parent.getContext(), server), holder.icon);
			// When isLabel is false, the whole label is hidden and the title and count text are
			// left untouched.
			if (AbstractMediaGridFragment.isLabel(parent.getContext(), prefix)) {
				holder.label.setVisibility(View.VISIBLE);
				
				holder.title.setText(item.getName());
				// An album with no images shows no count line; with 5 images, the image_count
				// format string receives 5 as its argument.
				if (item.getImages().size() <= 0) {
					holder.time.setText("");
					holder.time.setVisibility(View.GONE);
				} else {
					holder.time.setText(String.format(parent.getContext().getString(lorvavik.remote.wmp.lite.R.string.image_count), item.getImages().size()));			
					holder.time.setVisibility(View.VISIBLE);
				}
			} else {
				holder.label.setVisibility(View.GONE);
			}
			
			// Both branches set the background and the label color because a recycled cell may
			// still carry the other state; the unselected label color is the one set at inflation.
			if (albumGridAdapter.isSelected(position)) {
				setBackgroundDrawable(holder.bg, rectHighlight);
				holder.label.setBackgroundColor(BaseColor.getBackgroundFakeColor(parent.getContext(), 0.64f));
			} else {
				setBackgroundDrawable(holder.bg, rect);
				holder.label.setBackgroundColor(Color.parseColor("#AA000000"));
			}

			if (item.isFavorite()) {
				holder.star.setVisibility(View.VISIBLE);
			} else {
				holder.star.setVisibility(View.GONE);
			}
		}
		return v;
	}
	
	/**
	 * Chooses setBackgroundDrawable below API 16 and setBackground from then on, so both paths set
	 * the same background.
	 */
	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(View v, Drawable d) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			v.setBackgroundDrawable(d);
		} else {
			v.setBackground(d);
		}
	}
		
}
