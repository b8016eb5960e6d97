/*
 * Base for search fragments over any AbstractMedia type: it builds on AbstractMediaFragment,
 * registers as an OnFilterClearedListener, and makes list item clicks do nothing.
 */
package com.lorvavik.medialib.fragment.search;

import android.view.View;
import android.widget.AdapterView;

import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.data.OnFilterClearedListener;
import com.lorvavik.medialib.fragment.AbstractMediaFragment;

/**
 * an added level of abstraction for common stuff on search fragments ...
 */
public abstract class AbstractMediaSearchFragment<MEDIA extends AbstractMedia> extends
        AbstractMediaFragment<MEDIA> implements
        OnFilterClearedListener {
	
	/**
	 * The empty body means tapping a search result has no effect unless a subclass overrides this
	 * again.
	 */
	@Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
    }

}
