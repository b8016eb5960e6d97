/*
 * Activity opened from the startup prompt; it shows the tutorial layout with a FragmentTutorial
 * placed in content_frame.
 */
package com.lorvavik.remote.theme.circle;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import at.lorvavik.remote.R;

import com.lorvavik.remote.fragments.tutorial.FragmentTutorial;
import com.lorvavik.util.activity.AbstractAdFragmentActivity;

public class CircleTutorialActivity extends AbstractAdFragmentActivity {
	
	private static final String TAG = "tutorial";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_circle_tutorial);
        // After recreation the fragment manager restores the tagged fragment, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
            .add(R.id.content_frame, new FragmentTutorial(), TAG)
            .commit();
        }
    }

	@Override
	public void onPromoLayoutChanged(int height) {
		// Whenever the promo layout height changes, the insets of the content frame are applied
		// again; the height value itself is not passed on.
		setInsets(this, findViewById(R.id.content_frame), false);
	}
}
