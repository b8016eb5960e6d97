/*
 * Main settings screen. It loads the preference list and routes clicks on the section entries to
 * the hosting SettingsActivity through setDetail. It opens the theme selector, first-steps, legal
 * notice and version history screens itself. A cache-size task starts on every attach and writes
 * its result into the empty-cache entry's summary; clicking that entry cancels the size task and
 * starts a deletion task that clears the summary. The premium entry is enabled only when a market
 * with in-app purchase is found, and the layout-name and version summaries are refreshed on create
 * and on each resume.
 */
package com.lorvavik.remote.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;

import at.lorvavik.remote.R;

import com.lorvavik.image.CacheCalculatorTask;
import com.lorvavik.image.DeleteCacheTask;
import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.remote.AbstractRemoteActivity;
import com.lorvavik.server.firststeps.FirstStepsActivity;
import com.lorvavik.util.ad.Advertisment;
import com.lorvavik.util.app.AppUtil;
import com.lorvavik.util.legal.DialogUtil;
import com.lorvavik.util.market.AbstractMarket;
import com.lorvavik.util.market.Market;
import com.lorvavik.util.toast.Toaster;

public class FragmentSettingsMain extends PreferenceFragment
{
	public static final String LAYOUT_MAIN = "prefs_layout";
	public static final String ALTERNATIVE_MAIN = "prefs_alternative";
	public static final String SERVER_MAIN = "prefs_server";
	public static final String LEGAL = "prefs_legal_notice";
	public static final String VERSION = "prefs_version";
	public static final String ADVANCED_MAIN = "prefs_advanced";
	public static final String EMPTY_CACHE = "prefs_empty_cache";
	public static final String PREMIUM = "prefs_premium";
	
	private static final String HELP = "help";
	
	private Preference emptyCachePref;
	
	/**
	 * Static, so one size calculation is shared by all instances of this fragment; each attach and
	 * each empty-cache click cancel whatever is still running before going on.
	 */
	private static CacheCalculatorTask task;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (task != null)
		{
			task.cancel(true);
		}
		
		// onAttach runs before onCreate, so the size result can arrive while emptyCachePref is
		// still null, which is why newCacheSize checks for null.
		task = new CacheTask(activity);
		task.executeSafe(new String[] { ImageFetcherUtil.getDefaultName() });
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		// Cancelling here stops a late size result from being written into the preference of a
		// detached fragment.
		if (task != null)
		{
			task.cancel(true);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.settings_main);
		
		emptyCachePref = findPreference(EMPTY_CACHE);
		emptyCachePref.setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				// The size task is cancelled first so that a late size result cannot overwrite the
				// summary the delete task clears in start.
				if (task != null)
				{
					task.cancel(true);
				}
				
				new CacheDeleteTask(getActivity()).executeSafe(new String[] { ImageFetcherUtil.getDefaultName() });
				
				return true;
			}
		});
		
		// These four keys are the ones setDetail maps to detail fragments, so the shared listener
		// only forwards the clicked key.
		findPreference(SERVER_MAIN).setOnPreferenceClickListener(listener);
		findPreference(LAYOUT_MAIN).setOnPreferenceClickListener(listener);
		findPreference(ALTERNATIVE_MAIN).setOnPreferenceClickListener(listener);
		findPreference(ADVANCED_MAIN).setOnPreferenceClickListener(listener);
		
		findPreference("remote_layout").setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				FragmentSettingsMain.this.startActivity(new Intent(getActivity(), ThemeSelectorActivity.class));
                // The change notification is sent as soon as the selector is launched, before any
                // theme is picked there.
                AbstractRemoteActivity.onRemoteLayoutChanged();
                return true;
			}
		});
		
		findPreference(HELP).setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				FragmentSettingsMain.this.startActivity(new Intent(getActivity(), FirstStepsActivity.class));
                return true;
			}
		});
		
		findPreference(LEGAL).setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				DialogUtil.showLegalNotice(getActivity());
				return true;
			}
		});
		
		findPreference(VERSION).setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				AppUtil.showVersionHistory(getActivity());
				return true;
			}
		});
		
		AbstractMarket market = Market.getMarket(getActivity());
		Preference premium = findPreference(PREMIUM);
		// A null market gives false without calling hasInAppPurchase, so the entry is disabled
		// when no market is found or when it has no in-app purchase.
		premium.setEnabled(market != null && market.hasInAppPurchase());
		premium.setOnPreferenceClickListener(new OnPreferenceClickListener()
		{
			@Override
			public boolean onPreferenceClick(Preference preference)
			{
				// Owners of the pro version only get a toast; everyone else is sent to the premium
				// detail fragment.
				if (Advertisment.isProVersion(getActivity()))
				{
					Toaster.toast(getActivity(), R.string.already_own);
				}
				else
				{
					((SettingsActivity) getActivity()).setDetail(PREMIUM);
				}
				return true;
			}
		});

		updateSummary(getActivity());
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Refreshing on resume makes the newly chosen layout name show up after returning from the
		// theme selector.
		updateSummary(getActivity());
	}
	
	private void updateSummary(Context context)
	{
		findPreference("remote_layout").setSummary(FragmentSettingsLayout.getRemoteLayoutName(getActivity()));
		findPreference(VERSION).setSummary(AppUtil.getVersionName(context));
	}
	
	/**
	 * Requires the host activity to be a SettingsActivity, because the cast throws
	 * ClassCastException for any other host.
	 */
	private Preference.OnPreferenceClickListener listener = new OnPreferenceClickListener()
	{
		@Override
		public boolean onPreferenceClick(Preference preference)
		{
			((SettingsActivity) getActivity()).setDetail(preference.getKey());
			return true;
		}
	};
	
	/**
	 * Writes each reported size, formatted by the inherited format method, into the empty-cache
	 * summary.
	 */
	public class CacheTask extends CacheCalculatorTask
	{
		public CacheTask(Context context)
		{
			super(context);
		}

		@Override
		public void newCacheSize(Long sizeInByte)
		{
			if (emptyCachePref != null)
			{
				emptyCachePref.setSummary(format(sizeInByte));
			}
		}
	}
	
	/**
	 * Clears the empty-cache summary when deletion starts; finish does nothing, so the summary
	 * stays empty until the next attach recomputes the size.
	 */
	public class CacheDeleteTask extends DeleteCacheTask
	{
		public CacheDeleteTask(Context context)
		{
			super(context);
		}
		
		@Override
		public void start()
		{
			if (emptyCachePref != null)
			{
				emptyCachePref.setSummary(null);
			}
		}
		
		@Override
		public void finish()
		{
			
		}
	}
}
