/*
 * Backs the alternative-settings screen. onCreate inflates the preference XML and wires listeners
 * for the call, shake, notification, voice import/export and favorite entries. Each listener
 * writes to the default SharedPreferences and then refreshes the summaries through updateSummary.
 * Static getters read the same keys with the same defaults, so other code can query these settings
 * without the fragment. Voice import goes out through a system chooser and comes back in
 * onActivityResult, where the picked file becomes a File that is passed to ImportTask.
 */
package com.lorvavik.remote.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.OpenableColumns;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.remote.voice.VoiceManagement;
import com.lorvavik.remote.voice.util.ExportTask;
import com.lorvavik.remote.voice.util.ImportTask;
import com.lorvavik.util.toast.Toaster;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FragmentSettingsAlternative extends PreferenceFragment {

    /**
     * Keys are public where other code reads them; each string must match a key in
     * settings_alternative, because the findPreference results below are used without a null
     * check.
     */
    public static final String MEDIA = "media_control";
    public static final String VOICE = "vc_active";

    private static final String CALL_RINGING = "call_ringing";
    private static final String CALL_ACCPET = "call_accept";
    private static final String CALL_END = "call_end";
    private static final String SHAKE = "shake";

    public static final String NOTIFICATION = "notification_control";

    public static final String VOICE_MANAGEMENT = "vc_management";
    public static final String VOICE_IMPORT = "voice_import";
    public static final String VOICE_EXPORT = "voice_export";

    public static final String FAVORITE = "rc_favorite";

    public static final String VOICE_SINGLE = "vc_single_active";

    /**
     * Preferences must be inflated before any findPreference call, since each lookup here is
     * dereferenced directly; updateSummary runs last so summaries reflect stored values when the
     * screen first appears.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        addPreferencesFromResource(R.xml.settings_alternative);

        // All four list preferences share one listener that stores the value as a string and
        // refreshes the summaries.
        findPreference(CALL_RINGING).setOnPreferenceChangeListener(callListener);
        findPreference(CALL_ACCPET).setOnPreferenceChangeListener(callListener);
        findPreference(CALL_END).setOnPreferenceChangeListener(callListener);
        findPreference(SHAKE).setOnPreferenceChangeListener(callListener);

        findPreference(NOTIFICATION).setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The notification entry is a boolean preference, so newValue is cast to Boolean;
                // the value is committed first, then the notification is built when true or
                // cancelled when false.
                boolean val = (Boolean) newValue;

                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                edit.putBoolean(preference.getKey(), val).commit();

                if (val) {
                    MPInterface.getNotificationRemote(getActivity()).buildNotification(getActivity());
                } else {
                    MPInterface.getNotificationRemote(getActivity()).cancelNotification(getActivity());
                }
                return true;
            }
        });

        findPreference(VOICE_EXPORT).setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                new ExportTask(getActivity()).executeSafe();
                return true;
            }
        });
        findPreference(VOICE_IMPORT).setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a file that can be opened as
                // a stream, limited to text/xml; the result arrives in onActivityResult under
                // FILE_SELECT_CODE.
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("text/xml");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                try {
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.prefs_voice_import_sum)), FILE_SELECT_CODE);
                } catch (ActivityNotFoundException ex) {
                    Toaster.toast(getActivity(), R.string.prefs_voice_import_sum);
                }
                return true;
            }
        });

        findPreference(FAVORITE).setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showFavoriteDialog(getActivity());
                return true;
            }
        });

        updateSummary();
    }

    /**
     * Request code that onActivityResult matches to recognise the import picker's result.
     */
    protected static final int FILE_SELECT_CODE = 10;

    /**
     * Commits the new value itself before returning true, because the preference framework
     * persists the value only after this listener returns; without the commit, updateSummary would
     * still read the old value.
     */
    private Preference.OnPreferenceChangeListener callListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
            edit.putString(preference.getKey(), newValue.toString()).commit();
            updateSummary();
            return true;
        }
    };

    /**
     * Maps stored codes to summaries: for ringing and accept "1" shows pause and "2" mute, for end
     * "1" shows play and "2" unmute, and any other value clears the summary. Ringing defaults to
     * "1" and the others to "0", so a fresh install shows pause for ringing and no summary
     * elsewhere.
     */
    public void updateSummary() {
        Preference ring = findPreference(CALL_RINGING);
        String newValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(CALL_RINGING, "1");
        if (newValue.toString().equals("1")) {
            ring.setSummary(getString(R.string.prefs_pause));
        } else if (newValue.toString().equals("2")) {
            ring.setSummary(getString(R.string.prefs_mute));
        } else {
            ring.setSummary(null);
        }

        Preference accept = findPreference(CALL_ACCPET);
        newValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(CALL_ACCPET, "0");
        if (newValue.toString().equals("1")) {
            accept.setSummary(getString(R.string.prefs_pause));
        } else if (newValue.toString().equals("2")) {
            accept.setSummary(getString(R.string.prefs_mute));
        } else {
            accept.setSummary(null);
        }

        Preference end = findPreference(CALL_END);
        newValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(CALL_END, "0");
        if (newValue.toString().equals("1")) {
            end.setSummary(getString(R.string.prefs_play));
        } else if (newValue.toString().equals("2")) {
            end.setSummary(getString(R.string.prefs_unmute));
        } else {
            end.setSummary(null);
        }

        // Shake stores words rather than digits; "0" and unknown values clear the summary.
        Preference shake = findPreference(SHAKE);
        newValue = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(SHAKE, "0");
        if (newValue.toString().equals("random")) {
            shake.setSummary(getString(R.string.prefs_random));
        } else if (newValue.toString().equals("play_pause")) {
            shake.setSummary(getString(R.string.prefs_play_pause));
        } else if (newValue.toString().equals("next")) {
            shake.setSummary(getString(R.string.prefs_next));
        } else {
            shake.setSummary(null);
        }

        // The management entry's click listener is attached here, so it is set again on every
        // summary refresh.
        Preference mng = findPreference(VOICE_MANAGEMENT);
        mng.setOnPreferenceClickListener(new OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(getActivity(), VoiceManagement.class));
                return true;
            }
        });

        // The favorite summary is the text of the extra button at the stored index, or cleared
        // when getExtraButton returns null.
        Preference fav = findPreference(FAVORITE);
        AbstractIcon icon = MPInterface.getMediaPlayer(getActivity()).getExtraButton(getActivity(), getFavoritePos(getActivity()));
        if (icon != null) {
            fav.setSummary(icon.getText());
        } else {
            fav.setSummary(null);
        }
    }

    /**
     * Any value other than "0" counts as active, including values that getShakeCommand maps to
     * NOTHING.
     */
    public static boolean isShakeActive(Context context) {
        String prefs = PreferenceManager.getDefaultSharedPreferences(context).getString(SHAKE, "0");
        return !prefs.equals("0");
    }

    /**
     * Unknown and default values fall through to NOTHING; for example "0" gives NOTHING and "next"
     * gives NEXT.
     */
    public static ShakeCommand getShakeCommand(Context context) {
        String prefs = PreferenceManager.getDefaultSharedPreferences(context).getString(SHAKE, "0");
        return prefs.equals("random") ? ShakeCommand.RANDOM
                : prefs.equals("play_pause") ? ShakeCommand.PLAY_PAUSE
                : prefs.equals("next") ? ShakeCommand.NEXT : ShakeCommand.NOTHING;
    }

    /**
     * The favorite is an int index into the media player's extra buttons, defaulting to 0.
     */
    public static int getFavoritePos(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(FAVORITE, 0);
    }

    public static AbstractIcon getFavorite(Context context) {
        AbstractIcon icon = MPInterface.getMediaPlayer(context).getExtraButton(context, getFavoritePos(context));
        return icon;
    }

    /**
     * commit writes synchronously, so a following updateSummary reads the new index.
     */
    public static void setFavorite(Context context, int val) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(FAVORITE, val).commit();
    }

    /**
     * This getter and the three below read booleans that default to false when never set.
     */
    public static boolean isNotificationActive(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(NOTIFICATION, false);
    }

    public static boolean isMediaActive(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(MEDIA, false);
    }

    public static boolean isVoiceActive(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(VOICE, false);
    }

    public static boolean isSingleVoiceActive(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(VOICE_SINGLE, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the import request is handled; every call still reaches the
        // superclass afterwards.
        if (requestCode == FILE_SELECT_CODE && resultCode == Activity.RESULT_OK) {
            Uri currFileURI = data.getData();
            // A content Uri is copied to a cache file; otherwise the path part of the Uri is used
            // to build the File handed to ImportTask.
            File file = "content".equals(currFileURI.getScheme()) ? copyToCache(currFileURI) : new File(currFileURI.getPath());

            // A null file, which copyToCache returns on failure, skips the import without a
            // message.
            if (file != null) {
                ImportTask importTask = new ImportTask(getActivity());
                importTask.executeSafe(new File[]{file});
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the resolver for DISPLAY_NAME and falls back to voice_import.xml when the cursor is
     * null or empty, or the name is null; getName keeps only the last path segment, so the copy
     * lands directly in the cache directory.
     */
    private File copyToCache(Uri uri) {
        // The cache file keeps the picked file's name, which the import's toast shows.
        String name = "voice_import.xml";
        Cursor c = getActivity().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (c != null) {
            if (c.moveToFirst() && c.getString(0) != null) name = new File(c.getString(0)).getName();
            c.close();
        }
        File file = new File(getActivity().getCacheDir(), name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getActivity().getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // Copies in 8192-byte chunks until read returns -1; a cache file with the same name is
            // overwritten.
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return file;
        } catch (IOException e) {
            return null;
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close.
            try {
                if (in != null) in.close();
            } catch (IOException ignored) {
            }
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Lists the extra buttons' texts with the stored favorite preselected, and saves each tap at
     * once. OK keeps the choice and refreshes the summary, while Cancel restores oldPos. For
     * example, with favorite 2, tapping 0 and then Cancel writes 0 and then 2 again.
     */
    public void showFavoriteDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        List<AbstractIcon> list = MPInterface.getMediaPlayer(context).getExtraButtons(context);
        String[] array = new String[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i).getText();
        }
        final int oldPos = getFavoritePos(context);

        builder.setTitle(R.string.prefs_favorite);
        builder.setSingleChoiceItems(array, oldPos, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setFavorite(context, which);
            }
        });
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                updateSummary();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                setFavorite(context, oldPos);
                updateSummary();
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        // Back press or an outside touch fires this cancel listener rather than the negative
        // button, so the revert to oldPos is repeated here.
        alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                setFavorite(context, oldPos);
                updateSummary();
            }
        });
        alert.show();
    }

}
