/*
 * STAND-IN for com.google.android.gms.common.GooglePlayServicesUtil (Google Play services client
 * library; not part of this build). Like the real method when the services are not present on
 * the device, it returns null; DialogUtil and EulaTask then leave the services' licence section out.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {

	/**
	 * @return null: Google Play services are not present.
	 */
	public static String getOpenSourceSoftwareLicenseInfo(Context context) {
		return null;
	}
}
