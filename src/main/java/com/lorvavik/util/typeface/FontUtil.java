/*
 * Applies typefaces loaded from asset font files to text views or paints. Both set overloads share
 * one static map keyed by file name, so after the first successful load each asset's Typeface is
 * reused.
 */
package com.lorvavik.util.typeface;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontUtil {
    
    /**
     * MEDIUM, BOLD and THIN name the same file as REGULAR, so they share one cache entry and look
     * identical; only LIGHT differs.
     */
    public static final String REGULAR = "Roboto-Regular.ttf";
    public static final String MEDIUM = "Roboto-Regular.ttf";
    public static final String BOLD = "Roboto-Regular.ttf";
    public static final String LIGHT = "Roboto-Light.ttf";
    public static final String THIN = "Roboto-Regular.ttf";
    
    private static Map<String, Typeface> map = new HashMap<String, Typeface>();
    
    public static void set(Context context, String font, TextView... tvs) {
        for (TextView tv : tvs) {
            try {
                // If createFromAsset throws, nothing is cached and this view is skipped, so the
                // next view in the array tries the load again.
                if (map.get(font) == null) {
                    map.put(font, Typeface.createFromAsset(context.getAssets(), font));
                }
                tv.setTypeface(map.get(font));
            } catch (Exception ignored) {
            }
        }
    }
    
    public static void set(Context context, String font, Paint... mPaints) {
        for (Paint p : mPaints) {
            try {
                if (map.get(font) == null) {
                    map.put(font, Typeface.createFromAsset(context.getAssets(), font));
                }
                p.setTypeface(map.get(font));
            } catch (Exception ignored) {
            }
        }
    }
}
