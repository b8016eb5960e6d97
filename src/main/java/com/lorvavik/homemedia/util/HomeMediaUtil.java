/*
 * Launches the HomeMedia app from a host app, or offers to download it. startHomeMedia tries the
 * pro activity and then the lite one through startExternalApp. Only if both report failure does it
 * open a dialog whose OK button tries the market's intents until one starts. The static clazz, set
 * by setClazz or startHomeMedia, is shared by all calls, and putExtras copies it into every launch
 * intent as the "app" extra, alongside the components bit mask.
 */
package com.lorvavik.homemedia.util;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.lorvavik.util.market.AbstractMarket;
import com.lorvavik.util.market.Market;
import com.example.homemedialib.R;

/**
 * HomeMedia Integration
 *
 */
public class HomeMediaUtil {
    public static final String HOMEMEDIA_PRO = "lorvavik.homemedia.pro.Home";
    public static final String HOMEMEDIA_LITE = "lorvavik.homemedia.lite.Home";

    /**
     * Shared by every call. When it is non-null, its class name travels with each launch intent so
     * that HomeMedia can tell which app launched it.
     */
    public static Class<?> clazz = null;

    public static void setClazz(Class<?> clazz) {
        HomeMediaUtil.clazz = clazz;
    }

    /**
     * components is a bit mask such as those from HomeMediaComponents. The given clazz replaces
     * the shared one, even when it is null.
     */
    public static void startHomeMedia(Context context, int components, Class<?> clazz) {
        HomeMediaUtil.clazz = clazz;
        // Try the pro version first, then the lite version, otherwise offer the download
        if (!startExternalApp(context, HOMEMEDIA_PRO, components)
                && !startExternalApp(context, HOMEMEDIA_LITE, components)) {
            downloadHomeMedia(context);
        }
    }

    public static void downloadHomeMedia(Context context) {

        // Cuts off the class name: "lorvavik.homemedia.lite.Home" gives the package
        // "lorvavik.homemedia.lite".
        String packageName = HomeMediaUtil.HOMEMEDIA_LITE.substring(0, HomeMediaUtil.HOMEMEDIA_LITE.lastIndexOf("."));
        showNotInstalledDialog(packageName, context);
    }

    /**
     * Shows a Download & Confirm dialog
     *
     * @param packageName
     *            The package to download as market link
     */
    private static void showNotInstalledDialog(final String packageName, final Context context) {
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_launcher_homemedia);
        builder.setTitle(R.string.homemedia);
        builder.setMessage(R.string.homemedia_download_now);
        builder.setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The market's intents are tried in order, and the first one that starts ends the
                // handler.
                final AbstractMarket m = Market.getMarket(context);

                // Each intent from the market is tried in turn, as AbstractMarket.go does; when
                // none opens, the user is told.
                for (Intent intent : m.getIntent(context, packageName)) {
                    try {
                        context.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Log.w(HomeMediaUtil.class.getName(), "Market could not be opened | showNotInstalledDialog()", e);
                    }
                }
                Toast.makeText(context, R.string.application_not_installed, Toast.LENGTH_LONG).show();
            }
        });
        builder.setNegativeButton(context.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Start an external app
     *
     * @param context
     *            The current context
     * @param appName
     *            The activity class name of the external app to start
     * @param components
     *            The HomeMedia components passed as extra
     */
    private static boolean startExternalApp(Context context, String appName, int components) {
        // The first attempt targets appName inside the calling app's own package.
        String currentPackage = context.getPackageName();

        Intent intent;
        // Returns false only when the last ACTION_MAIN launch throws. Each of the three attempts
        // is reached only if the one before it threw.
        try {
            intent = new Intent();
            putExtras(context, intent, components);

            intent.setComponent(new ComponentName(currentPackage, appName));
        } catch (Exception e) {
            Log.i(HomeMediaUtil.class.getName(), "External app could not be started | startExternalApp()");
            return true;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            try {
                // This succeeds only when the named class can be loaded in the calling app's own
                // process.
                Class<?> c = Class.forName(appName);
                context.startActivity(new Intent(context, c));
                return true;
            } catch (Exception e1) {
                Intent mainIntent;
                try {
                    // Takes the package from the class name, so "lorvavik.homemedia.pro.Home"
                    // gives the package "lorvavik.homemedia.pro".
                    String packageName = appName.substring(0, appName.lastIndexOf("."));

                    mainIntent = new Intent(Intent.ACTION_MAIN);
                    putExtras(context, mainIntent, components);

                    mainIntent.setComponent(new ComponentName(packageName, appName));
                } catch (Exception e2) {
                    Log.i(HomeMediaUtil.class.getName(), "External app could not be started | startExternalApp()");
                    return true;
                }
                try {
                    context.startActivity(mainIntent);
                    return true;
                } catch (Exception e2) {
                    return false;
                }
            }
        }
    }

    /**
     * The "app" extra is added only when clazz is set, while the "components" int is always added.
     */
    private static void putExtras(Context ctx, Intent intent, int components) {
        if (clazz != null ){
            intent.putExtra("app", clazz.getName());
        }

        intent.putExtra("components", components);

    }
}
