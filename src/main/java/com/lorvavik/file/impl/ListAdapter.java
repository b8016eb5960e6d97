/*
 * Backs the file list and grid views. It keeps every added file in all and the visible, filtered
 * subset in list, and binds rows through a cached ViewHolder. Rows are highlighted either by
 * matching the single SELECTED_PATH or by a position in mSelectedItemsIds used for multi-select.
 * Each bound row queries FavDBAdapter to decide whether its star shows. Selection positions refer
 * to list, so filtering changes which file a stored position points at.
 */
package com.lorvavik.file.impl;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.file.R;
import com.lorvavik.file.db.FavDBAdapter;
import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.FolderView;
import com.lorvavik.util.view.StarView;

import java.util.ArrayList;
import java.util.List;

public class ListAdapter extends BaseAdapter {

  private class ViewHolder {
    public View background;
    public TextView name;
    public ImageView icon;
    public StarView star;
    public FolderView folder;
    public View more;
  }

  /**
   * all holds everything added, while list is what getCount and getItem expose; filter rebuilds
   * list from all.
   */
  private List<AbstractFile> all = new ArrayList<AbstractFile>();
  private List<AbstractFile> list = new ArrayList<AbstractFile>();
  /**
   * Path of the item to highlight; null or empty means none, and addAll reports where it landed to
   * the listeners.
   */
  protected String SELECTED_PATH = "";
  protected LayoutInflater inflater;
  protected Context context;
  private AbstractFilemanager fm;

  private List<SelectListener> listener = new ArrayList<SelectListener>();

  /**
   * Keys are positions in list, not file identities, and only selected positions are stored.
   */
  protected SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

  protected FavDBAdapter dbAdapter;

  public ListAdapter(Context context, AbstractFilemanager fm) {
    this.context = context;
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    dbAdapter = new FavDBAdapter(context);
    this.fm = fm;
  }

  public AbstractFilemanager getFilemanager() {
    return fm;
  }

  public void addListener(SelectListener l) {
    // Removing first keeps the same listener from being registered twice.
    listener.remove(l);
    listener.add(l);
  }

  public void removeListener(SelectListener l) {
    listener.remove(l);
  }

  public void clear() {
    all.clear();
    list.clear();
    notifyDataSetChanged();
  }

  public void add(AbstractFile file) {
    all.add(file);
    list.add(file);
    notifyDataSetChanged();
  }

  public void addAll(List<AbstractFile> files) {
    // clear() runs first, so this replaces the contents instead of appending, then tells listeners
    // where SELECTED_PATH now sits.
    clear();
    all.addAll(files);
    list.addAll(files);
    updateSelected();
    notifyDataSetChanged();
  }

  private void updateSelected() {
    if (SELECTED_PATH == null || SELECTED_PATH.isEmpty()) {
      return;
    }
    // Only the first match is reported; if the selected path is at index 3, every listener gets
    // onSelectListener(3).
    for (int pos = 0; pos < list.size(); pos++) {
      AbstractFile f = getItem(pos);
      if (f.getPath().equals(SELECTED_PATH)) {
        for (SelectListener l : listener) {
          l.onSelectListener(pos);
        }
        return;
      }
    }
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public AbstractFile getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The id is simply the position, so it changes whenever filter reorders what list holds.
    return position;
  }

  @Override
  public View getView(int position, View v, ViewGroup parent) {
    final AbstractFile file = getItem(position);

    ViewHolder holder;
    // A null view means no recycled row, so it is inflated and the child lookups are cached in the
    // tag; a reused view takes its holder from the tag.
    if (v == null) {
      v = inflater.inflate(getLayout(), parent, false);
      holder = new ViewHolder();
      holder.name = (TextView) v.findViewById(R.id.name);
      holder.icon = (ImageView) v.findViewById(R.id.icon);
      holder.star = (StarView) v.findViewById(R.id.star);
      holder.folder = (FolderView) v.findViewById(R.id.folder);
      holder.background = v.findViewById(R.id.background);
      holder.more = v.findViewById(R.id.more);
      v.setTag(holder);
    }
    else {
      holder = (ViewHolder) v.getTag();
    }

    // A row is highlighted when it matches SELECTED_PATH or its position is checked in
    // multi-select.
    if (file != null) {
      v.setSelected(file.isSelected());
      // folder
      if ((SELECTED_PATH != null && SELECTED_PATH.equals(file.getPath()))
          || mSelectedItemsIds.get(position)) {
        // Highlight selected position
        holder.background.setBackgroundColor(BaseColor.getBackgroundColor(v.getContext(), 64));
        // folder
        holder.folder.setOpen(true);
        // text color
        holder.name.setSelected(true);
      }
      else {
        // default color
        holder.background.setBackgroundColor(Color.TRANSPARENT);
        // folder closed
        holder.folder.setOpen(false);
        // default text color
        holder.name.setSelected(false);
      }
      // favorite visible?
      if (dbAdapter.isAvailable(file)) {
        // isAvailable opens and closes the database for each bound row, so stars reflect the
        // latest toggles after notifyDataSetChanged.
        holder.star.setVisibility(View.VISIBLE);
        holder.star.setFilled(true);
      }
      else {
        holder.star.setVisibility(View.GONE);
      }
      // filename
      holder.name.setText(file.getName());
      // font
      FontUtil.set(v.getContext(), "Roboto-Light.ttf", holder.name);
      // folder or file
      if (file.isFolder()) {
        holder.icon.setVisibility(View.GONE);
        holder.folder.setVisibility(View.VISIBLE);
      }
      else {
        holder.icon.setVisibility(View.VISIBLE);
        holder.folder.setVisibility(View.GONE);
      }
      // icon
      int icon = getIcon(file);
      // Only positive resource ids are applied; otherwise the ImageView keeps the image it already
      // had.
      if (icon > 0) {
        holder.icon.setImageResource(icon);
      }
      // more
      holder.more.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The listener is set again on every bind, so a recycled row's button always opens the
          // menu for the file it currently shows.
          fm.showContextMenu(v, file);
        }
      });
    }
    return v;
  }

  protected int getIcon(AbstractFile file) {
    return file.getIcon();
  }

  protected int getLayout() {
    return R.layout.file_item;
  }

  public String getSELECTED_PATH() {
    return SELECTED_PATH;
  }

  public void setSelectedPath(String path) {
    this.SELECTED_PATH = path;
  }

  /**
   * Matches names ignoring case. An empty string shows all files.
   */
  public void filter(String searchString) {
    // Keeps files whose name contains the search text regardless of case, so "DOC" matches
    // "mydocs.txt"; selected positions are not remapped.
    list.clear();
    for (AbstractFile f : all) {
      if (f.getName().toLowerCase().contains(searchString.toLowerCase())) {
        list.add(f);
      }
    }
    notifyDataSetChanged();
  }

  /*
   * selection
   */

  public void removeSelection() {
    mSelectedItemsIds = new SparseBooleanArray();
    notifyDataSetChanged();
  }

  public void toggleSelection(int position) {
    // SparseBooleanArray.get returns false for missing keys, so toggling an unselected position
    // selects it.
    selectView(position, !mSelectedItemsIds.get(position));
  }

  public void selectView(int position, boolean value) {
    if (value) {
      mSelectedItemsIds.put(position, value);
    }
    else {
      // Deselecting removes the key instead of storing false, so the array holds only selected
      // positions.
      mSelectedItemsIds.delete(position);
    }
    notifyDataSetChanged();
  }

  public SparseBooleanArray getSelectedIds() {
    return mSelectedItemsIds;
  }

  public int getCheckedItemCount() {
    int count = 0;
    // Only positions below getCount are counted, so entries beyond a shorter, filtered list are
    // ignored.
    for (int i = 0; i < getCount(); i++) {
      if (mSelectedItemsIds.get(i)) {
        count++;
      }
    }
    return count;
  }

  public AbstractFile[] getSelectedFiles() {
    // The array is sized by the same loop bounds used below, so the second pass fills it exactly.
    AbstractFile[] selected = new AbstractFile[getCheckedItemCount()];

    int count = 0;
    for (int i = 0; i < getCount(); i++) {
      if (mSelectedItemsIds.get(i)) {
        selected[count++] = list.get(i);
      }
    }
    return selected;
  }
}
