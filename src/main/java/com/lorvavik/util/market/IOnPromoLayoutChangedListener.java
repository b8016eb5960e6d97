package com.lorvavik.util.market;

/**
 * Told when the height of the promo (ad) area changes.
 */
public interface IOnPromoLayoutChangedListener {
	public void onPromoLayoutChanged(int height);
}
