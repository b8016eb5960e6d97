/*
 * Base for remote-control fragments that also provide IFragmentView views and receive the host's
 * ViewPager through setViewPager.
 */
package com.lorvavik.remote.theme;

import android.support.v4.view.ViewPager;

import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.fragment.AbstractFramgent;

public abstract class AbstractFragmentRemote extends AbstractFramgent implements IFragmentView
{
	public abstract void setViewPager(ViewPager vp);
}
