/*
 * Ties a list view's multi-choice action mode to a ListAdapter. Each check change toggles the
 * position in the adapter and sets the title to the selected count. An action menu click sends
 * every selected file to the adapter's file manager and then finishes the mode, whose destroy
 * callback clears the selection.
 */
package com.lorvavik.file.impl;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.lorvavik.file.R;

public class MyMultiChoiceSelector implements AbsListView.MultiChoiceModeListener {

  private Context context;
  private ListAdapter adapter;

  public MyMultiChoiceSelector(Context contex, ListAdapter adapter) {
    this.adapter = adapter;
    this.context = contex;
  }

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    // Returning false tells the action mode that the menu was not changed.
    return false;
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    getAdapter().removeSelection();
  }

  private ListAdapter getAdapter() {
    return adapter;
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    MenuInflater inflater = mode.getMenuInflater();
    inflater.inflate(R.menu.file, menu);
    return true;
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    getAdapter().getFilemanager().contextMenuClick(context, item.getItemId(),
        getAdapter().getSelectedFiles());
    // Finishing triggers onDestroyActionMode, which clears the selection after the files above
    // were already gathered.
    mode.finish();
    return true;
  }

  @Override
  public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
    // Uses toggleSelection instead of the checked flag, so the adapter stays in step only while
    // each callback flips that position once.
    getAdapter().toggleSelection(position);
    mode.setTitle(String.format(context.getString(R.string.num_selected), getAdapter()
        .getCheckedItemCount()));
  }
}
