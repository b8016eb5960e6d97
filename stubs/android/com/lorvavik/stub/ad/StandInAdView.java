/*
 * STAND-IN for the ad network's banner view (the ad SDK is not part of this build). A plain
 * banner with the text "Ad" on a visible background; GooglePlayMarket puts it into the ad
 * container while the app is not paid for.
 */
package com.lorvavik.stub.ad;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class StandInAdView extends TextView {

	public static final String TEXT = "Ad";

	public StandInAdView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		setText(TEXT);
		setContentDescription("Advertisement (stand-in)");
		setGravity(Gravity.CENTER);
		setTextColor(Color.BLACK);
		setBackgroundColor(0xFFFFD54F);
		// the height of a standard phone banner
		setMinHeight((int) (50 * density + 0.5f));
	}
}
