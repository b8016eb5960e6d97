/*
 * Builds each drawer row in code without a layout file, and reuses rows through a ViewHolder
 * stored in the row's tag. The row count comes from titles alone, so icons may be shorter, and
 * missing entries count as 0.
 */
package com.lorvavik.util.drawer;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Rows of the navigation drawer: icon and title. Titles and icons are parallel arrays; an icon
 * id of 0 leaves the row without an icon.
 */
public class DrawerAdapter extends BaseAdapter {

	private final Context context;
	private final String[] titles;
	private final int[] icons;

	public DrawerAdapter(Context context, String[] titles, int[] icons) {
		this.context = context;
		// Null arrays become empty ones, so getCount returns 0 and no null is dereferenced.
		this.titles = titles != null ? titles : new String[0];
		this.icons = icons != null ? icons : new int[0];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public String getItem(int position) {
		return titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is built only when none is available to recycle; a recycled row keeps its children
		// and only gets new content below.
		if (convertView == null) {
			int padding = dp(16);
			int iconSize = dp(32);

			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			row.setMinimumHeight(dp(48));
			row.setPadding(padding, 0, padding, 0);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));

			holder = new ViewHolder();
			holder.icon = new ImageView(context);
			holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			iconParams.rightMargin = padding;
			row.addView(holder.icon, iconParams);

			holder.title = new TextView(context);
			holder.title.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			holder.title.setSingleLine();
			// Zero width with weight 1 lets the title fill the space left after the icon and its
			// margin.
			row.addView(holder.title, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

			row.setTag(holder);
			convertView = row;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.title.setText(titles[position]);
		int icon = position < icons.length ? icons[position] : 0;
		if (icon != 0) {
			holder.icon.setImageResource(icon);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setImageDrawable(null);
			// INVISIBLE keeps the icon's space, so titles line up across rows. Clearing the
			// drawable stops a recycled row from showing an earlier icon.
			holder.icon.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Rounds to the nearest pixel; for example, 32dp at density 1.5 gives (int)(48 + 0.5) = 48.
	 */
	private int dp(int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static class ViewHolder {
		ImageView icon;
		TextView title;
	}
}
