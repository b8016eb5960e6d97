/*
 * Base for building the view of one media item at a position within a parent. Subclasses implement
 * createView and can use a lazily fetched inflater.
 */
package com.lorvavik.medialib.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.medialib.data.AbstractMedia;

public abstract class AbstractMediaViewCreator<MEDIA extends AbstractMedia> {

	private LayoutInflater li;
	public abstract View createView(View convertView, ViewGroup parent, MEDIA item, int pos);

	/**
	 * The inflater from the first context is cached and returned for every later context.
	 */
	protected LayoutInflater getLayoutInflater(Context context) {
		if(li == null) {
			li = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		return li;
	}
}
