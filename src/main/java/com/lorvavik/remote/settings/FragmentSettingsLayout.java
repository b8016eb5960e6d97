/*
 * Runs the layout-settings screen and answers the layout queries that other code makes:
 * orientation, button labels and images, the colour scheme and which remote theme is active. The
 * theme is stored as a string index under REMOTE_LAYOUT, and every reader parses it and falls back
 * to 0 when parsing fails. getExtraAdapter keeps static per-orientation adapter caches that
 * outlive the fragment. Colour changes come back through onColorChanged, which refreshes the
 * action bar and the scheme icon.
 */
package com.lorvavik.remote.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import at.lorvavik.remote.R;

import com.lorvavik.remote.AbstractFragmentActivity;
import com.lorvavik.remote.AbstractRemoteActivity;
import com.lorvavik.remote.fragments.extra.AbstractFragmentAdapter;
import com.lorvavik.remote.fragments.extra.FragmentClassicAdapter;
import com.lorvavik.remote.fragments.extra.FragmentExtraAdapter;
import com.lorvavik.remote.theme.AbstractFragmentRemotePlaylist;
import com.lorvavik.remote.theme.circle.CircleFragmentRemotePlaylist;
import com.lorvavik.remote.theme.classic.ClassicFragmentRemotePlaylist;
import com.lorvavik.remote.theme.simple.SimpleFragmentRemotePlaylist;
import com.lorvavik.util.app.AppUtil;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.view.ColorPickerView;

import java.util.HashMap;

/**
 * Acts as its own colour-picker listener, so a picked colour can refresh the scheme preference's
 * icon.
 */
public class FragmentSettingsLayout extends PreferenceFragment implements ColorPickerView.OnColorChangedListener {
    public static final String REMOTE_LAYOUT = "remote_layout";
    
    private static final String COLOR_SCHEME = "color_scheme";
    private static final String LABEL = "button_label";
    private static final String IMAGE = "show_image";
    private static final String ORIENTATION = "orientation";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.settings_layout);

        Preference scheme = findPreference(COLOR_SCHEME);
        scheme.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                ColorPickerView.showColorPicker(getActivity(), FragmentSettingsLayout.this);
                return true;
            }
        });

        // Commits before setOrientation reads the value back, so the activity's requested
        // orientation changes immediately rather than after the framework persists the value.
        findPreference(ORIENTATION).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                edit.putString(preference.getKey(), newValue.toString()).commit();
                setOrientation(getActivity());
                updateSummary();
                return true;
            }
        });

        // startActivity returns at once, so onRemoteLayoutChanged runs as the theme chooser opens,
        // before any theme is picked.
        findPreference(REMOTE_LAYOUT).setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), ThemeSelectorActivity.class));
                AbstractRemoteActivity.onRemoteLayoutChanged();
                return true;
            }
        });
        updateIcons();
        updateSummary();
    }

    /**
     * Refreshing on resume updates the layout summary after a change made while the theme chooser
     * was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateSummary();
    }

    public void updateIcons() {
        Preference color = findPreference(COLOR_SCHEME);
        color.setIcon(new ColorDrawable(BaseColor.getBaseColor(getActivity())));
    }

    /**
     * "portrait" and "landscape" each get their own summary; the default "auto" and any other
     * value show the auto string.
     */
    public void updateSummary() {
        String newValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(ORIENTATION, "auto");
        if (newValue.toString().equals("portrait")) {
            findPreference(ORIENTATION).setSummary(getString(R.string.portrait));
        } else if (newValue.toString().equals("landscape")) {
            findPreference(ORIENTATION).setSummary(getString(R.string.landscape));
        } else {
            findPreference(ORIENTATION).setSummary(getString(R.string.prefs_auto));
        }
        
        findPreference(REMOTE_LAYOUT).setSummary(getRemoteLayoutName(getActivity()));
    }

    public static boolean isPortrait(Context context) {
        String prefs = PreferenceManager.getDefaultSharedPreferences(context).getString(ORIENTATION, "auto");
        return prefs.equals("portrait");
    }

    public static boolean isLandscape(Context context) {
        String prefs = PreferenceManager.getDefaultSharedPreferences(context).getString(ORIENTATION, "auto");
        return prefs.equals("landscape");
    }

    /**
     * Labels and images default to shown when never set.
     */
    public static boolean hasLabel(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(LABEL, true);
    }

    public static boolean hasImage(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(IMAGE, true);
    }

    /**
     * The sensor variants allow both directions of portrait or landscape; UNSPECIFIED leaves the
     * choice to the system.
     */
    public static void setOrientation(Activity activity) {
        if (isPortrait(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (isLandscape(activity)) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Adapter caches keyed by layout index, one map per orientation; being static, they outlive
     * the fragment and its activity.
     */
    private static HashMap<Integer, AbstractFragmentAdapter> map_portrait = new HashMap<>();
    private static HashMap<Integer, AbstractFragmentAdapter> map_land = new HashMap<>();

    /**
     * Builds a new fragment on each call: 1 gives Classic, 2 gives Simple, and 0, unparsable or
     * other values give Circle.
     */
    public static AbstractFragmentRemotePlaylist getRemoteFragment(Context context) {
        int pos;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            pos = Integer.parseInt(prefs.getString(REMOTE_LAYOUT, "0"));
        } catch (Exception ex) {
            pos = 0;
        }

        AbstractFragmentRemotePlaylist playlist;

        switch (pos) {
            case 1:
                playlist = (AbstractFragmentRemotePlaylist) Fragment.instantiate(context, ClassicFragmentRemotePlaylist.class.getName());
                break;
            case 2:
                playlist = (AbstractFragmentRemotePlaylist) Fragment.instantiate(context, SimpleFragmentRemotePlaylist.class.getName());
                break;
            case 0:
            default:
                playlist = (AbstractFragmentRemotePlaylist) Fragment.instantiate(context, CircleFragmentRemotePlaylist.class.getName());
                break;
        }
        return playlist;
    }

    public static AbstractFragmentAdapter getExtraAdapter(FragmentManager fm, Context context) {
        return getExtraAdapter(fm, context, false);
    }

    /**
     * Reuses the cached adapter for the current orientation and layout, creating one only when it
     * is missing and both fm and context are non-null; otherwise the result can be null. Reading
     * in one orientation clears the other's cache, and generate clears both so a fresh adapter is
     * built. Layout 2 falls to the default branch and shares the index-0 FragmentExtraAdapter.
     */
    public static AbstractFragmentAdapter getExtraAdapter(FragmentManager fm, Context context, boolean generate) {
        int pos;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        HashMap<Integer, AbstractFragmentAdapter> map = map_portrait;
        if (AppUtil.isLandscape(context)) {
            map = map_land;
            map_portrait.clear();
        } else {
            map_land.clear();
        }
        if(generate){
            map_portrait.clear();
            map_land.clear();
        }
        
        try {
            pos = Integer.parseInt(prefs.getString(REMOTE_LAYOUT, "0"));
        } catch (Exception ex) {
            pos = 0;
        }
        AbstractFragmentAdapter adapter;

        switch (pos) {
            case 1:
                if (map.get(1) == null && fm != null && context != null) {
                    map.put(1, new FragmentClassicAdapter(fm, context));
                }
                adapter = map.get(1);
                break;
                
            case 0:
            default:
                if (map.get(0) == null && fm != null && context != null) {
                    map.put(0, new FragmentExtraAdapter(fm, context));
                }
                adapter = map.get(0);
                break;
        }

        return adapter;
    }

    /**
     * Uses the index to look up the display name in the remote_layout string array, so the stored
     * index must lie within that array.
     */
    public static String getRemoteLayoutName(Context context) {
        int pos;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            pos = Integer.parseInt(prefs.getString(REMOTE_LAYOUT, "0"));
        } catch (Exception ex) {
            pos = 0;
        }

        String[] names = context.getResources().getStringArray(R.array.remote_layout);
        return names[pos];
    }

    public static int getRemoteLayoutPosition(Context context) {
        int pos;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            pos = Integer.parseInt(prefs.getString(REMOTE_LAYOUT, "0"));
        } catch (Exception ex) {
            pos = 0;
        }

        return pos;
    }

    /**
     * Stored as a string to match the Integer.parseInt in the readers above.
     */
    public static void setRemoteLayoutPosition(Context context, int pos) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(REMOTE_LAYOUT, String.valueOf(pos)).commit();
    }

    

    /**
     * Callback from ColorPickerView; the host activity must be an AbstractFragmentActivity for the
     * cast to succeed.
     */
    @Override
    public void onColorChanged() {
        ((AbstractFragmentActivity) getActivity()).updateActionBar();

        updateIcons();
    }

}
