/*
 * Splash screen that, on startUp, schedules a Runnable on a new Handler after getTime()
 * milliseconds, keeping both in the inherited handler and launch fields. When it runs it opens
 * either ThemeSelectorActivity, passing the target activity's class name as the redirect_class
 * extra, or the intent from getActivityIntent() directly.
 */
package com.lorvavik.remote;

import android.content.Intent;
import android.os.Handler;

import com.lorvavik.remote.settings.ThemeSelectorActivity;
import com.lorvavik.util.splashscreen.AbstractSplashScreen;

public abstract class AbstractRemoteSplashScreen extends AbstractSplashScreen {

	@Override
	protected void startUp() {

		// wait and start next activity
		handler = new Handler();
		handler.postDelayed(launch = new Runnable() {
			public void run() {
				Intent remoteIntent = getActivityIntent();

				if (ThemeSelectorActivity.showThemeChooser(AbstractRemoteSplashScreen.this)) {
					Intent intent = new Intent(AbstractRemoteSplashScreen.this, ThemeSelectorActivity.class);
					intent.putExtra("redirect_class", remoteIntent.getComponent().getClassName());
					startActivity(intent);
				} else {
					startActivity(remoteIntent);
				}

				// Finishing removes the splash from the back stack, so Back from the next screen
				// does not return to it.
				finish();
			}
		}, getTime());
	}
}
