/*
 * Applies system-bar insets to a view as padding or margins on KitKat and later, and does nothing
 * on older versions. The public methods pick sides by flag pattern and all lead into one private
 * setInsets, which reads bar sizes from SystemBarTintManager and drops the bottom inset whenever
 * the ad container shows a nonzero height.
 */
package com.lorvavik.util.activity;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class TranslucentUtil {
	// ==================================================
	// all insets
	// ==================================================
	public static void setInsets(Activity context, int adContainerId, View view, boolean useMargins) {
		setInsets(context, adContainerId, view, useMargins, true, true, true, true);
	}

	// ==================================================
	// top insets
	// ==================================================
	public static void setTopInsets(Activity context, int adContainerId, View view, boolean useMargins) {
		setInsets(context, adContainerId, view, useMargins, true, true, true, false);
	}

	public static void setTopOnlyInsets(Activity context, int adContainerId, View view, boolean useMargins) {
		setInsets(context, adContainerId, view, useMargins, false, true, false, false);
	}

	// ==================================================
	// bottom insets
	// ==================================================
	public static void setBottomInsets(Activity context, int adContainerId, View view, boolean useMargins) {
		setInsets(context, adContainerId, view, useMargins, true, false, true, true);
	}

	public static void setBottomOnlyInsets(Activity context, int adContainerId, View view, boolean useMargins) {
		setInsets(context, adContainerId, view, useMargins, false, false, false, true);
	}

	private static void setInsets(Activity context, int adContainerId, View view, boolean useMargins, boolean left,
			boolean top, boolean right, boolean bottom) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && context != null && view != null) {
			int ad_height = 0;
			View adView = context.findViewById(adContainerId);
			if (adView != null) {
				ad_height = adView.getHeight();
				// A GONE container counts as no ad even if it still reports a height from its last
				// layout; a missing or not-yet-laid-out container also gives 0.
				if (adView.getVisibility() == View.GONE) {
					ad_height = 0;
				}
			}

			SystemBarTintManager sbtm = new SystemBarTintManager(context);
			SystemBarTintManager.SystemBarConfig config = sbtm.getConfig();

			// Every side starts at 0 and unselected sides keep 0, so this call overwrites any
			// existing padding or margin on them.
			int left_padding = 0;
			int top_padding = 0;
			int right_padding = 0;
			int bottom_padding = 0;

			if (top) {
				top_padding = config.getPixelInsetTop(true);
			}
			if (right) {
				right_padding = config.getPixelInsetRight();
			}
			// a visible ad container already covers the bottom inset
			if (bottom && ad_height <= 0) {
				// Example: setBottomOnlyInsets with a 50 px ad container yields padding 0,0,0,0;
				// with the container GONE it yields 0,0,0 and the bottom inset from config.
				bottom_padding = config.getPixelInsetBottom();
			}

			if (useMargins == false) {
				view.setPadding(left_padding, top_padding, right_padding, bottom_padding);
			} else {
				// Margins are set only when the layout params support them; otherwise the call
				// changes nothing.
				if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
					params.setMargins(left_padding, top_padding, right_padding, bottom_padding);
				}
			}
		}
	}
}
