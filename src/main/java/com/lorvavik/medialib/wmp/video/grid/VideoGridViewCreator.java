/*
 * Builds and recycles grid cells for videos. The constructor prepares two solid rectangle
 * backgrounds: a normal one from a quarter-strength background tint, and a selection one in the
 * base color. Both are stroked at the divider thickness. createView inflates the layout only when
 * there is no view to recycle and caches its children in a ViewHolder tag. On each bind it loads
 * the poster from the current server, shows the label when the prefix's setting asks for it, swaps
 * backgrounds by selection and shows the star for favorites.
 */
package com.lorvavik.medialib.wmp.video.grid;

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
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.util.R;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.MoreView;
import com.lorvavik.util.view.StarView;

public class VideoGridViewCreator extends AbstractMediaViewCreator<Video> {

	private GradientDrawable rect;
	private GradientDrawable rectHighlight;

	/**
	 * Asked for each position's selection state when a cell is bound.
	 */
	private VideoGridAdapter albumGridAdapter;
	private String prefix = "";

	public VideoGridViewCreator(Context context, VideoGridAdapter albumGridAdapter, String prefix) {
		this.prefix = prefix;
		this.albumGridAdapter = albumGridAdapter;
		int s;
		int e;

		s = BaseColor.getBackgroundFakeColor(context, 0.25f);
		// Start and end colors are equal, so the gradient draws as a solid fill.
		e = s;
		rect = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { s, e });
		rect.setShape(GradientDrawable.RECTANGLE);
		int thickness = (int) context.getResources().getDimension(R.dimen.list_divider_size);
		// The dimension cast truncates, so a fractional size such as 0.5 becomes 0; clamping to 1
		// keeps a visible border.
		if (thickness <= 0) {
			thickness = 1;
		}
		rect.setStroke(thickness, BaseColor.getBackgroundFakeColor(context));

		// Fill and stroke share the base color, so the selected border merges with the fill.
		e = s = BaseColor.getBaseColor(context);
		rectHighlight = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { s, e });
		rectHighlight.setShape(GradientDrawable.RECTANGLE);
		rectHighlight.setStroke(thickness, BaseColor.getBaseColor(context));

	}

	@Override
	public View createView(View view, ViewGroup parent, Video item, int position) {
		ViewHolder holder = null;
		// Recycled views are assumed to carry the ViewHolder tag set in this branch.
		if (view == null) {
			view = getLayoutInflater(parent.getContext())
					.inflate(lorvavik.remote.wmp.lite.R.layout.medialib_grid_item, parent, false);
			holder = new ViewHolder();
			holder.bg = view.findViewById(lorvavik.remote.wmp.lite.R.id.background);
			holder.label = view.findViewById(lorvavik.remote.wmp.lite.R.id.label);
			holder.icon = (ImageView) view.findViewById(com.lorvavik.image.R.id.icon);
			holder.defaultIcon = (DefaultView) view.findViewById(lorvavik.remote.wmp.lite.R.id.default_icon);
			holder.title = (TextView) view.findViewById(com.lorvavik.file.R.id.title);
			holder.time = (TextView) view.findViewById(lorvavik.remote.wmp.lite.R.id.time);
			holder.artist = (TextView) view.findViewById(lorvavik.remote.wmp.lite.R.id.artist);
			holder.more = (MoreView) view.findViewById(lorvavik.remote.wmp.lite.R.id.more);
			holder.star = (StarView) view.findViewById(at.lorvavik.remote.R.id.star);

			holder.defaultIcon.setMode(1);
			holder.star.setFilled(true);
			// Starts hidden until a bound item sets its real visibility.
			holder.star.setVisibility(View.INVISIBLE);
			holder.bg.setBackgroundColor(BaseColor.getBackgroundFakeColor(parent.getContext()));

			FontUtil.set(view.getContext(), "Roboto-Light.ttf", holder.title, holder.time, holder.artist);

			setBackgroundDrawable(holder.bg, rect);
			// Default translucent label background; the unselected branch below sets it again so a
			// recycled selected cell loses its highlight.
			holder.label.setBackgroundColor(Color.parseColor("#AA000000"));
			holder.artist.setVisibility(View.GONE);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// A null item leaves the recycled cell's previous content in place.
		if (item != null) {
			// The cast requires the current server to be a WifiServer.
			WifiServer current = (WifiServer) ServerUtil.getCurrent(parent.getContext());
			ImageFetcherUtil.loadImage(item.getPosterURL(parent.getContext(), current), holder.icon);
			// When the label is hidden, title and time are not updated, since they are not shown.
			if (AbstractMediaGridFragment.isLabel(parent.getContext(), prefix)) {
				holder.label.setVisibility(View.VISIBLE);
				holder.title.setText(item.getName());
				holder.time.setText(item.getFormattedDuration());
			} else {
				holder.label.setVisibility(View.GONE);
			}

			// Both branches set the background and label color, so no selection styling carries
			// over from a recycled cell.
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
				// GONE, unlike the INVISIBLE default, also frees the star's layout space.
				holder.star.setVisibility(View.GONE);
			}
		}
		return view;
	}

	public void setBackgroundDrawable(View view, Drawable drawable) {
		// setBackground only exists from Jelly Bean on, so older releases use the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackgroundDrawable(drawable);
		} else {
			view.setBackground(drawable);
		}
	}

	public class ViewHolder {
		public TextView title;
		public TextView time;
		public TextView artist;
		public MoreView more;
		public ImageView icon;
		public DefaultView defaultIcon;
		public StarView star;
		public View bg;
		public View label;
	}
}
