/*
 * Classic-theme version of the extra-button pager adapter, which creates one FragmentClassicItem
 * per position.
 */
package com.lorvavik.remote.fragments.extra;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;

public class FragmentClassicAdapter extends AbstractFragmentAdapter {
	HashMap<Integer, FragmentClassicItem> map = new HashMap<Integer, FragmentClassicItem>();

	public FragmentClassicAdapter(FragmentManager fm, Context context) {
		super(fm, context);
	}

	@Override
	public AbstractFragmentItem getExtraFragment(int pos) {
		// Fragments are cached per position, so repeated calls for the same position return the
		// same instance instead of a new fragment.
		if (map.get(pos) == null)
			map.put(pos, FragmentClassicItem.getInstance(pos));
		return map.get(pos);
	}
}
