package com.lorvavik.util.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvavik.util.R;

public class AppUtil {

	/**
	 * Values of {@link #getDevice(Context)}: 0 or less is a smartphone, above 0 a tablet.
	 */
	public static final int SMARTPHONE = 0;
	public static final int TABLET = 1;

	private static final int TABLET_MIN_WIDTH_DP = 600;

	private static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * @return the version name, or "" if it cannot be read.
	 */
	public static String getVersionName(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null && info.versionName != null ? info.versionName : "";
	}

	/**
	 * @return the version code, or 0 if it cannot be read.
	 */
	@SuppressWarnings("deprecation")
	public static int getVersionCode(Context context) {
		PackageInfo info = getPackageInfo(context);
		return info != null ? info.versionCode : 0;
	}

	/**
	 * @return the application label.
	 */
	public static String getTitle(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * @return the action bar height of the context's theme in pixels, 0 if the theme has none.
	 */
	public static int getActionBarHeight(Context context) {
		TypedValue tv = new TypedValue();
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			return TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
		}
		return 0;
	}

	/**
	 * @return the status bar height in pixels, 0 if the platform does not define it.
	 */
	public static int getStatusBarHeight(Context context) {
		Resources res = context.getResources();
		int id = res.getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	/**
	 * @return {@link #TABLET} if the smallest screen width is at least 600dp, else {@link #SMARTPHONE}.
	 */
	public static int getDevice(Context context) {
		Configuration config = context.getResources().getConfiguration();
		return config.smallestScreenWidthDp >= TABLET_MIN_WIDTH_DP ? TABLET : SMARTPHONE;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Shows every entry of R.array.version_codes with the text at the same index of
	 * R.array.version_changelog and, if not empty, R.array.version_changelog_extra.
	 */
	public static void showVersionHistory(Activity activity) {
		Resources res = activity.getResources();
		String[] codes = res.getStringArray(R.array.version_codes);
		String[] changelog = res.getStringArray(R.array.version_changelog);
		String[] extra = res.getStringArray(R.array.version_changelog_extra);

		int padding = dp(activity, 16);
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setPadding(padding, padding / 2, padding, padding / 2);

		for (int i = 0; i < codes.length; i++) {
			TextView version = new TextView(activity);
			version.setTypeface(Typeface.DEFAULT_BOLD);
			version.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			version.setPadding(0, padding / 2, 0, 0);
			version.setText(codes[i]);
			list.addView(version);

			StringBuilder text = new StringBuilder();
			if (i < changelog.length && changelog[i] != null) {
				text.append(changelog[i].trim());
			}
			if (i < extra.length && extra[i] != null && extra[i].trim().length() > 0) {
				if (text.length() > 0) {
					text.append('\n');
				}
				text.append(extra[i].trim());
			}
			if (text.length() > 0) {
				TextView content = new TextView(activity);
				content.setText(text.toString());
				list.addView(content);
			}
		}

		ScrollView scroll = new ScrollView(activity);
		scroll.addView(list);

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(getTitle(activity) + " v." + getVersionName(activity));
		builder.setView(scroll);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	private static int dp(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
