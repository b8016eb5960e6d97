package com.lorvavik.util.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.Locale;

public class WiFiUtil {

	private static WifiManager getWifiManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/**
	 * @return the device's Wi-Fi IPv4 address with the first octet in the lowest byte
	 *         (0x0501A8C0 is 192.168.1.5), 0 if there is none.
	 */
	public static int getIPAddress(Context context) {
		WifiManager wm = getWifiManager(context);
		WifiInfo info = wm != null ? wm.getConnectionInfo() : null;
		return info != null ? info.getIpAddress() : 0;
	}

	/**
	 * @return the Wi-Fi IPv4 address as dotted text, "0.0.0.0" if there is none.
	 */
	public static String getReadableIPAddress(Context context) {
		int ip = getIPAddress(context);
		return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xFF, (ip >> 8) & 0xFF, (ip >> 16) & 0xFF, (ip >> 24) & 0xFF);
	}

	/**
	 * @return true if the device is connected to a Wi-Fi network.
	 */
	@SuppressWarnings("deprecation")
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;
		return info != null && info.isConnected();
	}

	/**
	 * Switches Wi-Fi on or off.
	 */
	@SuppressWarnings("deprecation")
	public static void setEnabled(Context context, boolean enabled) {
		WifiManager wm = getWifiManager(context);
		if (wm != null) {
			wm.setWifiEnabled(enabled);
		}
	}
}
