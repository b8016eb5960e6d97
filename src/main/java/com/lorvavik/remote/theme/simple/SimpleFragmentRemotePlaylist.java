/*
 * Shows a remote-control fragment and a playlist fragment together. They appear either as two
 * pages of a ViewPager, when the inflated layout has one, or side by side in two containers. Below
 * them sit album art, a blurred background image and a seek bar with elapsed and total time. While
 * resumed, it listens to the media player for image, progress and media changes, and it rebuilds
 * the options menu to match the pager page and the current media. The view getters merge the child
 * fragments' views with its own.
 */
package com.lorvavik.remote.theme.simple;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.listener.MPImageChangedListener;
import com.lorvavik.mediaplayer.listener.MPMediaChangedListener;
import com.lorvavik.mediaplayer.listener.MPProgressChangedListener;
import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.settings.FragmentSettingsAlternative;
import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.remote.theme.AbstractFragmentRemotePlaylist;
import com.lorvavik.remote.theme.FragmentMainAdapter;
import com.lorvavik.remote.theme.ITitle;
import com.lorvavik.remote.theme.PlaylistPageTransformer;
import com.lorvavik.remote.theme.simple.view.SimpleProgressBar;
import com.lorvavik.remote.view.circle.PlaybackMode;
import com.lorvavik.remote.voice.util.Voice;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.app.AppUtil;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentRemotePlaylist extends AbstractFragmentRemotePlaylist implements
		MPImageChangedListener, MPProgressChangedListener, ITitle,
		IFragmentView, MPMediaChangedListener {

	private static final String CLASSIC_TUTORIAL = "classic_tutorial";

	/**
	 * These views and child fragments are static, so every instance shares them. onDetach clears
	 * them and cancels the blur task.
	 */
	private static View v;
	private static ViewPager vp;
	private static PageIndicator pageIndicator;
	private static SimpleFragmentRemote fr;
	private static SimpleFragmentPlaylist fp;

	private static SimpleProgressBar progressBar;
	private static ImageView iv;
	private static ImageView imageBackground;
	private static View topLine;
	private static View bottomLine;
	private static TextView textProgress;
	private static TextView textTotal;

	private static View startup;
	private static View bottom, bottomLand, mainView, mainView2;
	private static View playlistContainer;
	private static View progressText;
	private static View controlBox;
	private static View textBox;

	private static BlurTask task;

	/**
	 * DEVICE and IS_LANDSCAPE are refreshed in onAttach from AppUtil, and isSmartphone counts any
	 * DEVICE value at or below zero as a smartphone.
	 */
	private static int DEVICE = 0;
	private static boolean IS_LANDSCAPE = false;
	private ImageView imageBack;
	FragmentMainAdapter listAdapter;
	private ShareActionProvider mShareActionProvider;

	/**
	 * Length in milliseconds of the fade-out that loadBlurImage plays on the background before a
	 * new blur task starts.
	 */
	private int time = 250;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment framework adds the returned view to container
		// itself.
		v = inflater.inflate(R.layout.theme_simple_remote_playlist, container, false);

		/* MAIN */
		playlistContainer = v.findViewById(R.id.playlist_container);
		imageBackground = (ImageView) v.findViewById(R.id.image_background);
		View background = v.findViewById(R.id.background);
		background.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity(), 0.2f));
		mainView2 = v.findViewById(R.id.main_view2);
		progressText = v.findViewById(R.id.progress_text);
		controlBox = v.findViewById(R.id.control_box);
		vp = (ViewPager) v.findViewById(R.id.viewpager);
		pageIndicator = (PageIndicator) v.findViewById(R.id.page_indicator);
		textBox = v.findViewById(R.id.text_box);
		startup = v.findViewById(R.id.startup);

		PreferenceManager.getDefaultSharedPreferences(getActivity());

		// A null pager means the layout has no viewpager, so the else branch places both fragments
		// in their own containers instead of pages.
		if (vp != null) {

			// The child fragments are static, so they are instantiated only when onDetach has
			// cleared them; otherwise the existing instance is reused and given the new pager.
			if (fr == null) {
				fr = (SimpleFragmentRemote) Fragment.instantiate(getActivity(),
						SimpleFragmentRemote.class.getName());
			}
			fr.setViewPager(vp);

			if (fp == null) {
				fp = (SimpleFragmentPlaylist) Fragment.instantiate(getActivity(),
						SimpleFragmentPlaylist.class.getName());
			}

			// List order fixes the page indexes at 0 for the remote and 1 for the playlist, and
			// onCreateOptionsMenu relies on index 0 being the remote.
			List<Fragment> fragmentsList = new ArrayList<Fragment>();
			fragmentsList.add(fr);
			fragmentsList.add(fp);

			listAdapter = new FragmentMainAdapter(getChildFragmentManager(), getActivity(), fragmentsList,
					1.0f, 1.f);
			vp.setAdapter(listAdapter);
			pageIndicator.setAdapter(vp);

			vp.setPageTransformer(true, new PlaylistPageTransformer(getActivity()));

		} else {
			if (fr == null) {
				fr = (SimpleFragmentRemote) Fragment.instantiate(getActivity(),
						SimpleFragmentRemote.class.getName());
			}
			if (fp == null) {
				fp = (SimpleFragmentPlaylist) Fragment.instantiate(getActivity(),
						SimpleFragmentPlaylist.class.getName());
			}
			FragmentManager fm = getChildFragmentManager();
			// Each fragment is detached, placed into its container and reattached in one
			// transaction, and each transaction goes onto the back stack.
			fm.beginTransaction().detach(fr).replace(R.id.content_remote, fr).attach(fr)
					.addToBackStack(null).commit();
			fm.beginTransaction().detach(fp).replace(R.id.content_playlist, fp)
					.attach(fp).addToBackStack(null).commit();
		}

		// Rebuilds the options menu so it matches the layout just inflated, pager or side by side.
		getActivity().invalidateOptionsMenu();

		/* BOTTOM */
		textProgress = (TextView) v.findViewById(R.id.textProgress);
		textTotal = (TextView) v.findViewById(R.id.textProgressTotal);
		FontUtil.set(getActivity(), "Roboto-Light.ttf", textProgress, textTotal);

		bottom = v.findViewById(R.id.bottom_box);
		mainView = v.findViewById(R.id.main_view);
		bottomLand = v.findViewById(R.id.bottom_box_land);

		iv = (ImageView) v.findViewById(R.id.album_art);
		progressBar = (SimpleProgressBar) v.findViewById(R.id.progressBar);
		// Touches on the seek bar go to SimpleProgressListener, which sends progress commands to
		// the media player.
		progressBar.setOnTouchListener(new SimpleProgressListener(getActivity(),
				progressBar));
		topLine = v.findViewById(R.id.bottom_box_line_top);
		bottomLine = v.findViewById(R.id.bottom_box_line_bottom);
		topLine.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity(), 0.8f));
		bottomLine.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity(), 0.8f));
		updateView(getActivity(), false);

		return v;
	}

	@Override
	public boolean intercept(MotionEvent ev) {
		// The remote fragment is asked first, and the playlist fragment is asked only when the
		// remote does not intercept the event.
		return (fr != null && fr.intercept(ev)) || (fp != null && fp.intercept(ev));
	}

	@Override
	public void onPageSelected() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this call the framework never calls onCreateOptionsMenu or onOptionsItemSelected
		// for this fragment.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
		// The menu is rebuilt on every invalidateOptionsMenu, so clearing it first keeps items
		// from being inflated twice.
		menu.clear();
		// With a pager only the current page's menu is shown; without one both menus are merged.
		if (vp != null) {
			if (vp.getCurrentItem() == 0) {
				inflater.inflate(R.menu.remote, menu);
			} else {
				inflater.inflate(R.menu.playlist, menu);
			}
		} else {
			inflater.inflate(R.menu.remote, menu);
			inflater.inflate(R.menu.playlist, menu);
		}
		// The voice item is hidden when voice is off. When single-voice mode is off, its icon
		// shows whether Voice is currently speaking.
		MenuItem mi = menu.findItem(R.id.action_voice);
		if (mi != null) {
			if (!FragmentSettingsAlternative.isVoiceActive(getActivity())) {
				mi.setVisible(false);
			}
			if (!FragmentSettingsAlternative.isSingleVoiceActive(getActivity())) {
				if (Voice.isSpeaking()) {
					mi.setIcon(R.drawable.ic_action_device_access_mic);
				} else {
					mi.setIcon(R.drawable.ic_action_device_access_mic_muted);
				}
			}
		}
		MenuItem search = menu.findItem(R.id.action_search);
		if (search != null) {
			final SearchView sv = (SearchView) search.getActionView();
			if (sv != null) {
				// Each change of the query filters the playlist as the user types, and closing the
				// search view resets the filter to an empty string; returning false leaves the
				// SearchView's default handling in place.
				sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
					@Override
					public boolean onQueryTextSubmit(String query) {
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						MPInterface.getPlaylist(getActivity()).filter(newText);
						return false;
					}

				});
				sv.setOnCloseListener(new SearchView.OnCloseListener() {
					@Override
					public boolean onClose() {
						MPInterface.getPlaylist(getActivity()).filter("");
						return false;
					}
				});
			}
		}
		MenuItem playback = menu.findItem(R.id.action_mode);
		if (playback != null) {
			playback.setIcon(PlaybackMode.getCurrentIcon(getActivity()));
			// Exactly one of the file and dvd items is checked, chosen by comparing the stored
			// mode with FILE's mode.
			if (PlaybackMode.getCurrentMode(getActivity()) == PlaybackMode.FILE
					.getMode()) {
				menu.findItem(R.id.action_mode_file).setChecked(true);
			} else {
				menu.findItem(R.id.action_mode_dvd).setChecked(true);
			}
		}

		MenuItem item = menu.findItem(R.id.action_share);
		if (item != null) {
			mShareActionProvider = (ShareActionProvider) item
					.getActionProvider();
			Intent shareIntent = MPInterface.getMediaPlayer(getActivity())
					.getShareIntent();
			mShareActionProvider.setShareIntent(shareIntent);
			// Sharing is offered only when the player supplies an intent and the share setting is
			// on.
			item.setVisible((shareIntent != null && FragmentSettingsAdvanced
					.isShareOn(getActivity())));
		}
		
		// The media player is called last, so it can add or change items after the fragment's own
		// setup.
		MPInterface.getMediaPlayer(getActivity()).onCreateOptionsMenu(getActivity(), menu, inflater);
		updateView(getActivity(), false);
	}

	/**
	 * Forwards to the remote fragment, always with animation off, and does nothing when the remote
	 * fragment is not yet created.
	 */
	private void updateView(Context context, boolean animation) {
		if (PlaybackMode.getCurrentMode(context) == PlaybackMode.FILE.getMode()) {
		}
		if (fr != null) {
			fr.updateView(context, false);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity());
		// The media player gets the first chance to handle the item, and the fragment's default
		// handling runs only when it returns false.
		if (mp.onOptionsItemSelected(getActivity(), item)) {
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDispatchEvent(MotionEvent ev) {
	}

	@Override
	public void onResume() {
		super.onResume();
		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity());
		mp.addImageChangedListener(this);
		mp.addProgressChangedListener(this);
		mp.addMediaChangedListener(this);
		// Pushes the player's current image and progress once, so the views are filled without
		// waiting for the next change event.
		onImageChanged(mp.getImageUrl(getActivity()));
		onProgressChanged(mp.getStatus().getProgress(), mp.getStatus().getMax());
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removes the same three listeners that onResume added, so a paused fragment gets no
		// callbacks.
		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity());
		mp.removeImageChangedListener(this);
		mp.removeProgressChangedListener(this);
		mp.removeMediaChangedListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancelling the blur task keeps it from delivering into a view being discarded. Nulling
		// the statics lets the next onCreateView create new child fragments and views.
		if (task != null) {
			task.cancel(true);
			task = null;
		}
		vp = null;
		fp = null;
		fr = null;
		v = null;
		pageIndicator = null;
		progressBar = null;
		iv = null;
		imageBackground = null;
		topLine = null;
		bottomLine = null;
		textProgress = null;
		textTotal = null;
		startup = null;
		bottom = null;
		bottomLand = null;
		mainView = null;
		mainView2 = null;
		playlistContainer = null;
		progressText = null;
		controlBox = null;
		textBox = null;
	}

	@Override
	public void onImageChanged(String url) {
		// The blurred image is loaded only when the layout setting allows images; otherwise the
		// background is made transparent.
		if (imageBackground != null
				&& FragmentSettingsLayout.hasImage(getActivity())) {
			loadBlurImage(url, imageBackground);
		} else if (imageBackground != null) {
			imageBackground.setBackgroundResource(R.drawable.transparent);
		}
	}

	private void loadBlurImage(final String url, final ImageView background) {
		// The runnable is posted to the looper of the calling thread and runs after the current
		// message, so the fade and task start happen later.
		Handler handler = new Handler();
		handler.post(new Runnable() {
			@Override
			public void run() {

				AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
				fadeOut.setDuration(time);
				fadeOut.setFillAfter(true);
				background.startAnimation(fadeOut);

				if (getActivity() != null) {
					// Only the newest blur task is kept: any earlier one is cancelled before a
					// task for the new URL starts, stamped with the current time.
					if (task != null) {
						task.cancel(true);
					}
					task = new BlurTask(getActivity(), url, background,
							System.currentTimeMillis());
					task.executeSafe();
				}
			}
		});
	}

	@Override
	public int getTitle() {
		return R.string.remote;
	}

	@Override
	public View[] getMainViews(boolean useMargins) {
		List<View> list = new ArrayList<View>();
		// With margins, the main views are mainView2 when present; without margins, startup is
		// included. When mainView2 is absent, the child fragments' main views are collected
		// instead.
		if (startup != null && !useMargins) {
			list.add(startup);
		}
		if (mainView2 != null && useMargins) {
			list.add(mainView2);
		} else if (mainView2 == null) {
			if (fr != null) {
				View[] views = fr.getMainViews(useMargins);
				if (views != null) {
					for (View view : views) {
						list.add(view);
					}
				}
			}
			if (fp != null) {
				View[] views = fp.getMainViews(useMargins);
				if (views != null) {
					for (View view : views) {
						list.add(view);
					}
				}
			}
		}
		return list.toArray(new View[0]);
	}

	@Override
	public View[] getTopViews(boolean useMargins) {
		// Combines the remote's and playlist's top views, adding the page indicator only when
		// margins are requested.
		List<View> list = new ArrayList<View>();
		if (fr != null) {
			View[] views = fr.getTopViews(useMargins);
			if (views != null) {
				for (View view : views) {
					list.add(view);
				}
			}
		}
		if (fp != null) {
			View[] views = fp.getTopViews(useMargins);
			if (views != null) {
				for (View view : views) {
					list.add(view);
				}
			}
		}
		if (useMargins && pageIndicator != null) {
			list.add(pageIndicator);
		}
		return list.toArray(new View[0]);
	}

	@Override
	public View[] getBottomViews(boolean useMargins) {
		List<View> list = new ArrayList<View>();
		if (fr != null) {
			View[] views = fr.getBottomViews(useMargins);
			if (views != null) {
				for (View view : views) {
					list.add(view);
				}
			}
		}
		if (fp != null) {
			View[] views = fp.getBottomViews(useMargins);
			if (views != null) {
				for (View view : views) {
					list.add(view);
				}
			}
		}
		// Without margins, mainView is added; with margins, the progress text and control box are
		// added after the child fragments' views.
		if (mainView != null && !useMargins) {
			list.add(mainView);
		}
		if (useMargins && progressText != null) {
			list.add(progressText);
		}
		if (useMargins && controlBox != null) {
			list.add(controlBox);
		}
		return list.toArray(new View[0]);
	}

	@Override
	public void onProgressChanged(int progress, int max) {
		if (progressBar != null) {
			// Float division gives progress as a fraction of max: 30 of 120 is 0.25.
			progressBar.setProgress(max > 0 ? (float) progress / max : 0f);
		}
		if (textProgress != null) {
			setProgressText(progress, textProgress);
		}
		if (textTotal != null) {
			setProgressText(max, textTotal);
		}
	}

	/**
	 * Formats seconds as mm:ss, switching to hh:mm:ss once minutes exceed 59. For example, 125
	 * gives m=2, s=5, so "02:05"; 3725 gives m=62, then h=1, m=2, s=5, so "01:02:05".
	 */
	private void setProgressText(int progress, TextView tv) {
		int m, s, h;
		m = progress / 60;
		s = progress % 60;
		if (m > 59) {
			h = m / 60;
			m = m % 60;
			tv.setText(String.format("%02d:%02d:%02d", h, m, s).toString());
		} else {
			tv.setText(String.format("%02d:%02d", m, s).toString());
		}
	}

	@Override
	public void onMediaChanged(String title, String totalTime) {
		// New media can change the share intent and icons, so the options menu is rebuilt.
		getActivity().invalidateOptionsMenu();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		DEVICE = AppUtil.getDevice(activity);
		IS_LANDSCAPE = AppUtil.isLandscape(activity);
	}

	private boolean isSmartphone() {
		return DEVICE <= 0;
	}

	private boolean isTablet() {
		return !isSmartphone();
	}

	private boolean isLandscape() {
		return IS_LANDSCAPE;
	}

	private boolean isPortrait() {
		return !isLandscape();
	}

}
