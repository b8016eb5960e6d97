/*
 * Splash screen that names VLCRemote as the activity its base class should start.
 */
package com.lorvavik.remote.test;

import android.content.Intent;

import com.lorvavik.remote.AbstractRemoteSplashScreen;

public class TestSplashScreen extends AbstractRemoteSplashScreen
{
	@Override
	protected Intent getActivityIntent()
	{
		return new Intent(this, VLCRemote.class);
	}
}
