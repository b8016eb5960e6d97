/*
 * Builds the premium settings screen, where one preference starts the market's in-app purchase and
 * the other takes a promotional code and checks it with a remote server. A click on the promo
 * preference stops early if the user is already premium or offline; otherwise it opens a text
 * dialog whose OK button starts CheckPromoCodeTask. That task runs an HTTP request in the
 * background, and onPostExecute maps the returned status to a success, not-found, expired or
 * server-unreachable dialog. The last code entered is kept in a static field so the input dialog
 * is pre-filled whenever it reopens. The success path stores the voucher unlock through
 * PurchaseUtil before showing its dialog.
 */
package com.lorvavik.util.promo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.EditText;

import com.lorvavik.util.R;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.market.AbstractMarket;
import com.lorvavik.util.market.Market;
import com.lorvavik.util.purchase.PurchaseUtil;
import com.lorvavik.util.toast.Toaster;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

@SuppressWarnings("deprecation")
public class FragmentSettingsPremium extends PreferenceFragment {
	/**
	 * These keys must match the preference keys in R.xml.settings_premium, or findPreference
	 * returns null and the listener setup below fails.
	 */
	private static final String PREMIUM_UPGRADE = "premium_upgrade";
	private static final String PROMOTIONAL_CODE = "promo_code";
	/**
	 * The first %s takes the URL-encoded promo code and the second takes the encoded package name,
	 * in that order.
	 */
	private static final String PROMO_SERVER = "http://www.promo-server.example/promo?code=%s&package=%s";
	/**
	 * This field is static, so every instance of this fragment shares it; it holds the last
	 * cleaned code and stays null until OK is first pressed.
	 */
	private static String code = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_premium);
		final AbstractMarket m = Market.getMarket(getActivity());
		Preference premium = findPreference(PREMIUM_UPGRADE);
		// The preference is disabled when there is no market or the market has no in-app purchase,
		// so the click listener below only runs with a usable m.
		premium.setEnabled(m != null && m.hasInAppPurchase());
		premium.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				m.getInAppPurchase().purchase(getActivity());
				return false;
			}
		});

		Preference promo = findPreference(PROMOTIONAL_CODE);
		promo.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The premium check comes first, so a premium user gets the already-owned toast
				// even when offline.
				if (PurchaseUtil.isPremium(getActivity())) {
					Toaster.toast(getActivity(), R.string.already_own);
				} else if (isNetworkAvailable(getActivity())) {
					showPromoCodeDialog(getActivity());
				} else {
					Toaster.toast(getActivity(), R.string.no_connection);
				}
				return false;
			}
		});
	}

	private boolean isNetworkAvailable(Activity activity) {
		ConnectivityManager connectivityManager = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// This only checks that a default network exists, not that it is connected.
		return activeNetworkInfo != null;
	}

	private void showPromoCodeDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.promo_code);
		builder.setIcon(R.drawable.ic_action_voucher);
		final EditText et = new EditText(activity);
		et.setLines(1);
		et.setMaxLines(1);
		et.setSingleLine();
		// Re-entering after a rejected or failed code shows the previous text instead of an empty
		// field.
		if (code != null) {
			et.setText(code);
		}
		builder.setView(et);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Percent signs are removed, then spaces are trimmed and the text is
						// lower-cased, so " AB%c1 " becomes "abc1"; the result is also kept in the
						// static field for the next pre-fill.
						code = et.getText().toString().replace("%", "").trim()
								.toLowerCase();
						checkPromoCode(activity, code);
					}
				});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void checkPromoCode(final Activity activity, final String code) {
		// A new task object is built for each check, so Try again from the server dialog starts a
		// fresh request.
		new CheckPromoCodeTask(activity, code).executeSafe();
	}

	private void showServerNotAvailableDialog(final Activity activity,
			final String code) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.promo_server_not_reachable);
		builder.setMessage(R.string.promo_server_not_reachable_text);
		builder.setIcon(R.drawable.ic_action_alert_error);
		builder.setPositiveButton(R.string.try_again,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Try again resends the same code without reopening the input dialog.
						checkPromoCode(activity, code);
					}
				});
		builder.create().show();

	}

	private void showExpiredDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.promo_code_expired);
		builder.setIcon(R.drawable.ic_action_alert_error);
		final AbstractMarket m = Market.getMarket(activity);

		// show buy button if possible
		if (m.hasInAppPurchase()) {
			builder.setPositiveButton(R.string.buy,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							m.getInAppPurchase().purchase(activity);
							dialog.dismiss();
						}
					});
		} else {
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
		}
		builder.create().show();

	}

	private void showNotFoundDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.promo_code_not_valid);
		builder.setIcon(R.drawable.ic_action_alert_error);
		final AbstractMarket m = Market.getMarket(activity);
		builder.setPositiveButton(R.string.try_again,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						// This reopens the input dialog, pre-filled with the rejected code from
						// the static field.
						showPromoCodeDialog(activity);
						dialog.dismiss();
					}
				});

		// show negative button if possible
		if (m.hasInAppPurchase()) {
			builder.setNegativeButton(R.string.buy,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							m.getInAppPurchase().purchase(activity);
							dialog.dismiss();
						}
					});
		}
		builder.create().show();
	}

	private void showSuccessDialog(final Activity activity,
			String usedCode) {
		// The unlock is stored before the dialog appears, so it holds even if the dialog is
		// dismissed; PurchaseUtil only shows an error toast for packages not allowed voucher
		// unlocks.
		PurchaseUtil.unlockPremiumWitchVoucher(activity, usedCode);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.premium_unlocked);
		builder.setIcon(R.drawable.ic_action_voucher);
		final AbstractMarket m = Market.getMarket(activity);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(R.string.more_apps,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						Intent i = new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(m.getMoreAppsLink(activity)));
						startActivity(i);
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * The task takes an activity and a code, sends them to the promo server off the UI thread, and
	 * turns the result into one of the dialogs above.
	 */
	private class CheckPromoCodeTask extends
			MyAsyncTask<Void, Void, Integer> {
		/**
		 * These HTTP statuses are matched in onPostExecute; any other value, including -1, leads
		 * to the server-unreachable dialog.
		 */
		private static final int OK = 200;
		private static final int FORBIDDEN = 403;
		private static final int NOT_FOUND = 404;
		private ProgressDialog pd;
		/**
		 * This field shadows the outer static code; it is the value sent to the server and
		 * reported on success.
		 */
		private String code = "";
		private Activity activity;

		public CheckPromoCodeTask(final Activity activity, final String code) {
			this.code = code;
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			// The progress dialog appears before the request and is dismissed only after the
			// result dialog is shown.
			pd = new ProgressDialog(activity);
			pd.show();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			HttpURLConnection conn = null;
			InputStream is = null;
			// There are up to five attempts; an attempt that throws an exception other than
			// FileNotFoundException falls through the finally block into the next attempt.
			for (int x = 0; x < 5; x++) {
				try {
					String urlString = String.format(PROMO_SERVER, encode(code),
							encode(activity.getPackageName()));
					URL url = new URL(urlString);
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestProperty("Connection", "close");
					// Only the connect phase is limited, to 1000 ms; reading uses the connection's
					// default timeout.
					conn.setConnectTimeout(1000);
					is = conn.getInputStream();
					int responseCode = conn.getResponseCode();
					// getResponseCode returns -1 when the reply is not valid HTTP, and such an
					// attempt is retried.
					if (responseCode >= 0) {
						return responseCode;
					}
				} catch (FileNotFoundException fefe) {
					// HttpURLConnection throws FileNotFoundException for a missing resource, which
					// maps straight to NOT_FOUND without retrying.
					return NOT_FOUND;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The finally block also runs after each return, so every attempt closes its
					// stream and disconnects.
					try {
						is.close();
					} catch (Exception e) {
					}
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
			// This is reached only after five failed attempts.
			return -1;
		}
		
		/**
		 * Encoding turns "a b&c" into "a+b%26c"; if encoding throws, the input is returned
		 * unchanged.
		 */
		private String encode(String s) {
			try {
				s = URLEncoder.encode(s, "UTF-8");
			} catch (Exception e) {
			}
			return s;
		}

		@Override
		protected void onPostExecute(Integer statusCode) {
			switch (statusCode) {
			case OK:
				showSuccessDialog(activity, code);
				break;

			case NOT_FOUND:
				showNotFoundDialog(activity);
				break;

			case FORBIDDEN:
				showExpiredDialog(activity);
				break;

			default:
				showServerNotAvailableDialog(activity, code);
				break;
			}
			// Exceptions from dismissing the progress dialog are ignored.
			try {
				pd.dismiss();
			} catch (Exception e) {
			}
		}
	}
}
