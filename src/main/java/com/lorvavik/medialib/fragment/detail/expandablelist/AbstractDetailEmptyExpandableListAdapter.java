/*
 * Base for expandable list adapters that answers false to isEmpty, however many groups it holds.
 */
package com.lorvavik.medialib.fragment.detail.expandablelist;

import android.widget.BaseExpandableListAdapter;

abstract public class AbstractDetailEmptyExpandableListAdapter extends BaseExpandableListAdapter {

  @Override
  public boolean isEmpty() {
    return false;
  }
}
