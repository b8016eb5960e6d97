package com.lorvavik.server.wol;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Wake-on-LAN: a magic packet (6 x 0xFF, then the MAC 16 times) sent by UDP to port 9 of the
 * address in the wol_ip setting, or to the broadcast address of the phone's network.
 */
public class WOLConnection {

	private static final String TAG = "WOLConnection";

	private static final String WOL_IP = "wol_ip";
	private static final String WOL_MAC = "wol_mac";
	private static final String WOL_AUTO = "wol_auto";

	private static final int PORT = 9;
	private static final String BROADCAST = "255.255.255.255";
	private static final String ARP_TABLE = "/proc/net/arp";

	/**
	 * Wakes the current server (the MAC in wol_mac).
	 */
	public static void sendWakeUpCommands(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		wakeUp(context, sp.getString(WOL_MAC, ""));
	}

	/**
	 * Wakes the current server on every start of the remote when the wol_auto setting is on.
	 */
	public static void sendAutoWakeUp(Context context) {
		if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(WOL_AUTO, false)) {
			sendWakeUpCommands(context);
		}
	}

	/**
	 * Sends the packet on a background thread. An empty or malformed MAC sends nothing.
	 */
	public static void wakeUp(Context context, String macAddress) {
		final byte[] mac = parseMac(macAddress);
		if (mac == null) {
			Log.w(TAG, "no valid MAC address: " + macAddress);
			return;
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		String ip = sp.getString(WOL_IP, "").trim();
		final String target = ip.length() > 0 ? ip : getBroadcastAddress(context);

		new Thread(new Runnable() {
			@Override
			public void run() {
				send(target, mac);
			}
		}).start();
	}

	/**
	 * The MAC the ARP table holds for ipAddress, e.g. "00:1a:2b:3c:4d:5e", or "" if unknown.
	 */
	public static String getHardwareAddress(String ipAddress) {
		if (ipAddress == null || ipAddress.trim().length() == 0) {
			return "";
		}
		String ip = ipAddress.trim();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new FileReader(ARP_TABLE));
			String line;
			// Columns: IP address, HW type, Flags, HW address, Mask, Device (first line is the
			// header).
			while ((line = br.readLine()) != null) {
				String[] cols = line.trim().split("\\s+");
				if (cols.length >= 4 && cols[0].equals(ip)) {
					String mac = cols[3];
					if (parseMac(mac) != null && !mac.equals("00:00:00:00:00:00")) {
						return mac;
					}
				}
			}
		} catch (Exception e) {
			// Not readable on newer systems.
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (Exception e) {
				}
			}
		}
		return "";
	}

	private static void send(String target, byte[] mac) {
		byte[] data = new byte[6 + 16 * mac.length];
		for (int i = 0; i < 6; i++) {
			data[i] = (byte) 0xff;
		}
		for (int i = 6; i < data.length; i += mac.length) {
			System.arraycopy(mac, 0, data, i, mac.length);
		}

		DatagramSocket socket = null;
		try {
			InetAddress address = InetAddress.getByName(target);
			socket = new DatagramSocket();
			socket.setBroadcast(true);
			socket.send(new DatagramPacket(data, data.length, address, PORT));
		} catch (Exception e) {
			Log.e(TAG, "wake up failed: " + target, e);
		} finally {
			if (socket != null) {
				socket.close();
			}
		}
	}

	/**
	 * 6 bytes from "00:1a:2b:3c:4d:5e", "00-1A-2B-3C-4D-5E" or "001a2b3c4d5e"; null otherwise.
	 */
	private static byte[] parseMac(String macAddress) {
		if (macAddress == null) {
			return null;
		}
		String hex = macAddress.replaceAll("[:\\-.\\s]", "");
		if (!hex.matches("[0-9a-fA-F]{12}")) {
			return null;
		}
		byte[] mac = new byte[6];
		for (int i = 0; i < 6; i++) {
			mac[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return mac;
	}

	/**
	 * The directed broadcast address of the Wi-Fi network, or 255.255.255.255 when it is unknown.
	 */
	private static String getBroadcastAddress(Context context) {
		try {
			WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			DhcpInfo dhcp = wm != null ? wm.getDhcpInfo() : null;
			if (dhcp != null && dhcp.ipAddress != 0 && dhcp.netmask != 0) {
				// DhcpInfo holds the addresses with the first octet in the lowest byte.
				int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
				return (broadcast & 0xff) + "." + ((broadcast >> 8) & 0xff) + "."
						+ ((broadcast >> 16) & 0xff) + "." + ((broadcast >> 24) & 0xff);
			}
		} catch (Exception e) {
		}
		return BROADCAST;
	}
}
