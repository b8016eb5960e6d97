/*
 * Reports zero items, so the list shows only what it adds itself, such as its header.
 */
package com.lorvavik.medialib.fragment.detail;

import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter without items, for a list that shows only its header.
 */
public class DetailEmptyListAdapter extends AbstractDetailEmptyListAdapter {

	@Override
	public int getCount() {
		// With no items the list asks for no position, so the methods below only give fixed
		// fallback values.
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView != null ? convertView : new View(parent.getContext());
	}
}
