/*
 * Adapts an AbstractMediaData, obtained from the subclass's getMediaData, to a list or grid. The
 * adapter registers itself as a change listener when constructed, so each data change ends in
 * notifyDataSetChanged. Counts and items come from the data object, cells come from a view creator
 * fetched on first use, and the selection methods forward to the same data object.
 */
package com.lorvavik.medialib.fragment.listing;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.data.AbstractMediaData;
import com.lorvavik.medialib.data.IMediaDataChangedListener;
import com.lorvavik.medialib.fragment.AbstractMediaViewCreator;

public abstract class AbstractMediaListAdapter<MEDIA extends AbstractMedia> extends BaseAdapter implements IMediaDataChangedListener<MEDIA> {

  protected AbstractMediaViewCreator<MEDIA> creator;
  /**
   * Evaluated during construction, before subclass field initializers run, so getMediaData must
   * not depend on the subclass's own instance fields.
   */
  private AbstractMediaData<MEDIA> mediaData = getMediaData();

  public AbstractMediaListAdapter() {
    super();
    mediaData.addListener(this);
  }

  @Override
  public int getCount() {
    // Uses getFilterCount, while refresh tests getCount, so the two counts can differ.
    return getMediaData().getFilterCount();
  }

  @Override
  public MEDIA getItem(int pos) {
    return getMediaData().getItem(pos);
  }

  public abstract AbstractMediaData<MEDIA> getMediaData();

  @Override
  public long getItemId(int pos) {
    // The position doubles as the id, so ids do not stay attached to items when the contents
    // change.
    return pos;
  }

  @Override
  public View getView(int pos, View view, ViewGroup parent) {
    MEDIA media = getItem(pos);

    View result;
    // Fetched lazily from the first parent's context and kept; if it returns null, the lookup is
    // retried on every call.
    if (creator == null) {
      creator = getViewCreator(parent.getContext());
    }

    if (creator != null) {
      result = creator.createView(view, parent, media, pos);
    } else {
      // The fallback cell shows id and name, e.g. id 7 and name "X" give "7. X"; a new TextView is
      // made each time and the recycled view is ignored.
      TextView tv = new TextView(parent.getContext());
      tv.setText(String.format("%d. %s", media.getId(), media.getName()));
      result = tv;
    }

    return result;
  }

  public abstract AbstractMediaViewCreator<MEDIA> getViewCreator(Context context);

  @Override
  public void onMediaDataChanged() {
    notifyDataSetChanged();
  }

  public void refresh(Context context, boolean force) {
    // Loads when nothing is loaded yet or when forced; otherwise it only notifies, so a non-forced
    // refresh of populated data does no reload.
    if (mediaData.getCount() == 0 || force) {
      getMediaData().refresh(context, force);
    } else {
      onMediaDataChanged();
    }
  }

  /**
   * Remove selection after unchecked
   */
  public void removeSelection() {
    getMediaData().removeSelection();
  }

  /**
   * Toggle the selection status of the item at a given position
   *
   * @param position Position of the item to toggle the selection status for
   */
  public void toggleSelection(int position) {
    getMediaData().toggleSelection(position);
  }

  public void selectView(int position, boolean value) {
    getMediaData().selectView(position, value);
  }

  /**
   * @return the selected ids
   */
  public SparseBooleanArray getSelectedIds() {
    return getMediaData().getSelectedIds();
  }

  /**
   * @return checked item count
   */
  public int getCheckedItemCount() {
    return getMediaData().getCheckedItemCount();
  }

  /**
   * @return the selected files
   */
  public AbstractMedia[] getSelectedFiles() {
    return getMediaData().getSelectedFiles();
  }

  public boolean isSelected(int pos) {
    // SparseBooleanArray.get returns false for positions never recorded.
    return getMediaData().getSelectedItemIds().get(pos);
  }
}
