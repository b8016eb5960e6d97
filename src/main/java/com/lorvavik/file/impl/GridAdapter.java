/*
 * Grid form of ListAdapter with the same data, selection and star handling, but it inflates the
 * grid item layout and shows each file's big icon.
 */
package com.lorvavik.file.impl;

import android.content.Context;

import com.lorvavik.file.R;
import com.lorvavik.file.util.AbstractFile;

public class GridAdapter extends ListAdapter {

  public GridAdapter(Context context, AbstractFilemanager fm) {
    super(context, fm);
  }

  @Override
  protected int getLayout() {
    return R.layout.file_item_grid;
  }

  @Override
  protected int getIcon(AbstractFile file) {
    return file.getIconBig();
  }

}
