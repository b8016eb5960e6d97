/*
 * Server settings screen. Every server field present in the loaded XML shares one change listener,
 * which saves the new string value, tells ServerUtil the data changed and refreshes the summaries.
 * The wake-on-LAN entry shows a toast and sends the wake-up commands, and another entry opens the
 * server management activity. Summaries show the stored values for the IP, REST port, user, and
 * wake-on-LAN IP and MAC keys.
 */
package com.lorvavik.remote.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import at.lorvavik.remote.R;

import com.lorvavik.remote.server.ServerManagmentActivity;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.wol.WOLConnection;
import com.lorvavik.util.toast.Toaster;

public class FragmentSettingsServer extends PreferenceFragment
{
	private static final String WAKE_UP = "wol_wake_up";
	private static final String SERVER_MANAGMENT = "server_managment";

	private SharedPreferences prefs;
		
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		addPreferencesFromResource(R.xml.settings_server);
		
		setServerListener("ip");
		setServerListener("server_name");
		setServerListener("pass");
		setServerListener("port_rest");
		setServerListener("port_udp");
		setServerListener("server_class");
		setServerListener("user");
		
		findPreference(WAKE_UP).setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				Toaster.toast(getActivity(), R.string.wake_up);
				WOLConnection.sendWakeUpCommands(getActivity());
				return true;
			}
		});
		
		findPreference(SERVER_MANAGMENT).setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				startActivity(new Intent(getActivity(), ServerManagmentActivity.class));
				return true;
			}
		});
		
		updateSummary();
	}
	
	/**
	 * Keys missing from the loaded XML are skipped, so absent fields cause no
	 * NullPointerException.
	 */
	private void setServerListener(String key)
	{
		Preference pref = findPreference(key);
		if (pref != null)
		{
			pref.setOnPreferenceChangeListener(serverChanged);
		}
	}
	
	private Preference.OnPreferenceChangeListener serverChanged = new OnPreferenceChangeListener()
	{
		@Override
		public boolean onPreferenceChange(Preference pref, Object rawNewValue)
		{
			// The cast requires every preference registered through setServerListener to deliver a
			// String value.
			String newValue = (String) rawNewValue;
			// The value is committed before updateSummary so that the summaries read the new
			// value; returning true also lets the preference store it.
			prefs.edit().putString(pref.getKey(), newValue).commit();
			ServerUtil.notifyDataSetChanged();
			updateSummary();
			return true;
		}
	};
    
	private void updateSummary()
	{
		updateSummary("ip", "");
		updateSummary("port_rest", getString(R.string.default_port));
		updateSummary("user", "");
		
		updateSummary("wol_ip", "");
		updateSummary("wol_mac", "");
	}
	
	/**
	 * Shows the stored string, or the given default when unset; for example, an unset port_rest
	 * shows the default_port string. Keys absent from the screen are ignored.
	 */
	private void updateSummary(String key, String defaultString)
	{
		Preference pref = findPreference(key);
		if (pref != null)
		{
			pref.setSummary(prefs.getString(pref.getKey(),defaultString));
		}
	}
}
