/*
 * Hosts the settings fragments. setDetail builds the fragment for a key, and any unknown key, MAIN
 * included, gives the main list. The new fragment goes into the detail pane when the layout has
 * one, otherwise it replaces the main list. In single-pane mode, back from a detail returns to the
 * main list instead of leaving.
 */
package com.lorvavik.remote.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Window;

import at.lorvavik.remote.R;

import com.lorvavik.remote.AbstractFragmentActivity;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.util.promo.FragmentSettingsPremium;

public class SettingsActivity extends AbstractFragmentActivity
{
	protected static final String MAIN = "main";
	
	public void setDetail(String key)
	{
		Fragment newFragment = new FragmentSettingsMain();
		
		if (key.equals(FragmentSettingsMain.SERVER_MAIN))
		{
			newFragment = new FragmentSettingsServer();
		}
		else if (key.equals(FragmentSettingsMain.LAYOUT_MAIN))
		{
			newFragment = new FragmentSettingsLayout();
		}
		else if (key.equals(FragmentSettingsMain.ALTERNATIVE_MAIN))
		{
			newFragment = new FragmentSettingsAlternative();
		}
		else if (key.equals(FragmentSettingsMain.ADVANCED_MAIN))
		{
			newFragment = new FragmentSettingsAdvanced();
		}
		else if (key.equals(FragmentSettingsMain.PREMIUM))
		{
			newFragment = new FragmentSettingsPremium();
		}
		
		int container = R.id.container;
		// MAIN always goes into the primary container, so it can later be found there by its tag.
		if (findViewById(R.id.container_detail) != null && !key.equals(MAIN))
		{
			container = R.id.container_detail;
		}
		
		getFragmentManager().beginTransaction().replace(container, newFragment, key).commit();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle(R.string.settings);
		// Window features must be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		setProgressBarVisibility(true);
		setContentView(R.layout.settings_activity);
		// On recreation the fragment manager restores the existing fragments, so adding MAIN again
		// would duplicate it.
		if (savedInstanceState == null)
		{
			setDetail(MAIN);
		}
	}

	@Override
	public void onBackPressed()
	{
		ServerUtil.notifyDataSetChanged();
		// The MAIN tag is missing when a detail replaced the list in the single container; in
		// two-pane mode the list stays, so back leaves the activity.
		Fragment fragment = getFragmentManager().findFragmentByTag(MAIN);
		if (fragment == null)
		{
			setDetail(MAIN);
		}
		else
		{
			super.onBackPressed();
		}
	}
}
