/*
 * Base activity for the first-steps screens that re-tints the action bar through BaseColor on
 * every resume, so a colour changed elsewhere shows when the user returns. It ignores promo layout
 * changes and offers the launcher icon as the default action bar image, which subclasses can
 * override.
 */
package com.lorvavik.server.firststeps;

import android.app.ActionBar;

import com.lorvavik.server.R;
import com.lorvavik.util.activity.AbstractAdFragmentActivity;
import com.lorvavik.util.color.BaseColor;

public class AbstractFragmentActivity extends AbstractAdFragmentActivity {
	
	@Override
	protected void onResume() {
		super.onResume();
		updateActionBar();
	}
	
	public void updateActionBar() {
		ActionBar actionBar = getActionBar();
		BaseColor.tintActionBar(this, actionBar);
		
	}
	
	protected int getDefaultActionBarImage() {
		return R.drawable.ic_launcher;
	}
	
	@Override
	public void onPromoLayoutChanged(int height) {
		// do nothing
	}

}
