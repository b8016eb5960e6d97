package com.lorvavik.util.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.stub.ad.StandInAdView;
import com.lorvavik.util.R;
import com.lorvavik.util.ad.AdException;
import com.lorvavik.util.purchase.AbstractInAppPurchase;
import com.lorvavik.util.purchase.GooglePlayInAppPurchase;

import java.net.URLEncoder;

public class GooglePlayMarket extends AbstractMarket {

	private static final String MARKET_DETAILS = "market://details?id=%s";
	private static final String HTTP_DETAILS = "https://play.google.com/store/apps/details?id=%s";
	private static final String HTTP_MORE_APPS = "https://play.google.com/store/search?q=pub:%s&c=apps";
	// publisher name as used in the package names
	private static final String PUBLISHER = "lorvavik";

	@Override
	public boolean hasInAppPurchase() {
		return true;
	}

	@Override
	public AbstractInAppPurchase getInAppPurchase() {
		return GooglePlayInAppPurchase.getInstance();
	}

	/**
	 * The ad network is not part of this build: a plain stand-in banner takes the place of its
	 * view. The stand-in needs no ad key, so no {@link AdException} is thrown.
	 */
	@Override
	public void addAdvertisment(Activity activity, ViewGroup container) throws AdException {
		StandInAdView ad = new StandInAdView(activity);
		container.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setVisibility(View.VISIBLE);
	}

	@Override
	public String getMoreAppsLink(Context context) {
		return String.format(HTTP_MORE_APPS, encode(PUBLISHER));
	}

	@Override
	public String getHttpLinkToMarket(Context context, String packageName) {
		return String.format(HTTP_DETAILS, encode(packageName));
	}

	/**
	 * @return the store app's page first, the web page as fallback.
	 */
	@Override
	public Intent[] getIntent(Context context, String packageName) {
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(MARKET_DETAILS, encode(packageName))));
		Intent http = new Intent(Intent.ACTION_VIEW, Uri.parse(getHttpLinkToMarket(context, packageName)));
		if (!(context instanceof Activity)) {
			market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			http.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return new Intent[] { market, http };
	}

	@Override
	public int getIcon(Context context) {
		return R.drawable.ic_launcher;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
