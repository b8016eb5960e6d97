/*
 * Adds multi-selection to a BaseAdapter by keeping a set of selected positions. The toggle, select
 * and clear calls each change that set and then refresh the attached views. The set is read back
 * as a count, or as the selected items in position order.
 */
package com.lorvavik.adapter;

import android.util.SparseBooleanArray;
import android.widget.BaseAdapter;

public abstract class BaseAdapterSelectable extends BaseAdapter {

	/**
	 * Holds only true entries, since a deselected position is deleted, and get returns false for
	 * any absent key.
	 */
	private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public SparseBooleanArray getSelectedIds() {
		// Returns the live array, so later changes by selectView show through it, but a
		// removeSelection replaces it with a new one.
		return mSelectedItemsIds;
	}

	public int getCheckedItemCount() {
		int count = 0;
		for (int i = 0; i < getCount(); i++) {
			if (mSelectedItemsIds.get(i))
				count++;
		}
		return count;
	}

	public Object[] getSelectedItems() {
		return getSelectedItems(false);
	}

	/**
	 * With 5 items and positions 1 and 3 selected, this returns getItem(1) and getItem(3); keys at
	 * or beyond getCount() are skipped by both loops.
	 */
	public Object[] getSelectedItems(boolean remove) {
		Object[] selected = new Object[getCheckedItemCount()];
		int count = 0;
		for (int i = 0; i < getCount(); i++) {
			if (mSelectedItemsIds.get(i))
				selected[count++] = getItem(i);
		}

		if (remove)
			removeSelection();
		return selected;
	}

	public boolean isSelected(int pos) {
		return mSelectedItemsIds.get(pos);
	}
}
