/*
 * Spinner adapter over a list of comparators that the subclass fills in init. Each row shows the
 * comparator's label and, where supported, its icon. Both the collapsed view and the dropdown rows
 * keep a ViewHolder in the view tag, so reused rows skip findViewById.
 */
package com.lorvavik.medialib.data;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractComparatorAdapter<MEDIA extends AbstractMedia> extends BaseAdapter {

	private List<AbstractComparator<MEDIA>> comparators = new ArrayList<AbstractComparator<MEDIA>>();
	private LayoutInflater li;

	/**
	 * init runs inside this constructor, before any subclass field initializers, so it must not
	 * rely on subclass fields.
	 */
	public AbstractComparatorAdapter() {
		init(comparators);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AbstractComparator<MEDIA> c = getItem(position);
		
		ViewHolder vh;
		if (convertView == null) {
			// Before Ice Cream Sandwich the collapsed spinner uses the plain item layout and shows
			// no icon.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				convertView = getLayoutInflater(parent.getContext()).inflate(
						android.R.layout.simple_spinner_dropdown_item, parent, false);
			} else {
				convertView = getLayoutInflater(parent.getContext()).inflate(
						android.R.layout.simple_spinner_item, parent, false);
				
			}
			vh = new ViewHolder();
			vh.text = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (c != null) {
			vh.text.setText(c.getName());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				vh.text.setCompoundDrawablesWithIntrinsicBounds(c.getImage(), 0, 0, 0);
				// Converts 6 dp to pixels and truncates, e.g. 9 px at density 1.5.
				vh.text.setCompoundDrawablePadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, parent.getContext().getResources().getDisplayMetrics()));
			}
		}
		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		AbstractComparator<MEDIA> c = getItem(position);
		
		ViewHolder vh;
		if (convertView == null) {
			convertView = getLayoutInflater(parent.getContext()).inflate(
					android.R.layout.simple_spinner_dropdown_item, parent, false);
			vh = new ViewHolder();
			vh.text = (TextView) convertView.findViewById(android.R.id.text1);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (c != null) {
			vh.text.setText(c.getName());
			vh.text.setCompoundDrawablesWithIntrinsicBounds(c.getImage(), 0, 0, 0);
			// Dropdown rows always show the icon, with 12 dp padding, e.g. 24 px at density 2.
			vh.text.setCompoundDrawablePadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getContext().getResources().getDisplayMetrics()));
		}
		return convertView;
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply list positions.
		return position;
	}

	@Override
	public AbstractComparator<MEDIA> getItem(int position) {
		return comparators.get(position);
	}

	@Override
	public int getCount() {
		return comparators.size();
	}

	/**
	 * The inflater is taken from the first context seen and reused for every later row.
	 */
	protected LayoutInflater getLayoutInflater(Context context) {
		if (li == null) {
			li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return li;
	}

	public class ViewHolder {
		TextView text;
	}

	protected abstract void init(List<AbstractComparator<MEDIA>> comparators);
}
