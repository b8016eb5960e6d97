/*
 * Circle-theme version of the extra-button pager adapter; it caches one FragmentExtraItem per
 * position so the same fragment is returned each time that position is requested.
 */
package com.lorvavik.remote.fragments.extra;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.HashMap;

public class FragmentExtraAdapter extends AbstractFragmentAdapter {
	HashMap<Integer, FragmentExtraItem> map = new HashMap<Integer, FragmentExtraItem>();

	public FragmentExtraAdapter(FragmentManager fm, Context context) {
		super(fm, context);
	}

	@Override
	public FragmentExtraItem getExtraFragment(int pos) {
		if (map.get(pos) == null)
			map.put(pos, FragmentExtraItem.getInstance(pos));
		return map.get(pos);
	}
}
