package com.lorvavik.util.market;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvavik.stub.ad.StandInAdView;
import com.lorvavik.util.R;
import com.lorvavik.util.activity.AbstractAdFragmentActivity;
import com.lorvavik.util.activity.AbstractAdPreferenceActivity;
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
	 * view. Below it the app's own row offers removing the ad (R.id.remove_ad) and more apps
	 * (R.id.more_ad); a tap goes to the activity's onClick(View), as a layout's android:onClick
	 * would. The stand-in needs no ad key, so no {@link AdException} is thrown.
	 */
	@Override
	public void addAdvertisment(Activity activity, ViewGroup container) throws AdException {
		LinearLayout promo = new LinearLayout(activity);
		promo.setOrientation(LinearLayout.VERTICAL);
		promo.addView(new StandInAdView(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout row = new LinearLayout(activity);
		row.addView(button(activity, R.id.remove_ad, R.string.premium_upgrade), new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(button(activity, R.id.more_ad, R.string.more_apps), new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		promo.addView(row);
		container.addView(promo, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		container.setVisibility(View.VISIBLE);
	}

	private static Button button(final Activity activity, int id, int text) {
		Button b = new Button(activity);
		b.setId(id);
		b.setText(text);
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity instanceof AbstractAdFragmentActivity) {
					((AbstractAdFragmentActivity) activity).onClick(v);
				} else if (activity instanceof AbstractAdPreferenceActivity) {
					((AbstractAdPreferenceActivity) activity).onClick(v);
				}
			}
		});
		return b;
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
