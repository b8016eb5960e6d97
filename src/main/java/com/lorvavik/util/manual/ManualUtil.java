package com.lorvavik.util.manual;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvavik.util.app.AppUtil;

import java.net.URLEncoder;

/**
 * Intents for help with setting up the PC server: the online manual and a mail to support.
 */
public class ManualUtil {

	// placeholder addresses, like the promo server in FragmentSettingsPremium
	private static final String MANUAL_URL = "http://www.manual-server.example/manual?package=%s";
	private static final String SUPPORT_MAIL = "support@manual-server.example";

	/**
	 * @return an intent that opens the manual of this app in the browser.
	 */
	public static Intent getManualBrowserIntent(Context context) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(MANUAL_URL, encode(context.getPackageName()))));
	}

	/**
	 * @return a mail intent to support; the subject names the app and its version.
	 */
	public static Intent getManualMailIntent(Context context) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + SUPPORT_MAIL));
		intent.putExtra(Intent.EXTRA_SUBJECT, AppUtil.getTitle(context) + " v." + AppUtil.getVersionName(context));
		return intent;
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}
}
