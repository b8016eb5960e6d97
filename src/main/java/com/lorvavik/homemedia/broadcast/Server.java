/*
 * Builds broadcast intents that ask for a power change or a player start. The power overloads
 * optionally add ip and port extras. power then attaches the Power value under the power command
 * key, and sendBroadCast sets the shared action and sends the intent. Overloads that omit ip or
 * port leave those extras absent.
 */
package com.lorvavik.homemedia.broadcast;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

public class Server {

	private static final String IP = "ip";
	private static final String PORT = "port";

	public static void shutdown(Context ctx, String ip, String port) {
		Intent intent = new Intent();
		intent.putExtra(IP, ip);
		intent.putExtra(PORT, port);
		power(ctx, intent, Power.SHUTDOWN);
	}
	
	/**
	 * The int port is sent as its decimal string, so receivers see the same extra type as with the
	 * String overload.
	 */
	public static void shutdown(Context ctx, String ip, int port) {
		shutdown(ctx, ip, Integer.toString(port));
	}

	public static void shutdown(Context ctx, String ip) {
		Intent intent = new Intent();
		intent.putExtra(IP, ip);
		power(ctx, intent, Power.SHUTDOWN);
	}

	public static void shutdown(Context ctx) {
		power(ctx, new Intent(), Power.SHUTDOWN);
	}

	public static void hibernate(Context ctx, String ip, String port) {
		Intent intent = new Intent();
		intent.putExtra(IP, ip);
		intent.putExtra(PORT, port);
		power(ctx, intent, Power.HIBERNATE);
	}
	
	public static void hibernate(Context ctx, String ip, int port) {
		hibernate(ctx, ip, Integer.toString(port));
	}

	public static void hibernate(Context ctx, String ip) {
		Intent intent = new Intent();
		intent.putExtra(IP, ip);
		power(ctx, intent, Power.HIBERNATE);
	}

	public static void hibernate(Context ctx) {
		power(ctx, new Intent(), Power.HIBERNATE);
	}

	public static void standby(Context ctx, String ip, String port) {
		Intent intent = new Intent();
		intent.putExtra(IP, ip);
		intent.putExtra(PORT, port);
		power(ctx, intent, Power.STANBY);
	}
	
	public static void standby(Context ctx, String ip, int port) {
		standby(ctx, ip, Integer.toString(port));
	}

	public static void standby(Context ctx, String ip) {
		Intent intent = new Intent();
		intent.putExtra(IP, ip);
		power(ctx, intent, Power.STANBY);
	}

	public static void standby(Context ctx) {
		power(ctx, new Intent(), Power.STANBY);
	}

	public static void startPlayer(Context ctx, String playerId) {
		Intent intent = new Intent();
		intent.putExtra(Commands.START.toString(), playerId);
		// The ip comes from the default shared preferences under the same ip key and is empty when
		// unset. No port is sent.
		intent.putExtra(IP, PreferenceManager.getDefaultSharedPreferences(ctx).getString(IP, ""));
		sendBroadCast(ctx, intent);
	}

	private static void power(Context ctx, Intent intent, Power power) {
		// The enum goes in as a Serializable extra, not as a string.
		intent.putExtra(Commands.POWER.toString(), power);
		sendBroadCast(ctx, intent);
	}
	
	private static void sendBroadCast(Context ctx, Intent intent) {
		// Every outgoing intent uses this one action, so a receiver filters on it and tells
		// commands apart by which extras are present.
		intent.setAction("lorvavik.homemedia");
		ctx.sendBroadcast(intent);
	}
}
