/*
 * Static helpers that show the app's dialogs and launch other apps' activities: a per-version EULA
 * prompt, a legal notice, a rate prompt and an offer to download an app that is not installed.
 * State lives in the default SharedPreferences. Accepting the EULA stores a flag keyed by version
 * name and a timestamp keyed by version code. showRateDialog reads that timestamp and sets its own
 * flag keyed by version code, so the rate prompt can only appear after the EULA was accepted for
 * the current version code. Launch failures go to showNotInstalledDialog, which can finish the
 * calling Activity.
 */
package com.lorvavik.util.legal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvavik.util.R;
import com.lorvavik.util.app.AppUtil;
import com.lorvavik.util.market.AbstractMarket;
import com.lorvavik.util.market.Market;
import com.lorvavik.util.view.StarView;

import java.lang.reflect.Method;
import java.util.Locale;

public class DialogUtil {

	private static boolean show = true;
	
	/**
	 * Shows the EULA dialog if it has not been accepted for this version yet.
	 */
	public static void showEULA(final Context context) {
		// The key contains the version name, so a new version name brings the prompt back even if
		// an earlier version was accepted.
		if (!isEulaAccepted(context)) {
			// MANUALLY BUILD THE EULA DIALOG BOX TO LINK THE URLS CLICKABLE
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.dialog, null);
			TextView tv = (TextView) layout.findViewById(R.id.content);
			// eula_content is a format string whose placeholder takes the uppercased app label;
			// Html.fromHtml turns its markup and anchors into styled text.
			tv.setText(Html.fromHtml(String.format(context.getString(R.string.eula_content), getApplicationName(context).toUpperCase(Locale.getDefault()))));
			// Without LinkMovementMethod the anchors would render but not respond to taps.
			tv.setMovementMethod(LinkMovementMethod.getInstance());

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle(context.getString(R.string.eula_title));
			builder.setView(layout);
			builder.setPositiveButton(context.getString(R.string.accept), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// acceptEula persists the flag and the timestamps; the AlertDialog closes
					// itself after a button click.
					acceptEula(context);

				}
			});
			builder.setNegativeButton(context.getString(R.string.decline), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					show = true;
					// The context is cast to Activity here, so showEULA must be given an Activity;
					// declining closes it.
					dialog.cancel();
					((Activity) context).finish();
				}
			});
			AlertDialog alertDialog = builder.create();
			// Not cancelable, so the back key cannot skip the choice and only the two buttons
			// close the dialog.
			alertDialog.setCancelable(false);
			// Any exception from show is swallowed; nothing is stored, so the prompt returns on
			// the next call.
			try {
				alertDialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Key prefix for the EULA flag, e.g. "eula" + "1.2" gives the key "eula1.2".
	 */
	private static String EULA = "eula";

	/**
	 * Checks if EULA is accepted.
	 */
	public static boolean isEulaAccepted(final Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Returns false when the key was never written.
		return prefs.getBoolean(EULA + AppUtil.getVersionName(ctx), false);
	}

	/**
	 * Stores EULA agreement in preferences.
	 */
	private static void acceptEula(final Context ctx) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
		// Mark EULA as AGREED
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(EULA + AppUtil.getVersionName(ctx), true);
		// commit writes synchronously, so the flag is stored before the timestamps below.
		editor.commit();

		// Records the acceptance time under "accept" + version code, which starts the three-day
		// delay checked by showRateDialog.
		saveAccept(ctx);
		prefs.edit().putLong("accept-memes" + AppUtil.getVersionName(ctx), System.currentTimeMillis()).commit();
	}

	/**
	 * Shows the Legal notice to the user
	 */
	public static void showLegalNotice(final Context context) {
		// A Handler created with no Looper argument binds to the calling thread's Looper, so this
		// must be called on a thread that has one, such as the main thread; posting defers the
		// build until the current message is handled.
		Handler handler = new Handler();
		handler.post(new Runnable() {

			public void run() {
				// MANUALLY BUILD THE DIALOG BOX TO LINK THE URLS CLICKABLE
				String title = null;
				String content = null;
				// Reflection lets this run when the Play services class is absent. A missing class
				// or method, or a null result failing at toString, is caught, and title and
				// content both stay null.
				try {
					Class<?> gpsutil = Class.forName("com.google.android.gms.common.GooglePlayServicesUtil");
					Method m = gpsutil.getMethod("getOpenSourceSoftwareLicenseInfo", new Class[] { Context.class });
					Object s = m.invoke(null, context);
					content = s.toString();
					title = context.getString(R.string.legal_google_play_service);
				} catch (Exception e) {
					e.printStackTrace();
				}
				String aaTitle = context.getString(R.string.img_title);
				String aaContent = context.getString(R.string.img_aa);
				// Each link's URL is used both as the href and as the visible text.
				aaContent += "<a href=\"" + context.getString(R.string.img_aa_link) + "\">" + context.getString(R.string.img_aa_link) + "</a><br/>";
				aaContent += context.getString(R.string.img_content);
				aaContent += "<a href=\"" + context.getString(R.string.img_content_link) + "\">" + context.getString(R.string.img_content_link) + "</a>";

				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.dialog, null);
				TextView tv = (TextView) layout.findViewById(R.id.content);
				// Sections in order: legal notice, more-apps link, EULA, image credits, and the
				// Play services licences only when both title and content were found.
				tv.setText(Html.fromHtml(new StringBuilder()
						.append("<p>")
						.append(context.getString(R.string.legal_notice_content))
						.append("</p>")
						.append("<p>")
						.append(String.format("<a href='%s'>" + context.getString(R.string.more_apps) + "</a>", Market.getMoreAppsLink(context)))
						.append("</p>")
						.append("<h1>")
						.append(context.getString(R.string.eula_title))
						.append("</h1>")
						.append("<p>")
						.append(String.format(context.getString(R.string.eula_content), getApplicationName(context).toUpperCase(Locale.getDefault())))
						.append("</p>")
						.append("<h1>")
						.append(aaTitle)
						.append("</h1>")
						.append("<p>")
						.append(aaContent)
						.append("</p>")
						.append(
								title != null && content != null ? "<h1>" + title + "</h1><p>" + content + "</p>" : "").toString()));
				tv.setMovementMethod(LinkMovementMethod.getInstance());
				tv.setLinksClickable(true);

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle(context.getString(R.string.legal_notice_title));
				builder.setView(layout);
				builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.cancel();
					}
				});
				builder.show();
			}
		});
	}

	protected static String getApplicationName(final Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		ApplicationInfo ai = null;
		try {
			ai = pm.getApplicationInfo(ctx.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {

		}
		// Falls back to "(unknown)" when the package lookup fails.
		String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "(unknown)");
		return applicationName;

	}

	/**
	 * Milliseconds per day: 24 * 60 * 60 * 1000 = 86,400,000.
	 */
	private static final long day = 24 * 60 * 60 * 1000;

	public static void showRateDialog(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final long now = System.currentTimeMillis();
		final long accept = getAccept(context);
		final boolean rate = prefs.getBoolean("rate" + AppUtil.getVersionCode(context), false);
		// Example: acceptance stored at time T; at T + 2 days, now - accept = 172,800,000, which
		// is not above 3 * day = 259,200,000, so nothing is shown; at T + 4 days the dialog
		// appears. accept is 0 when no timestamp exists for this version code.
		if (!rate && accept > 0 && now - accept > 3 * day) {
			// MANUALLY BUILD THE RATE DIALOG BOX TO LINK THE URLS CLICKABLE
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			View layout = inflater.inflate(R.layout.dialog_rate, null);
			TextView tv = (TextView) layout.findViewById(R.id.content);
			StarView[] sv = {
					(StarView) layout.findViewById(R.id.starView0),
					(StarView) layout.findViewById(R.id.starView1),
					(StarView) layout.findViewById(R.id.starView2),
					(StarView) layout.findViewById(R.id.starView3),
					(StarView) layout.findViewById(R.id.starView4) };
			// All five stars are drawn filled.
			for (StarView s : sv) {
				s.setFilled(true);
			}

			tv.setText(context.getString(R.string.rate_content));
			tv.setMovementMethod(LinkMovementMethod.getInstance());

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setIcon(R.drawable.ic_launcher);
			// Title reads rate_title, the app title, then "v." and the version name.
			builder.setTitle(context.getString(R.string.rate_title) + " " + AppUtil.getTitle(context) + " v." + AppUtil.getVersionName(context));
			builder.setView(layout);
			builder.setPositiveButton(context.getString(android.R.string.yes), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// Refreshes the timestamp, then passes the context to the market object chosen
					// by Market.getMarket.
					saveAccept(context);

					Market.getMarket(context).go(context);
				}
			});
			builder.setNegativeButton(context.getString(android.R.string.no), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					// Declining only refreshes the timestamp.
					saveAccept(context);
				}
			});
			AlertDialog alertDialog = builder.create();
			alertDialog.setCancelable(false);
			alertDialog.show();
			// Set as soon as the dialog is shown, before any answer, so the prompt appears at most
			// once per version code whatever the user picks.
			prefs.edit().putBoolean("rate" + AppUtil.getVersionCode(context), true).commit();
		}
	}

	private static void saveAccept(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Overwrites any earlier timestamp for this version code.
		prefs.edit().putLong("accept" + AppUtil.getVersionCode(context), System.currentTimeMillis()).commit();
	}

	private static Long getAccept(final Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Boxed Long; a missing key yields 0, which fails the accept > 0 check in showRateDialog.
		return prefs.getLong("accept" + AppUtil.getVersionCode(context), 0);
	}

	/**
	 * Start External Application.
	 * 
	 * @param packageName
	 * @param clazz
	 * @param context
	 * @param finish
	 */
	public static boolean startExternalActivity(String packageName, String clazz, final Context context, boolean finish) {
		// Trimmed before use; a null argument throws NullPointerException here.
		packageName = packageName.trim();
		clazz = clazz.trim();
		boolean success = startExternalActivity(packageName, clazz, context);
		if (!success) {
			// Only the package name is passed on, because the market link is built from it.
			showNotInstalledDialog(context, packageName, finish);
		}
		return success;
	}

	/**
	 * 
	 * @param packageNameAndClasses
	 *            All names in list are tried before showing the dialog
	 * @param context
	 * @param finish
	 */
	public static boolean startExternalActivity(String install, final Context context, boolean finish, String... packageNameAndClasses) {
		boolean found = false;
		for (String s : packageNameAndClasses) {
			s = s.trim();
			String clazz = s;
			// Each entry is a fully qualified class name; its package is the text before the last
			// dot, e.g. "a.b.Main" gives "a.b". An entry with no dot throws
			// StringIndexOutOfBoundsException.
			String packageName = s.substring(0, s.lastIndexOf("."));
			// Stops at the first entry that starts; an empty list leaves found false and leads to
			// the dialog.
			found = startExternalActivity(packageName, clazz, context);
			if (found) {
				break;
			}
		}
		if (!found) {
			// install is also a class name; its package is derived the same way and offered for
			// download.
			showNotInstalledDialog(context, install.substring(0, install.lastIndexOf(".")), finish);
		}
		return found;
	}

	/**
	 * Start External an App.
	 * 
	 * @param packageName
	 * @param clazz
	 * @param context
	 */
	public static boolean startExternalActivity(String packageName, String clazz, final Context context) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		// NEW_TASK allows starting from a context that is not an Activity; the explicit component
		// targets one exact class.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setComponent(new ComponentName(packageName, clazz));
		try {
			context.startActivity(intent);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 
	 * @param context
	 * @param packageName
	 * @param finish
	 */
	private static void showNotInstalledDialog(final Context context, final String packageName, final boolean finish) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		final AbstractMarket market = Market.getMarket(context);
		// The icon comes from the market selected for this context.
		builder.setIcon(market.getIcon(context));
		builder.setTitle(R.string.application_not_installed);
		builder.setMessage(R.string.download_from_market);

		builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				// A failure to open the market link is ignored; the dialog is still cancelled
				// below.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(market.getHttpLinkToMarket(context, packageName)));
				try {
					context.startActivity(browserIntent);
				} catch (Exception e) {

				}
				// cancel rather than dismiss, so the cancel listener runs.
				dialog.cancel();
			}
		});

		builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(final DialogInterface dialog, final int which) {
				dialog.cancel();
			}
		});

		final Dialog dialog = builder.create();
		// Both buttons and the back key end in cancel, so finish applies however the dialog
		// closes; context must be an Activity when finish is true.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(final DialogInterface dialog) {
				if (finish) {
					((Activity) context).finish();
				}
			}
		});
		dialog.show();
	}

}
