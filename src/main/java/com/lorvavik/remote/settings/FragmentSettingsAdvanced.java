/*
 * Shows the advanced settings screen and provides static getters and setters used to read and
 * write its values. All values live in the default shared preferences. Clicking the jump time,
 * jump volume, repeat delay or repeat interval entry opens a number-picker dialog. Confirming a
 * dialog writes an int and calls updateSummary so the entry text shows the new value. The two
 * repeat percentages scale the base times LONG_PRESS_TIME and INTERVAL_TIME into the values
 * returned by getRepeatDelayTime and getRepeatIntervalTime.
 */
package com.lorvavik.remote.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import at.lorvavik.remote.R;

import com.lorvavik.homemedia.util.HomeMediaUtil;

public class FragmentSettingsAdvanced extends PreferenceFragment {

	/**
	 * Fallbacks for when nothing is stored: jump time in seconds, jump volume as a step, and both
	 * repeat values as percentages, where 100 leaves the base time unscaled.
	 */
	private static final int JUMP_TIME_DEFAULT_VAL = 5;
	private static final int JUMP_VOLUME_DEFAULT_VAL = 5;
	private static final int REPEAT_DELAY_DEFAULT_VAL = 100;
	private static final int REPEAT_INTERVAL_DEFAULT_VAL = 100;

	/**
	 * Preference keys, shared with the XML resource and the static accessors below.
	 */
	public static final String SCREEN = "screen";
	public static final String SHARE = "share";

	public static final String UPDATE = "update";
	public static final String HOMEMEDIA_DOWNLOAD = "hm_download";
	public static final String HOMEMEDIA_AUTO = "hm_auto";
	public static final String JUMP_TIME = "jump_time";
	public static final String JUMP_VOLUME = "jump_volume";
	public static final String REPEAT_DELAY = "repeat_delay";
	public static final String REPEAT_INTERVAL = "repeat_interval";

	/**
	 * Base times that the repeat delay and interval percentages are applied to; see
	 * getRepeatDelayTime and getRepeatIntervalTime.
	 */
	public static int LONG_PRESS_TIME = 500;
	public static int INTERVAL_TIME = 250;

	/**
	 * This listener is required to update the summary from the values in
	 * {@link android.preference.ListPreference}.
	 */
	private Preference.OnPreferenceChangeListener callListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// The value is stored as a String so that updateSummary can read it back with
			// getString; returning true also lets the preference accept the change.
			PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(preference.getKey(), newValue.toString()).commit();
			updateSummary();
			return true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_advanced);

		Preference mailPreference = findPreference(UPDATE);
		mailPreference.setOnPreferenceChangeListener(callListener);

		Preference hmDown = findPreference(HOMEMEDIA_DOWNLOAD);
		// Only the download entry is null-checked, so the resource may leave it out, while every
		// other key looked up here must exist.
		if (hmDown != null) {
			hmDown.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				@Override
				public boolean onPreferenceClick(Preference preference) {
					HomeMediaUtil.downloadHomeMedia(getActivity());
					return true;
				}
			});
		}
		findPreference(JUMP_TIME).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// The 20 and 59 only size the two-digit labels; the picker ranges themselves are
				// set inside showTimePickerDialog.
				showTimePickerDialog(getActivity(), JUMP_TIME, 20, 59, JUMP_TIME_DEFAULT_VAL);
				return true;
			}
		});
		findPreference(JUMP_VOLUME).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showVolumePickerDialog(getActivity(), JUMP_VOLUME, JUMP_VOLUME_DEFAULT_VAL);
				return true;
			}
		});
		findPreference(REPEAT_DELAY).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showRepeatDelayDialog(getActivity(), REPEAT_DELAY, REPEAT_DELAY_DEFAULT_VAL);
				return true;
			}
		});
		findPreference(REPEAT_INTERVAL).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				showRepeatIntervalDialog(getActivity(), REPEAT_INTERVAL, REPEAT_INTERVAL_DEFAULT_VAL);
				return true;
			}
		});

		// Set the summary text for the current
		// ListPreference.
		updateSummary();
	}

	/**
	 * Updates the summary for the preference
	 */
	public void updateSummary() {
		// The fallback "5" maps to the second entry of the update array.
		String updateVal = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(UPDATE, "5");
		try {
			int updateValInt = Integer.parseInt(updateVal);
			int pos;
			// Maps the stored number to its index in R.array.update: 1, 5, 10, 30 and 60 become 0
			// to 4, and anything else becomes 5.
			if (updateValInt == 1)
				pos = 0;
			else if (updateValInt == 5)
				pos = 1;
			else if (updateValInt == 10)
				pos = 2;
			else if (updateValInt == 30)
				pos = 3;
			else if (updateValInt == 60)
				pos = 4;
			else
				pos = 5;
			// A value that is not a number, or an array shorter than the chosen index, throws
			// here; the catch then leaves the summary unchanged and the other entries still get
			// updated.
			findPreference(UPDATE).setSummary(getResources().getStringArray(R.array.update)[pos]);
		} catch (Exception e) {
		}

		int currentVal = getJumpTime(getActivity());
		// The stored value is a count of seconds, so 125 becomes min 2 and sec 5, shown as
		// "02:05".
		int min = currentVal / 60;
		int sec = currentVal % 60;
		findPreference(JUMP_TIME).setSummary(String.format("%02d:%02d", min, sec));

		int volVal = getJumpVolume(getActivity());
		// The "%%" prints a literal percent sign after the number.
		findPreference(JUMP_VOLUME).setSummary(String.format("%d%%", volVal));

		int repeatDelay = getRepeatDelay(getActivity());
		// The repeat values are percentages of the base times, so 100 shows as "100%".
		findPreference(REPEAT_DELAY).setSummary(String.format("%d%%", repeatDelay));

		int repeatInterval = getRepeatInterval(getActivity());
		findPreference(REPEAT_INTERVAL).setSummary(String.format("%d%%", repeatInterval));
	}

	/**
	 * The screen and share options default to on, and the auto option defaults to off.
	 */
	public static boolean isScreenOn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SCREEN, true);
	}

	public static boolean isShareOn(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SHARE, true);
	}

	public static boolean isHomeMediaAuto(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(HOMEMEDIA_AUTO, false);
	}

	/**
	 * getInt throws a ClassCastException when the key holds a non-int value, for example a String;
	 * the catch turns that into defaultVal.
	 */
	public static int getVal(Context context, String KEY, int defaultVal) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			return prefs.getInt(KEY, defaultVal);
		} catch (Exception e) {
			return defaultVal;
		}
	}

	public static int getJumpTime(Context context) {
		return getVal(context, JUMP_TIME, JUMP_TIME_DEFAULT_VAL);
	}

	/**
	 * Stores an int and commits it right away; the time dialog passes the total number of seconds.
	 */
	public static void setTime(Context context, String KEY, int val) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt(KEY, val).commit();
	}

	/**
	 * Reads the value the same way as getVal; the dialogs use it to preset their pickers.
	 */
	public static int getVolume(Context context, String KEY, int defaultVal) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			return prefs.getInt(KEY, defaultVal);
		} catch (Exception e) {
			return defaultVal;
		}
	}

	public static int getJumpVolume(Context context) {
		return getVal(context, JUMP_VOLUME, JUMP_VOLUME_DEFAULT_VAL);
	}

	public static void setVal(Context context, String KEY, int val) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		prefs.edit().putInt(KEY, val).commit();
	}

	/**
	 * Scales the base by the stored percentage through a float, so a delay of 150 gives 500 * 150
	 * / 100 = 750, and the default 100 gives 500 unchanged.
	 */
	public static int getRepeatDelayTime(Context context) {
		try {
			return (int) ((float) LONG_PRESS_TIME * getRepeatDelay(context) / 100);
		} catch (Exception e) {
			return LONG_PRESS_TIME;
		}
	}

	/**
	 * A stored interval of 50 gives 250 * 50 / 100 = 125.
	 */
	public static int getRepeatIntervalTime(Context context) {
		try {
			return (int) ((float) INTERVAL_TIME * getRepeatInterval(context) / 100);
		} catch (Exception e) {
			return INTERVAL_TIME;
		}
	}

	/**
	 * Returns the raw percentage, which is used both for the summary and for scaling.
	 */
	private static int getRepeatDelay(Context context) {
		return getVal(context, REPEAT_DELAY, REPEAT_DELAY_DEFAULT_VAL);
	}

	private static int getRepeatInterval(Context context) {
		return getVal(context, REPEAT_INTERVAL, REPEAT_INTERVAL_DEFAULT_VAL);
	}

	/**
	 * KEY holds a total in seconds; the value is split into minutes and seconds for the pickers
	 * and joined again on OK. context must be an Activity because its inflater is used.
	 */
	public void showTimePickerDialog(final Context context, final String KEY, int maxMin, int maxSec, int defaultVal) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_action_device_access_alarms);
		builder.setTitle(R.string.prefs_jump_time);

		// Get the layout inflater
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View v = inflater.inflate(R.layout.dialog_time, null);

		// Setup the minute and second pickers
		final NumberPicker npMinutes = (NumberPicker) v.findViewById(R.id.minutes);
		final NumberPicker npSeconds = (NumberPicker) v.findViewById(R.id.seconds);

		npMinutes.setMinValue(0);
		// The minutes picker allows 0 to 15 and the seconds picker 0 to 59.
		npMinutes.setMaxValue(15);
		npSeconds.setMinValue(0);
		npSeconds.setMaxValue(59);

		// With the default of 5 seconds, this yields min 0 and sec 5.
		int currentVal = getVal(context, KEY, defaultVal);
		int min = currentVal / 60;
		int sec = currentVal % 60;
		npMinutes.setValue(min);
		npSeconds.setValue(sec);

		npMinutes.setWrapSelectorWheel(false);
		npSeconds.setWrapSelectorWheel(false);

		// Labels are zero-padded, so 5 shows as "05"; their counts come from maxMin and maxSec.
		final String[] npMinutesValues = new String[maxMin + 1];
		final String[] npSecondsValues = new String[maxSec + 1];

		int i;
		for (i = 0; i <= maxMin; i++) {
			npMinutesValues[i] = String.format("%02d", i);
		}
		for (i = 0; i <= maxSec; i++) {
			npSecondsValues[i] = String.format("%02d", i);
		}

		npMinutes.setDisplayedValues(npMinutesValues);
		npSeconds.setDisplayedValues(npSecondsValues);

		builder.setView(v)
		// Add action buttons
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Joins the picks back into seconds, so 1 minute and 30 seconds is stored
						// as 90.
						setTime(context, KEY, npMinutes.getValue() * 60 + npSeconds.getValue());
						// Refreshes every summary, so the new time appears at once after the
						// dialog closes.
						updateSummary();
						dialog.dismiss();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		final AlertDialog dlg = builder.create();

		dlg.show();
	}

	/**
	 * Offers a jump volume step from 1 to 20 and stores the chosen int under KEY.
	 */
	public void showVolumePickerDialog(final Context context, final String KEY, final int defaultVal) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_action_device_access_volume_on);
		builder.setTitle(R.string.prefs_jump_volume);

		// Get the layout inflater
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View v = inflater.inflate(R.layout.dialog_volume, null);

		// Setup the volume picker
		final NumberPicker vol = (NumberPicker) v.findViewById(R.id.volume);

		vol.setMinValue(1);
		vol.setMaxValue(20);
		// Starts the picker at the stored step, or at defaultVal if none is stored.
		int currentVal = getVolume(context, KEY, defaultVal);
		vol.setValue(currentVal);

		vol.setWrapSelectorWheel(false);

		builder.setView(v)
		// Add action buttons
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						setVal(context, KEY, vol.getValue());
						updateSummary();
						dialog.dismiss();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		final AlertDialog dlg = builder.create();

		dlg.show();
	}

	/**
	 * Reuses the volume layout and its single picker, but here the picker holds a percentage of
	 * LONG_PRESS_TIME.
	 */
	public void showRepeatDelayDialog(final Context context, final String KEY, final int defaultVal) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_action_device_access_alarms);
		builder.setTitle(R.string.prefs_nav_repeat_delay);

		// Get the layout inflater
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View v = inflater.inflate(R.layout.dialog_volume, null);

		// Setup the percentage picker
		final NumberPicker val = (NumberPicker) v.findViewById(R.id.volume);

		// A range of 25 to 200 allows between a quarter and double the base delay.
		val.setMinValue(25);
		val.setMaxValue(200);
		int currentVal = getVolume(context, KEY, defaultVal);
		val.setValue(currentVal);

		val.setWrapSelectorWheel(false);

		builder.setView(v)
		// Add action buttons
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Stores the raw percentage; getRepeatDelayTime converts it to a scaled
						// time when it is read.
						setVal(context, KEY, val.getValue());
						updateSummary();
						dialog.dismiss();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		final AlertDialog dlg = builder.create();

		dlg.show();
	}

	/**
	 * Works like showRepeatDelayDialog but edits the percentage applied to INTERVAL_TIME.
	 */
	public void showRepeatIntervalDialog(final Context context, final String KEY, final int defaultVal) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(R.drawable.ic_action_device_access_alarms);
		builder.setTitle(R.string.prefs_nav_repeat_interval);

		// Get the layout inflater
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();

		// Inflate and set the layout for the dialog
		// Pass null as the parent view because its going in the dialog layout
		View v = inflater.inflate(R.layout.dialog_volume, null);

		// Setup the percentage picker
		final NumberPicker val = (NumberPicker) v.findViewById(R.id.volume);

		// The same range of 25 to 200, so the interval can run from 62 to 500 with a base of 250.
		val.setMinValue(25);
		val.setMaxValue(200);
		int currentVal = getVolume(context, KEY, defaultVal);
		val.setValue(currentVal);

		val.setWrapSelectorWheel(false);

		builder.setView(v)
		// Add action buttons
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// Stores the percentage and then refreshes the summaries, so the entry
						// shows, for example, "75%".
						setVal(context, KEY, val.getValue());
						updateSummary();
						dialog.dismiss();
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});

		final AlertDialog dlg = builder.create();

		dlg.show();
	}
}
