package com.lorvavik.util.market;

import android.content.Context;

/**
 * Static access to the market this app is distributed through.
 */
public class Market {

	private static AbstractMarket market;

	/**
	 * @return the market, never null.
	 */
	public static AbstractMarket getMarket(Context context) {
		if (market == null) {
			market = new GooglePlayMarket();
		}
		return market;
	}

	public static String getMoreAppsLink(Context context) {
		return getMarket(context).getMoreAppsLink(context);
	}

	/**
	 * Opens the market page of this app.
	 */
	public static void go(Context context) {
		getMarket(context).go(context);
	}
}
