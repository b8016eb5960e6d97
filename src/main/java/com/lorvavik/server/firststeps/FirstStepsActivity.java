package com.lorvavik.server.firststeps;

import android.os.Bundle;

import com.lorvavik.server.R;

/**
 * Guide through setting up the PC server and the first connection (FragmentFirstSteps).
 */
public class FirstStepsActivity extends AbstractFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media);
		// On recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new FragmentFirstSteps()).commit();
		}
	}
}
