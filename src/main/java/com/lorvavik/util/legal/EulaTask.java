/*
 * An asynchronous task that builds a legal notice dialog in doInBackground and shows it in
 * onPostExecute. The text combines the legal notice, a more-apps link and the EULA formatted with
 * the uppercased app name from DialogUtil.getApplicationName, in the same layout that
 * DialogUtil.showLegalNotice uses.
 */
package com.lorvavik.util.legal;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorvavik.util.R;
import com.lorvavik.util.asynctask.MyAsyncTask;
import com.lorvavik.util.market.Market;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Locale;

public class EulaTask extends MyAsyncTask<Void, Void, Dialog> {
	/**
	 * Used for the layout inflater, string resources and the dialog builder.
	 */
	private Context context;

	public EulaTask(Context context) {
		this.context = context;
	}

	@Override
	protected Dialog doInBackground(Void... params) {
		boolean avail = false;
		String title = null;
		String content = null;
		try {
			// Exceptions from the licence lookup are printed and ignored, leaving title null.
			title = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// MANUALLY BUILD THE DIALOG BOX TO LINK THE URLS CLICKABLE

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog, null);
		TextView tv = (TextView) layout.findViewById(R.id.content);
		// Same HTML structure as the first sections of DialogUtil.showLegalNotice, with clickable
		// links enabled below.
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
				.append(String.format(context.getString(R.string.eula_content), DialogUtil.getApplicationName(context).toUpperCase(Locale.getDefault())))
				.append("</p>")
				.append(
						title != null && avail ? "<h1>" + title + "</h1><p>" + content + "</p>" : "").toString()));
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
		// The dialog is only created here; showing it is left to onPostExecute.
		AlertDialog alertDialog = builder.create();
		return alertDialog;
	}

	@Override
	protected void onPostExecute(Dialog result) {
		// Skips a null result; as shown, doInBackground returns a created dialog unless it throws.
		if (result != null) {
			result.show();
		}
	}
}
