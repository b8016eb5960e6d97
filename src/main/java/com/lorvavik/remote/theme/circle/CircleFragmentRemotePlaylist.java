/*
 * Hosts the remote and playlist panes of the circle theme. They appear either as two swipeable
 * pages in a ViewPager or side by side in two containers, depending on which views the inflated
 * layout provides. onCreateView builds that arrangement and then runs the first-run startup
 * prompts. onCreateOptionsMenu picks menus from the current page and wires the search,
 * playback-mode and share items to the media player obtained through MPInterface. The child
 * fragments, root view, pager and indicator live in static fields that are reused across view
 * creations and cleared in onDetach, and every media change rebuilds the options menu.
 */
package com.lorvavik.remote.theme.circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.ShareActionProvider;

import at.lorvavik.remote.R;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.listener.MPImageChangedListener;
import com.lorvavik.mediaplayer.listener.MPMediaChangedListener;
import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.settings.FragmentSettingsAlternative;
import com.lorvavik.remote.theme.AbstractFragmentRemote;
import com.lorvavik.remote.theme.AbstractFragmentRemotePlaylist;
import com.lorvavik.remote.theme.FragmentMainAdapter;
import com.lorvavik.remote.theme.ITitle;
import com.lorvavik.remote.theme.PlaylistPageTransformer;
import com.lorvavik.remote.view.circle.PlaybackMode;
import com.lorvavik.remote.voice.util.Voice;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ValidFragment" })
public class CircleFragmentRemotePlaylist extends AbstractFragmentRemotePlaylist implements MPImageChangedListener,
						ITitle, IFragmentView, MPMediaChangedListener {
	
	// These references are static, so all instances share them. onCreateView fills them and
	// onDetach nulls them; outside that window getTopViews and getMainViews fall back to their
	// null or empty results.
	private static View rootView;
	private static ViewPager viewPager;
	private static PageIndicator pageIndicator;
	private static AbstractFragmentRemote remoteFragment;
	private static CircleFragmentPlaylist playlistFragment;
	private ImageView imageBack;

	FragmentMainAdapter listAdapter;

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.theme_circle_remote_playlist, container, false);
		
		// Initialize view pager
		viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		pageIndicator = (PageIndicator) rootView.findViewById(R.id.page_indicator);
		
		// Add content to view pager
		if (viewPager != null) {
			// An existing instance is reused so the same child fragment survives view recreation;
			// a new one is created only after onDetach has cleared the field.
			if (remoteFragment == null) {
				remoteFragment = (CircleFragmentRemote) Fragment.instantiate(getActivity(),
						CircleFragmentRemote.class.getName());
			}
			remoteFragment.setViewPager(viewPager);
			if (playlistFragment == null) {
				playlistFragment = (CircleFragmentPlaylist) Fragment.instantiate(getActivity(),
						CircleFragmentPlaylist.class.getName());
			}
			// Order matters: index 0 is the remote and index 1 the playlist, and
			// onCreateOptionsMenu treats getCurrentItem() == 0 as the remote page.
			List<Fragment> fragmentsList = new ArrayList<Fragment>();
			fragmentsList.add(remoteFragment);
			fragmentsList.add(playlistFragment);
			listAdapter = new FragmentMainAdapter(getChildFragmentManager(), getActivity(), fragmentsList);
			viewPager.setAdapter(listAdapter);

			// Initialize page indicator
			pageIndicator.setAdapter(viewPager);

			viewPager.setPageTransformer(true, new PlaylistPageTransformer(getActivity()));
		} else {
			// Add content to the remote and playlist containers
			if (remoteFragment == null) {
				remoteFragment = (CircleFragmentRemote) Fragment.instantiate(getActivity(),
						CircleFragmentRemote.class.getName());
			}
			if (playlistFragment == null) {
				playlistFragment = (CircleFragmentPlaylist) Fragment.instantiate(getActivity(),
						CircleFragmentPlaylist.class.getName());
			}
			FragmentManager fm = getChildFragmentManager();
			// Detaching before the replace and attaching after, in one transaction, makes the
			// reused fragment build its view again inside the newly inflated container. Each
			// transaction is added to the back stack.
			fm.beginTransaction().detach(remoteFragment).replace(R.id.content_remote, remoteFragment)
					.attach(remoteFragment).addToBackStack(null).commit();
			fm.beginTransaction().detach(playlistFragment).replace(R.id.content_playlist, playlistFragment)
					.attach(playlistFragment).addToBackStack(null).commit();		
		}
		
		// Invalidate options menu
		getActivity().invalidateOptionsMenu();
		
		// Initialize startup
		startup(getActivity(), inflater, (ViewGroup)rootView.findViewById(R.id.startupContainer));
		
		return rootView;
	}

	@Override
	public boolean intercept(MotionEvent ev) {
		return false;
	}

	@Override
	public void onPageSelected() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onCreateOptionsMenu below would not be called for this fragment.
		setHasOptionsMenu(true);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared first so the inflations below replace, rather than append to, items
		// from the activity or an earlier pass.
		menu.clear();
		// In pager mode only the visible page's menu is shown; in split mode both menus are merged
		// into one.
		if (viewPager != null) {
			// Depending on page set different options
			if (viewPager.getCurrentItem() == 0) {
				inflater.inflate(R.menu.remote, menu);
			} else {
				inflater.inflate(R.menu.playlist, menu);
			}
		} else {
			inflater.inflate(R.menu.remote, menu);
			inflater.inflate(R.menu.playlist, menu);
		}
		
		// The voice item is hidden when voice is turned off. Its icon follows Voice.isSpeaking
		// only when single-voice mode is not active.
		MenuItem voiceItem = menu.findItem(R.id.action_voice);
		if (voiceItem != null) {
			if (!FragmentSettingsAlternative.isVoiceActive(getActivity())) {
				voiceItem.setVisible(false);
			}
			if (!FragmentSettingsAlternative.isSingleVoiceActive(getActivity())) {
				if (Voice.isSpeaking()) {
					voiceItem.setIcon(R.drawable.ic_action_device_access_mic);
				} else {
					voiceItem.setIcon(R.drawable.ic_action_device_access_mic_muted);
				}
			}
		}
		
		MenuItem search = menu.findItem(R.id.action_search);
		if (search != null) {
			SearchView searchView = (SearchView) search.getActionView();
			if (searchView != null) {
				searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

					@Override
					public boolean onQueryTextSubmit(String query) {
						return false;
					}

					@Override
					public boolean onQueryTextChange(String newText) {
						// Each keystroke filters the playlist at once; returning false leaves the
						// SearchView's default handling in place.
						MPInterface.getPlaylist(getActivity()).filter(newText);
						return false;
					}
				});

				searchView.setOnCloseListener(new SearchView.OnCloseListener() {

					@Override
					public boolean onClose() {
						// Closing the search resets the playlist filter with an empty query.
						MPInterface.getPlaylist(getActivity()).filter("");
						return false;
					}
				});
			}
		}
		
		MenuItem playback = menu.findItem(R.id.action_mode);
		if (playback != null) {
			playback.setIcon(PlaybackMode.getCurrentIcon(getActivity()));
			// File mode checks the file entry; any other mode checks the DVD entry.
			if(PlaybackMode.getCurrentMode(getActivity()) == PlaybackMode.FILE.getMode()) {
				menu.findItem(R.id.action_mode_file).setChecked(true);
			} else {
				menu.findItem(R.id.action_mode_dvd).setChecked(true);
			}	
		}
		
		MenuItem item = menu.findItem(R.id.action_share);
		if (item != null) {
			// Initialize action provider
			mShareActionProvider = (ShareActionProvider) item.getActionProvider();
			Intent shareIntent = MPInterface.getMediaPlayer(getActivity()).getShareIntent();
			mShareActionProvider.setShareIntent(shareIntent);
			// The share item is visible only when the player supplies an intent and sharing is
			// enabled in the advanced settings.
			item.setVisible(shareIntent != null && FragmentSettingsAdvanced.isShareOn(getActivity()));
		}

		// The player runs after the fragment's own setup, so it can add or change items last.
		MPInterface.getMediaPlayer(getActivity()).onCreateOptionsMenu(getActivity(), menu, inflater);
	}
	
	private ShareActionProvider mShareActionProvider;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AbstractMediaPlayer mediaPlayer = MPInterface.getMediaPlayer(getActivity());
		// The media player handles the selection first; the superclass sees only items the player
		// did not consume.
		if (mediaPlayer.onOptionsItemSelected(getActivity(), item)) {
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onDispatchEvent(MotionEvent ev) {
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Both registrations are undone in onDetach.
		MPInterface.getMediaPlayer(activity).addImageChangedListener(this);
		MPInterface.getMediaPlayer(activity).addMediaChangedListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		MPInterface.getMediaPlayer(getActivity()).removeImageChangedListener(this);
		MPInterface.getMediaPlayer(getActivity()).removeMediaChangedListener(this);
		// Clearing the statics makes the next onCreateView instantiate fresh child fragments
		// instead of reusing these.
		viewPager = null;
		playlistFragment = null;
		remoteFragment = null;
		rootView = null;
		pageIndicator = null;
	}

	@Override
	public void onImageChanged(String uri) {
		if (imageBack != null) {
			ImageFetcherUtil.loadImage(uri, imageBack, R.drawable.ic_launcher);
		}
	}

	@Override
	public int getTitle() {
		return R.string.remote;
	}

	// In full screen this returns null. Otherwise it returns a copy of the playlist fragment's
	// main views, or an empty array when there are none.
	@Override
	public View[] getMainViews(boolean fullScreen) {
		// Return list of main views
		if (fullScreen) {
			return null;
		} else {
			List<View> viewsList = new ArrayList<View>();
			if (playlistFragment != null) {
				View[] listViews = playlistFragment.getMainViews(fullScreen);
				if (listViews != null) {
					for (View view: listViews) {
						viewsList.add(view);
					}
				}
			}
			return viewsList.toArray(new View[0]);
		}
	}

	@Override
	public View[] getTopViews(boolean fullScreen) {
		// In full screen, when a pager indicator exists, only the indicator sits at the top;
		// otherwise the top views are the remote fragment's main views.
		return fullScreen && pageIndicator != null ? new View[] {pageIndicator} :
			(remoteFragment != null ? remoteFragment.getMainViews(fullScreen) : null);
	}

	@Override
	public View[] getBottomViews(boolean fullScreen) {
		return null;
	}

	@Override
	public void onMediaChanged(String title, String lastTitle) {
		// Rebuilding the menu refreshes the share intent, voice icon and playback-mode state for
		// the new media.
		getActivity().invalidateOptionsMenu();
	}
	
	// Preference key holding how many startup steps have been completed.
	private static final String TUTORIAL = "tutorial";
	
	// Step 0 shows an intro and step 1 offers the tutorial; any other step hides the container.
	// Each button stores step + 1 and calls startup again to render the next state. For example, 0
	// → OK stores 1 and shows the step-1 prompt; there, OK or Cancel stores 2 and hides the
	// container, and OK also opens CircleTutorialActivity.
	@SuppressLint("ClickableViewAccessibility")
	public void startup(final Activity context, LayoutInflater inflater, final ViewGroup container) {
		// Show tutorial startup depending on the steps that have been executed
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		final int step = prefs.getInt(TUTORIAL, 0);
		if (container != null && step == 0) {
			container.removeAllViews();
			View root = inflater.inflate(R.layout.theme_circle_startup_0, container);
			View textContainer = root.findViewById(R.id.startup_text_container);
			// Returning true consumes touches on the overlay so they do not reach the remote
			// beneath it.
			textContainer.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return true;
				}
			});
			Button ok = (Button) root.findViewById(R.id.ok);
			BaseColor.setStateListDrawable(context, ok);
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// commit writes the new step before the recursive call reads it back.
					prefs.edit().putInt(TUTORIAL, step + 1).commit();
					container.removeAllViews();
					startup(context, inflater, container);
				}
			});
		} else if (container != null && step == 1) {
			container.removeAllViews();
			View root = inflater.inflate(R.layout.theme_circle_startup_1, container);
			View buttonContainer = root.findViewById(R.id.button_container);
			buttonContainer.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View view, MotionEvent motionEvent) {
					return true;
				}
			});
			Button ok = (Button) root.findViewById(R.id.ok);
			Button cancel = (Button) root.findViewById(R.id.cancel);
			BaseColor.setStateListDrawable(context, ok, cancel);
			ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					prefs.edit().putInt(TUTORIAL, step + 1).commit();
					container.removeAllViews();
					startup(context, inflater, container);
					startActivity(new Intent(context, CircleTutorialActivity.class));
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					prefs.edit().putInt(TUTORIAL, step + 1).commit();
					container.removeAllViews();
					startup(context, inflater, container);
				}
			});
		} else if (container != null) {
			container.removeAllViews();
			container.setVisibility(View.GONE);
		}
	}
}
