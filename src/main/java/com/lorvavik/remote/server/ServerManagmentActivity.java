package com.lorvavik.remote.server;

import android.os.Bundle;

import at.lorvavik.remote.R;

import com.lorvavik.remote.AbstractFragmentActivity;

/**
 * Server management opened from the settings: the same ServerManagment page the drawer shows.
 */
public class ServerManagmentActivity extends AbstractFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.server_managment);
		setContentView(R.layout.activity_media);
		// On recreation the fragment manager restores the fragment itself.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, new ServerManagment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateActionBar();
	}
}
