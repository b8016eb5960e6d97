/*
 * Splash screen colored with the same 0.64 background shade as the widget's album area, which then
 * forwards to Remote.
 */
package com.lorvavik.remote.wmp;

import android.content.Intent;

import com.lorvavik.remote.AbstractRemoteSplashScreen;
import com.lorvavik.util.color.BaseColor;

public class SplashScreen extends AbstractRemoteSplashScreen {
    @Override
    protected int getColor() {
	return BaseColor.getBackgroundFakeColor(this, 0.64f);
    }

    @Override
    protected Intent getActivityIntent() {
	// Reuses the launching intent so its extras reach Remote; setFlags replaces any flags it had.
	Intent intent = getIntent();
	intent.setClass(this, Remote.class);
	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	return intent;
    }
}
