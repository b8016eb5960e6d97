/*
 * Base activity that applies the orientation from FragmentSettingsLayout on each resume, tints the
 * action bar when asked, and uses the launcher icon as its default action bar image.
 */
package com.lorvavik.remote;

import android.app.ActionBar;

import at.lorvavik.remote.R;

import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.util.activity.AbstractAdFragmentActivity;
import com.lorvavik.util.color.BaseColor;

public class AbstractFragmentActivity extends AbstractAdFragmentActivity {

	@Override
	protected void onResume() {
		super.onResume();
		// Called after super.onResume, so the orientation is set again each time the activity
		// comes back.
		FragmentSettingsLayout.setOrientation(this);
	}
	
	public void updateActionBar() {
		ActionBar actionBar = getActionBar();
		BaseColor.tintActionBar(this, actionBar);
	}
	
	protected int getDefaultActionBarImage() {
		return R.drawable.ic_launcher;
	}

	/**
	 * Does nothing, so changes in the promo layout's visible height have no effect unless a
	 * subclass overrides this.
	 */
	@Override
	public void onPromoLayoutChanged(int visibleHeight) {
	}


}
