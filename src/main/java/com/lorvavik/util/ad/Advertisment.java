/*
 * Static helpers that fill or empty the activity's R.id.adContainer and report the resulting
 * promo-area height to AbstractMarket listeners. add clears the container and, unless the app
 * counts as pro, asks the current market to place an ad in it, notifying listeners before and
 * after; remove empties and hides the container and reports 0. The container found by the latest
 * call is kept in the shared static vg.
 */
package com.lorvavik.util.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvavik.util.R;
import com.lorvavik.util.market.AbstractMarket;
import com.lorvavik.util.market.Market;
import com.lorvavik.util.purchase.PurchaseUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * some static methods to use advertisements
 */
public class Advertisment {

	private static ViewGroup vg;
	// packages that count as pro versions without a purchase
	private final static Map<String, Boolean> map = new HashMap<String, Boolean>() {
		{
			put("lorvavik.foobar.pro.mote", true);
			put("lorvavik.remote.winput.pro", true);
			put("example.media.mote", true);
			put("lorvavik.remote.aimp.pro", true);
			put("example.vlc.pro.mote", true);
			put("at.lorvavik.remote.xbmc.pro", true);
			put("lorvavik.remote.win.pro", true);
			put("at.lorvavik.win.remote", true);
			put("lorvavik.remote.wmp.pro", true);
			put("at.lorvavik.homemedia", true);
			put("com.lorvavik.piranha.deals", true);
			put("com.lorvavik.adventskalender", true);
			put("lorvavik.homemedia.pro", true);
			put("at.lorvavik.homescreen.util", true);
			put("at.lorvavik.free.books.pro", true);
			put("com.lorvavik.homescreen", true);
			put("com.lorvavik.remote.win.filemanager", true);
		}
	};

	/**
	 * adds advertisment to any activity, but <b>just if</b> activity holds a
	 * view with the id R.id.adContainer and is not a pro version.<br>
	 * 
	 * @param activity
	 */
	public static void add(Activity activity) {
		AbstractMarket m = Market.getMarket(activity);
		vg = (ViewGroup) activity.findViewById(R.id.adContainer);

		if (vg != null) {
			vg.removeAllViews();
		}

		// With no container or a pro version, listeners are told the promo area has height 0.
		if (vg != null && isProVersion(activity) == false) {
			vg.removeAllViews();
			AbstractMarket.promoLayoutChanged(vg.getHeight());

			try {
				m.addAdvertisment(activity, vg);
				AbstractMarket.promoLayoutChanged(vg.getHeight());
			} catch (AdException e) {
				// AdException always carries the same fixed message, so the toast text does not
				// vary.
				Toast.makeText(activity, e.getMessage(), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			AbstractMarket.promoLayoutChanged(0);
		}
	}

	public static boolean isProVersion(Context c) {
		if (PurchaseUtil.isPremiumWithVoucher(c)) {
			return true;
		}

		// Packages absent from the map give false; listed ones return their stored value.
		return map.get(c.getPackageName()) == null ? false : map.get(c
				.getPackageName());
	}

	/**
	 * removes advertisment framelayouts
	 * 
	 * @param activity
	 */
	public static void remove(Activity activity) {
		vg = (ViewGroup) activity.findViewById(R.id.adContainer);
		if (vg != null) {
			vg.removeAllViews();
			// GONE makes TranslucentUtil treat the ad height as 0, so bottom insets apply again.
			vg.setVisibility(View.GONE);

			Market.getMarket(activity);
			AbstractMarket.promoLayoutChanged(0);
		}
	}
}
