/*
 * Adds nothing to FragmentAdapter: the constructor passes the manager, context and page list
 * straight through, and nothing is overridden.
 */
package com.lorvavik.server;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvavik.remote.voice.FragmentAdapter;

import java.util.List;

/**
 * Full-width pages, one per fragment, in list order.
 */
public class FragmentMainAdapter extends FragmentAdapter {

	public FragmentMainAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
		super(fm, context, fragments);
	}
}
