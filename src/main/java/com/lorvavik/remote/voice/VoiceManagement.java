package com.lorvavik.remote.voice;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import at.lorvavik.remote.R;

import com.lorvavik.remote.AbstractFragmentActivity;

/**
 * Screen for the voice phrases (recent inputs, command phrases, number phrases). The pages call
 * update() after they change the database.
 */
public class VoiceManagement extends AbstractFragmentActivity {

	private static final String TAG_MAIN = "voice_main";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_media);
		// On recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new FragmentVoiceMain(), TAG_MAIN).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateActionBar();
	}

	public void update() {
		Fragment f = getSupportFragmentManager().findFragmentByTag(TAG_MAIN);
		if (f instanceof FragmentVoiceMain) {
			((FragmentVoiceMain) f).update();
		}
	}
}
