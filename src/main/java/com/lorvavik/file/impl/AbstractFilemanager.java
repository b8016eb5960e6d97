/*
 * Base for a file manager screen. Subclasses supply the connection, loading of paths through
 * refresh, and handling of clicks and context menu actions. This class lazily builds up to three
 * adapters (parent list, listing and grid), and creating any one of them triggers refresh. Item
 * clicks are routed to the adapter matching the AdapterView id and then to click. Favourites are
 * toggled and listed through FavDBAdapter, and the adapters are notified so their star marks
 * redraw. setContext must be called before any adapter getter, because the adapters are built with
 * getContext().
 */
package com.lorvavik.file.impl;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.PopupMenu;

import com.lorvavik.file.R;
import com.lorvavik.file.db.FavDBAdapter;
import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.server.connection.AbstractConnection;
import com.lorvavik.util.toast.Toaster;

import java.util.List;

public abstract class AbstractFilemanager {

  private Context context;

  public void setContext(Context context) {
    this.context = context;
  }

  public Context getContext() {
    return context;
  }

  protected ListAdapter adapterParent = null;
  protected ListAdapter adapterList = null;
  protected ListAdapter adapterGrid = null;

  public abstract AbstractConnection getConnection();

  /**
   * Re-load interface with data
   */
  public abstract void refresh();

  public abstract void reset();

  /**
   * Open the given path
   */
  public abstract void refresh(String path);

  /**
   * The field is assigned before refresh() runs, so a subclass refresh can fill it; later calls
   * return the same instance without reloading.
   */
  public ListAdapter getParentAdapter() {
    if (adapterParent == null) {
      adapterParent = new ListAdapter(getContext(), this);
      refresh();
    }
    return adapterParent;
  }

  public ListAdapter getListingAdapter() {
    if (adapterList == null) {
      adapterList = new ListAdapter(getContext(), this);
      refresh();
    }
    return adapterList;
  }

  public ListAdapter getGridAdapter() {
    if (adapterGrid == null) {
      // The grid adapter differs from the list adapter only in its item layout and icon size.
      adapterGrid = new GridAdapter(getContext(), this);
      refresh();
    }
    return adapterGrid;
  }

  public abstract void showContextMenu(View v, final AbstractFile file);

  /**
   * The popup forwards the chosen item id, the view's context and this single file to
   * contextMenuClick, whose return value tells PopupMenu whether the click was handled.
   */
  protected void showContextMenu(final View v, int menuId, final AbstractFile file) {
    PopupMenu menu = new PopupMenu(v.getContext(), v);
    menu.inflate(menuId);
    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        return contextMenuClick(v.getContext(), item.getItemId(), file);
      }
    });
    menu.show();
  }

  public abstract boolean contextMenuClick(Context context, int itemId, AbstractFile... file);

  public abstract void click(Context context, AbstractFile... files);

  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AbstractFile file = null;
    // When the parent id matches none of the three views, file stays null and click receives a
    // one-element array holding null.
    if (parent.getId() == R.id.parentView) {
      file = getParentAdapter().getItem(position);
    }
    else if (parent.getId() == R.id.listView) {
      file = getListingAdapter().getItem(position);
    }
    else if (parent.getId() == R.id.gridView) {
      file = getGridAdapter().getItem(position);
    }
    click(view.getContext(), file);
  }

  protected void toggleToFavorites(Context context, AbstractFile... file) {

    // toggle opens and closes the database itself, so no open or close is needed here.
    FavDBAdapter dbAdapter = new FavDBAdapter(context);
    for (AbstractFile f : file) {
      dbAdapter.toggle(f);
    }
    // These getters create the listing and grid adapters if they are absent, but the parent
    // adapter is only notified when it already exists, so it is never created here.
    getListingAdapter().notifyDataSetChanged();
    getGridAdapter().notifyDataSetChanged();
    if (adapterParent != null) {
      getParentAdapter().notifyDataSetChanged();
    }
  }

  protected List<AbstractFile> getFavorites(Context context) {
    FavDBAdapter dbAdapter = new FavDBAdapter(context);
    return dbAdapter.getFavorites();
  }

  public void showFavorites(Context context) {
    List<AbstractFile> favs = getFavorites(context);
    // With no favourites the adapters keep their current contents and only a toast is shown.
    if (favs.size() == 0) {
      Toaster.toast(context, R.string.no_favorites);
    }
    else {
      getListingAdapter().clear();
      getGridAdapter().clear();
      // Without a parent adapter the favourites fill both listing and grid; otherwise only the
      // parent view gets them and listing and grid stay empty after the clears above.
      if (adapterParent == null) {
        getListingAdapter().addAll(favs);
        getGridAdapter().addAll(favs);
      }
      else {
        getParentAdapter().addAll(favs);
      }
    }
  }

  public AbsListView.MultiChoiceModeListener getMultiChoiceSelector(Context context,
      ListAdapter listAdapter) {
    // Each call returns a new selector bound to the given adapter.
    return new MyMultiChoiceSelector(context, listAdapter);
  }

}
