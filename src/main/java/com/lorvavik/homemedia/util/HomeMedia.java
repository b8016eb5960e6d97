/*
 * Broadcasts power and player commands to HomeMedia. Each power overload builds an intent that
 * carries the ip and port only when they are given, then passes it to power(), which adds the
 * Power constant under the "power" key. power() then hands the intent to sendBroadCast, which sets
 * the action and sends it. startPlayer builds its intent separately and reads the ip from the
 * default shared preferences instead of taking it as an argument.
 */
package com.lorvavik.homemedia.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.example.homemedialib.R;

/**
 * Sends power and player commands as broadcasts with action "lorvavik.homemedia". The ip and port
 * travel as string extras under the keys "ip" and "port".
 */
public class HomeMedia {
    private static final String IP = "ip";
    private static final String PORT = "port";
    private static final String HOMEMEDIA = "lorvavik.homemedia";

    public static void shutdown(Context ctx, String ip, String port){
        Intent intent = new Intent();
        intent.putExtra(IP, ip);
        intent.putExtra(PORT, port);
        power(ctx, intent, Power.SHUTDOWN);
    }

    /**
     * The int port is turned into text so that the receiver always sees the port as a string
     * extra. For example, 8080 becomes "8080".
     */
    public static void shutdown(Context ctx, String ip, int port){
        shutdown(ctx, ip, Integer.toString(port));
    }
    /**
     * With no port argument, the intent has no "port" extra at all, rather than an empty one.
     */
    public static void shutdown(Context ctx, String ip){
        Intent intent = new Intent();
        intent.putExtra(IP, ip);
        power(ctx, intent, Power.SHUTDOWN);
    }

    /**
     * Neither an ip nor a port extra is set, so only the action and the power extra are sent.
     */
    public static void shutdown(Context ctx){
        power(ctx, new Intent(), Power.SHUTDOWN);
    }

    public static void hibernate(Context ctx, String ip, String port){
        Intent intent = new Intent();
        intent.putExtra(IP, ip);
        intent.putExtra(PORT, port);
        power(ctx, intent, Power.HIBERNATE);
    }

    public static void hibernate(Context ctx, String ip, int port){
        hibernate(ctx, ip, Integer.toString(port));
    }

    public static void hibernate(Context ctx, String ip){
        Intent intent = new Intent();
        intent.putExtra(IP, ip);
        power(ctx, intent, Power.HIBERNATE);
    }

    public static void hibernate(Context ctx){
        power(ctx, new Intent(), Power.HIBERNATE);
    }

    public static void standby(Context ctx, String ip, String port){
        Intent intent = new Intent();
        intent.putExtra(IP, ip);
        intent.putExtra(PORT, port);
        power(ctx, intent, Power.STANBY);
    }

    public static void standby(Context ctx, String ip, int port){
        standby(ctx, ip, Integer.toString(port));
    }

    public static void standby(Context ctx, String ip){
        Intent intent = new Intent();
        intent.putExtra(IP, ip);
        power(ctx, intent, Power.STANBY);
    }

    public static void standby(Context ctx){
        power(ctx, new Intent(), Power.STANBY);
    }

    public static void startPlayer(Context ctx){
        // The player name comes from a string resource and is stored under the "start_player" key
        // from Commands.START.
        String player = ctx.getString(R.string.homemedia_mediaplayer);
        Intent intent = new Intent();
        intent.putExtra(Commands.START.toString(), player);
        SharedPreferences sPreferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        // Falls back to an empty string when no "ip" preference has been stored.
        String ip = sPreferences.getString(IP, "");
        intent.putExtra(IP, ip );
        // Sets the same action that sendBroadCast would set, so the receiver can handle both kinds
        // of command through one filter.
        intent.setAction(HOMEMEDIA);
        ctx.sendBroadcast(intent);
    }

    private static void power(Context ctx, Intent intent, Power power){
        // Power is an enum, so this stores it as a Serializable extra, not as a string.
        intent.putExtra(Commands.POWER.toString(), power);
        sendBroadCast(ctx, intent);
    }

    private static void sendBroadCast(Context ctx, Intent intent){
        intent.setAction(HOMEMEDIA);
        ctx.sendBroadcast(intent);
    }
}
