package com.lorvavik.medialib.fragment.detail;

import android.widget.BaseAdapter;

/**
 * Adapter, der nie als leer gilt
 */
public abstract class AbstractDetailEmptyListAdapter extends BaseAdapter {

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, so an AdapterView never swaps in its empty view, even with
        // zero items.
        return false;
    }
}
