/*
 * Builds the classic remote screen: a DVD touch pad, a touch-driven volume bar, a horizontal or
 * vertical pager of child fragments (whichever the layout contains), and texts for the elapsed and
 * total time. While resumed, it listens to the media player's volume and progress. On resume it
 * also pushes the current values straight into the bar and texts, so they are correct before the
 * first event. View references live in static fields shared by all instances, and onDestroyView
 * clears them only when they still belong to the destroyed view. Menu items control voice
 * recognition and switch between file and DVD playback mode, and updateView shows or hides the DVD
 * pad and time texts to match the mode.
 */
package com.lorvavik.remote.theme.classic;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.listener.MPProgressChangedListener;
import com.lorvavik.mediaplayer.listener.MPVolumeChangedListener;
import com.lorvavik.remote.fragments.extra.FragmentClassicAdapter;
import com.lorvavik.remote.theme.AbstractFragmentRemote;
import com.lorvavik.remote.theme.classic.view.ClassicProgressBar;
import com.lorvavik.remote.theme.classic.view.DVDView;
import com.lorvavik.remote.theme.classic.view.DVDViewListener;
import com.lorvavik.remote.view.VerticalViewPager;
import com.lorvavik.remote.view.circle.PlaybackMode;
import com.lorvavik.remote.view.circle.RemoteCircleView;
import com.lorvavik.remote.voice.util.Voice;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.lorvavik.util.typeface.FontUtil;

public class ClassicFragmentRemote extends AbstractFragmentRemote implements MPVolumeChangedListener,
		MPProgressChangedListener, IFragmentView {

	/**
	 * Static, so it is shared by every instance and reset together with the other view fields in
	 * onDestroyView.
	 */
	private static View v;
	private static ViewPager vp;
	private static VerticalViewPager vvp;
	private static ClassicProgressBar volumeBar;
	private FragmentStatePagerAdapter pAdapter;
	private static DVDView dvd;
	private static View dvdBox;
	private static View textBox;
	private static View top;
	static AbstractFramgent myFragment;
	private static Fragment fe;
	private static RemoteCircleView rcv;
	private static ViewPager mainVP;
	private static TextView textProgress;
	private static TextView textTotal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle sis) {
		v = inflater.inflate(R.layout.theme_classic_remote, container, false);

		top = v.findViewById(R.id.top_box);
		dvd = (DVDView) v.findViewById(R.id.dvd);
		dvdBox = v.findViewById(R.id.dvd_box);
		textBox = v.findViewById(R.id.text_box);

		// One listener object handles both touches and long clicks on the DVD pad.
		DVDViewListener l = new DVDViewListener(getActivity());
		dvd.setOnTouchListener(l);
		dvd.setOnLongClickListener(l);

		volumeBar = (ClassicProgressBar) v.findViewById(R.id.volumeBar);
		volumeBar.setOnTouchListener(new VolumeListener(getActivity(), volumeBar));

		vp = (ViewPager) v.findViewById(R.id.pager);
		vvp = (VerticalViewPager) v.findViewById(R.id.pager_vertical);

		MPInterface.getMediaPlayer(getActivity());
		// The child fragment manager is used because the pager's pages are fragments nested inside
		// this one.
		FragmentManager fm = getChildFragmentManager();
		// The horizontal pager wins if both exist; if the layout has neither, pAdapter stays null.
		if (vp != null) {
			pAdapter = new FragmentClassicAdapter(fm, getActivity());
			// Keeps up to five pages on each side of the current one alive instead of recreating
			// them during swipes.
			vp.setOffscreenPageLimit(5);
			try {
				vp.setAdapter(pAdapter);
			} catch (Exception e) {
			}
			vp.postInvalidate();
		} else if (vvp != null) {
			pAdapter = new FragmentClassicAdapter(fm, getActivity());
			vvp.setOffscreenPageLimit(5);
			try {
				vvp.setAdapter(pAdapter);
			} catch (Exception e) {
			}
			vvp.postInvalidate();
		}

		textProgress = (TextView) v.findViewById(R.id.textProgress);
		textTotal = (TextView) v.findViewById(R.id.textProgressTotal);

		// Both time texts share the Roboto-Light font.
		FontUtil.set(getActivity(), "Roboto-Light.ttf", textProgress, textTotal);

		return v;
	}

	@Override
	public boolean intercept(MotionEvent ev) {
		// Asks the superclass's intercept(ev, view) helper about the horizontal pager, then the
		// vertical pager, then the volume bar, skipping any that are null.
		if (vp != null && intercept(ev, vp))
			return true;
		if (vvp != null && intercept(ev, vvp))
			return true;
		if (volumeBar != null && intercept(ev, volumeBar))
			return true;
		return true;
	}

	@Override
	public void onDispatchEvent(MotionEvent ev) {

	}

	@Override
	public View[] getTopViews(boolean fullscreen_content) {
		// In fullscreen only the top box is a top view; otherwise there is none.
		return (fullscreen_content && top != null) ? new View[] { top } : null;
	}

	@Override
	public View[] getMainViews(boolean fullscreen_content) {
		// Outside fullscreen the whole root view is the main view.
		return (fullscreen_content || v == null) ? null : new View[] { v };
	}

	@Override
	public View[] getBottomViews(boolean fullscreen_content) {
		// In fullscreen the DVD box and text box form the bottom; if either is missing, nothing is
		// returned.
		return (fullscreen_content && dvdBox != null && textBox != null) ? new View[] { dvdBox, textBox } : null;
	}

	@Override
	public void onPageSelected() {
	}

	@Override
	public void setViewPager(ViewPager vp) {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are added on resume and removed in onPause, so updates arrive only while the
		// screen is visible. The two direct calls fill in the current status straight away.
		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity());
		mp.addVolumeChangedListener(this);
		mp.addProgressChangedListener(this);
		onVolumeChanged(mp.getStatus().getVolume(), mp.getStatus().getMaxVolume());
		onProgressChanged(mp.getStatus().getProgress(), mp.getStatus().getMax());
	}

	@Override
	public void onPause() {
		super.onPause();
		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity());
		mp.removeVolumeChangedListener(this);
		mp.removeProgressChangedListener(this);

		// Stops continuous voice recognition when leaving the screen.
		Voice.stopMultipleVoice(getActivity());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A newer instance may already have put its own views into the shared statics. Clearing
		// only when v is this fragment's view keeps those intact.
		if (v == getView()) {
			v = null;
			vp = null;
			vvp = null;
			volumeBar = null;
			dvd = null;
			dvdBox = null;
			textBox = null;
			top = null;
			textProgress = null;
			textTotal = null;
		}
	}

	public ClassicFragmentRemote() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every branch except the fallback consumes the event.
		boolean ret = true;
		if (item.getItemId() == R.id.action_voice) {
			// The preference defaults to single-shot recognition. Otherwise the item toggles
			// continuous listening, and the menu is invalidated so it is rebuilt.
			if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("vc_single_active", true)) {
				Voice.singleVoiceRecognition(getActivity());
			} else {
				if (Voice.isSpeaking()) {
					Voice.stopMultipleVoice(getActivity());
				} else {
					Voice.startMultipleVoice(getActivity());
				}
				getActivity().invalidateOptionsMenu();
			}
		} else if (item.getItemId() == R.id.action_mode_file) {
			PlaybackMode.setCurrentMode(getActivity(), PlaybackMode.FILE);
			getActivity().invalidateOptionsMenu();
		} else if (item.getItemId() == R.id.action_mode_dvd) {
			PlaybackMode.setCurrentMode(getActivity(), PlaybackMode.DVD);
			getActivity().invalidateOptionsMenu();
		} else {
			ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onVolumeChanged(int newVolume, int maxVolume) {
		if (volumeBar != null) {
			// The bar takes a fraction computed by float division; for example, 30 of 100 gives
			// 0.3.
			volumeBar.setProgress((float) newVolume / maxVolume);
		}
	}

	/**
	 * Only touches the static views and null-checks each one. FILE mode hides the DVD pad and both
	 * time texts; any other mode shows them.
	 */
	public void updateView(Context context) {
		if (PlaybackMode.getCurrentMode(context) == PlaybackMode.FILE.getMode()) {
			// hide DVD view and progress text
			if (dvd != null)
				dvd.setVisibility(View.GONE);
			if (textProgress != null)
				textProgress.setVisibility(View.GONE);
			if (textTotal != null)
				textTotal.setVisibility(View.GONE);
		} else {
			if (dvd != null)
				dvd.setVisibility(View.VISIBLE);
			if (textProgress != null)
				textProgress.setVisibility(View.VISIBLE);
			if (textTotal != null)
				textTotal.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onProgressChanged(int progress, int max) {
		// Both values are formatted the same way by setProgressText, treating each value as
		// seconds.
		if (textProgress != null)
			setProgressText(progress, textProgress);

		if (textTotal != null)
			setProgressText(max, textTotal);
	}

	/**
	 * Splits the value into minutes and seconds and adds an hours field from 60 minutes up. For
	 * example, 125 gives "02:05", while 3725 gives 62 minutes, which becomes 1 hour 2 minutes and
	 * "01:02:05".
	 */
	private void setProgressText(int progress, TextView tv) {
		int sec = progress % 60;
		int min = progress / 60;
		if (min > 59) {
			int hours = min / 60;
			min = min % 60;
			tv.setText(String.format("%02d:%02d:%02d", hours, min, sec).toString());
		} else {
			tv.setText(String.format("%02d:%02d", min, sec).toString());
		}
	}
}
