/*
 * Holds the complete media list and a filtered, sorted view of it, plus a selection of filtered
 * positions, and notifies registered listeners when either changes. Changes to all go through
 * filter(), which asks the subclass's filter for a new filtered list, reapplies the last
 * comparator and notifies. refresh starts a subclass task, and its result comes back through
 * addAll.
 */
package com.lorvavik.medialib.data;

import android.content.Context;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class AbstractMediaData<MEDIA extends AbstractMedia> {

	/**
	 * getItem, the selection and getSelectedFiles all index into this list, not into all.
	 */
	protected List<MEDIA> filtered = new ArrayList<MEDIA>();
	protected List<MEDIA> all = new ArrayList<MEDIA>();
	private List<IMediaDataChangedListener<MEDIA>> listeners = new ArrayList<IMediaDataChangedListener<MEDIA>>();

	protected Comparator<MEDIA> comparator;

	protected AbstractMediaTask<MEDIA> task;

	public void clear() {
		all.clear();
		filtered.clear();
		notifyDataSetChanged();
	}

	public void add(MEDIA media) {
		all.add(media);
		filter();
	}

	public void addAll(List<MEDIA> medias) {
		all.clear();
		filtered.clear();
		all.addAll(medias);
		filter();
	}

	public int getFilterCount() {
		return filtered.size();
	}

	public int getCount() {
		return all.size();
	}

	public void addListener(IMediaDataChangedListener<MEDIA> listener) {
		listeners.add(listener);
	}

	public void removeListener(IMediaDataChangedListener<MEDIA> listener) {
		listeners.remove(listener);
	}

	public void notifyDataSetChanged() {
		if (listeners != null) {
			for (IMediaDataChangedListener<MEDIA> listener : listeners) {
				listener.onMediaDataChanged();
			}
		}
	}

	public void refresh(Context context, boolean forceOnline, boolean forceCache) {
		if (task != null) {
			task.cancel(true);
		}
		// A refresh that forces neither source starts a task only while nothing is loaded yet. A
		// running task is cancelled even when no new one starts.
		if (forceCache || forceOnline || (!forceCache && all.size() == 0)) {
			this.task = getTask(context, this, forceOnline);
			task.executeSafe(new Void[] {});
		}
	}

	public void refresh(Context context, boolean forceOnline) {
		refresh(context, forceOnline, false);
	}

	/**
	 * Any position outside filtered yields null instead of an exception.
	 */
	public MEDIA getItem(int pos) {
		MEDIA media = null;
		try {
			media = filtered.get(pos);
		} catch (Exception e) {
		}
		return media;
	}

	public void sort(Comparator<MEDIA> comparator) {
		this.comparator = comparator;
		Collections.sort(filtered, comparator);
		Collections.sort(all, comparator);
		notifyDataSetChanged();
	}

	public void sort() {
		if (comparator != null) {
			sort(comparator);
		}
	}

	/**
	 * Only all is replaced. filtered keeps the old instance until the next filter() call, and
	 * listeners are not notified.
	 */
	public void update(MEDIA media) {
		for (int pos = 0; pos < getCount(); pos++) {
			MEDIA m = all.get(pos);
			if (m.getId() == media.getId()) {
				all.set(pos, media);
				break;
			}
		}
	}

	public void filter() {
		List<MEDIA> oldFilter = new ArrayList<MEDIA>(filtered);
		filtered.clear();
		// With oldSearch emptied, the two-argument filter always takes its full-list branch, so
		// the result is rebuilt from all.
		getMediaFilter().setOldSearch("");
		filtered = getMediaFilter().filter(all, oldFilter);
		sort();
		notifyDataSetChanged();
	}

	public abstract AbstractMediaDataFilter<MEDIA> getMediaFilter();

	/**
	 * Keys are positions in filtered, so after a re-filter or re-sort they point at different
	 * items.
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
		return mSelectedItemsIds;
	}
	
	public int getCheckedItemCount() {
		int count = 0;
		// Only positions below the size of filtered are counted.
		for (int i = 0; i < getFilterCount(); i++) {
			if (mSelectedItemsIds.get(i)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The array is sized by getCheckedItemCount, which uses the same bound as this loop, so the
	 * array is exactly filled.
	 */
	public AbstractMedia[] getSelectedFiles() {
		AbstractMedia[] selected = new AbstractMedia[getCheckedItemCount()];
		int count = 0;
		for (int i = 0; i < getFilterCount(); i++) {
			if (mSelectedItemsIds.get(i)) {
				selected[count++] = filtered.get(i);
			}
		}
		return selected;
	}

	public SparseBooleanArray getSelectedItemIds() {
		return mSelectedItemsIds;
	}

	protected abstract AbstractMediaTask<MEDIA> getTask(Context context, AbstractMediaData<MEDIA> media, boolean force);

}
