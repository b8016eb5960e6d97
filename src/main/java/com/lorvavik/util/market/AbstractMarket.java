package com.lorvavik.util.market;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.lorvavik.util.ad.AdException;
import com.lorvavik.util.purchase.AbstractInAppPurchase;

import java.util.ArrayList;
import java.util.List;

/**
 * An app store: links to its pages, its in-app purchase and its advertisment.
 * The promo layout listeners are kept in one static list for all markets.
 */
public abstract class AbstractMarket {

	private static final List<IOnPromoLayoutChangedListener> listeners = new ArrayList<IOnPromoLayoutChangedListener>();

	public static void addListener(IOnPromoLayoutChangedListener l) {
		if (l != null && !listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public static void removeListener(IOnPromoLayoutChangedListener l) {
		listeners.remove(l);
	}

	/**
	 * Tells every registered listener the new height of the promo area.
	 */
	public static void promoLayoutChanged(int height) {
		// a copy, so a listener may unregister itself while being told
		for (IOnPromoLayoutChangedListener l : new ArrayList<IOnPromoLayoutChangedListener>(listeners)) {
			l.onPromoLayoutChanged(height);
		}
	}

	public abstract boolean hasInAppPurchase();

	public abstract AbstractInAppPurchase getInAppPurchase();

	/**
	 * Puts an advertisment into the container.
	 * 
	 * @throws AdException
	 *             if the advertisment cannot be set up (no ad key)
	 */
	public abstract void addAdvertisment(Activity activity, ViewGroup container) throws AdException;

	public abstract String getMoreAppsLink(Context context);

	public abstract String getHttpLinkToMarket(Context context, String packageName);

	/**
	 * @return intents that show the page of the package, the preferred one first.
	 */
	public abstract Intent[] getIntent(Context context, String packageName);

	/**
	 * @return a drawable resource id for dialogs about this market.
	 */
	public abstract int getIcon(Context context);

	/**
	 * Opens the page of this app, trying the intents of {@link #getIntent(Context, String)} in order.
	 */
	public void go(Context context) {
		for (Intent intent : getIntent(context, context.getPackageName())) {
			try {
				context.startActivity(intent);
				return;
			} catch (ActivityNotFoundException e) {
			}
		}
	}
}
