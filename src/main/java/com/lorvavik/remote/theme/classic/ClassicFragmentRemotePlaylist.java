/*
 * Hosts a remote panel and a playlist panel, as two pages of a ViewPager when the inflated layout
 * contains one, or side by side otherwise, with a first-run tutorial overlay on top. The child
 * fragments and key views live in static fields; the children are created only when null, so they
 * are reused across onCreateView calls until onDetach clears every static field. Between onResume
 * and onPause the fragment is registered with the current media player as image, progress and
 * media listener, and it pulls the current image and progress on resume. The playback mode
 * decides, through updateView, whether the time texts and album art show; the options menu depends
 * on the visible page.
 */
package com.lorvavik.remote.theme.classic;

import android.content.Context;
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
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.image.ImageFetcherUtil;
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
import com.lorvavik.remote.theme.classic.view.ClassicProgressBar;
import com.lorvavik.remote.view.circle.PlaybackMode;
import com.lorvavik.remote.voice.util.Voice;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * main remote playlist fragment
 *
 */
public class ClassicFragmentRemotePlaylist extends AbstractFragmentRemotePlaylist implements
   MPImageChangedListener, MPProgressChangedListener, ITitle, IFragmentView, MPMediaChangedListener {

   /**
    * Preference key for the tutorial flag; it reads true by default, so the tutorial shows until
    * its OK button stores false.
    */
   private static final String CLASSIC_TUTORIAL = "classic_tutorial";

   /**
    * Static view references are shared by all instances and reset in onDetach, which is why the
    * other methods null-check them.
    */
   private static ViewPager vp;

   private static ClassicFragmentRemote fr;
   private static ClassicFragmentPlaylist fp;
   FragmentMainAdapter listAdapter;

   private static PageIndicator pageIndicator;

   private static TextView textProgress;
   private static TextView textTotal;

   private static View bottom;
   private static View bottomLand;

   private static View startup;

   private static ImageView iv;

   private static ClassicProgressBar progressBar;

   private static View v;

   private static View textBox;

   private ImageView imageBack;

   private ShareActionProvider mShareActionProvider;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      v = inflater.inflate(R.layout.theme_classic_remote_playlist, container, false);

      vp = (ViewPager) v.findViewById(R.id.viewpager);
      pageIndicator = (PageIndicator) v.findViewById(R.id.page_indicator);

      textBox = v.findViewById(R.id.text_box);
      startup = v.findViewById(R.id.startup);
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
      boolean isTutorial = prefs.getBoolean(CLASSIC_TUTORIAL, true);

      // create tutorial view
      if (isTutorial) {
         // Uses the startup field here; the local variable declared next shadows it.
         final ViewGroup startupMain = (ViewGroup) startup.findViewById(R.id.startup);

         // Inflating with a non-null root attaches the tutorial layout and returns that root, so
         // this local startup is the container itself.
         View startup = inflater.inflate(R.layout.theme_classic_startup_0, startupMain);
         Button b = (Button) startup.findViewById(R.id.ok);
         BaseColor.setStateListDrawable(getActivity(), b);
         b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Removing the children hides the tutorial now, and the stored false skips it on
               // every later onCreateView.
               startupMain.removeAllViews();
               prefs.edit().putBoolean(CLASSIC_TUTORIAL, false).commit();
            }
         });
         View dark = startupMain.findViewById(R.id.startup_text_container);
         // Consuming every touch on the dark backdrop keeps taps from reaching the remote controls
         // underneath while the tutorial shows.
         dark.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
               // consume this stuff
               return true;
            }
         });
      }

      // Only the single-pane layout has a view pager, so its presence chooses between paging and
      // the split layout.
      if (vp != null) {
         // single pane - view pager

         if (fr == null) {
            fr = (ClassicFragmentRemote) Fragment.instantiate(getActivity(), ClassicFragmentRemote.class.getName());
         }
         // Set on every inflation because a reused remote fragment would otherwise keep the
         // previous, discarded pager.
         fr.setViewPager(vp);
         if (fp == null) {
            fp = (ClassicFragmentPlaylist) Fragment.instantiate(getActivity(), ClassicFragmentPlaylist.class.getName());
         }

         // Page 0 is the remote and page 1 the playlist; onCreateOptionsMenu relies on index 0
         // meaning the remote.
         List<Fragment> fragmentsList = new ArrayList<Fragment>();
         fragmentsList.add(fr);
         fragmentsList.add(fp);
         listAdapter = new FragmentMainAdapter(getChildFragmentManager(), getActivity(), fragmentsList);
         vp.setAdapter(listAdapter);
         pageIndicator.setAdapter(vp);

         vp.setPageTransformer(true, new PlaylistPageTransformer(getActivity()));

      } else {
         // split layout - remote and playlist side by side

         if (fr == null) {
            fr = (ClassicFragmentRemote) Fragment.instantiate(getActivity(), ClassicFragmentRemote.class.getName());
         }

         if (fp == null) {
            fp = (ClassicFragmentPlaylist) Fragment.instantiate(getActivity(), ClassicFragmentPlaylist.class.getName());
         }

         FragmentManager fm = getChildFragmentManager();
         // Detaching and reattaching within the replace makes a reused child rebuild its view
         // inside the newly inflated container.
         fm.beginTransaction().detach(fr).replace(R.id.content_remote, fr).attach(fr).addToBackStack(null).commit();
         fm.beginTransaction().detach(fp).replace(R.id.content_playlist, fp).attach(fp).addToBackStack(null).commit();
      }

      // Rebuilds the menu so it matches the layout just chosen.
      getActivity().invalidateOptionsMenu();

      // add the text view
      textProgress = (TextView) v.findViewById(R.id.textProgress);
      textTotal = (TextView) v.findViewById(R.id.textProgressTotal);
      FontUtil.set(getActivity(), "Roboto-Light.ttf", textProgress, textTotal);

      // add bottom boxes, album art and progress bar
      bottom = v.findViewById(R.id.bottom_box);
      bottomLand = v.findViewById(R.id.bottom_box_land);
      iv = (ImageView) v.findViewById(R.id.album_art);
      progressBar = (ClassicProgressBar) v.findViewById(R.id.progressBar);
      // Dragging the progress bar sends the chosen position through ProgressListener.
      progressBar.setOnTouchListener(new ProgressListener(getActivity(), progressBar));

      // Applies the playback mode's visibility right away instead of waiting for the first menu
      // build.
      updateView(getActivity());

      return v;
   }

   /**
    * Short-circuits: the playlist is asked only when the remote does not consume the event, and
    * true means one of them took it.
    */
   @Override
   public boolean intercept(MotionEvent event) {
      // pass on to the subfragments anyways
      return (fr != null && fr.intercept(event)) || (fp != null && fp.intercept(event));
   }

   @Override
   public void onPageSelected() {
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setHasOptionsMenu(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // Clearing first drops items left by a previous build, so each rebuild shows only the menus
      // chosen here.
      menu.clear();
      if (vp != null) {
         // The remote menu shows on page 0 and the playlist menu on any other page.
         if (vp.getCurrentItem() == 0) {
            inflater.inflate(R.menu.remote, menu);
         } else {
            inflater.inflate(R.menu.playlist, menu);
         }
      } else {
         // The split layout shows both panels, so both menus are inflated.
         inflater.inflate(R.menu.remote, menu);
         inflater.inflate(R.menu.playlist, menu);
      }

      MenuItem mi = menu.findItem(R.id.action_voice);
      if (mi != null) {
         // The voice action is hidden when voice is off; its icon tracks whether Voice is
         // speaking, except in single-voice mode.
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
         SearchView sv = (SearchView) search.getActionView();
         if (sv != null) {
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
               @Override
               public boolean onQueryTextSubmit(String query) {
                  return false;
               }

               @Override
               public boolean onQueryTextChange(String newText) {
                  // Each text change refilters the playlist; returning false leaves the default
                  // SearchView handling in place.
                  MPInterface.getPlaylist(getActivity()).filter(newText);
                  return false;
               }
            });
            sv.setOnCloseListener(new SearchView.OnCloseListener() {
               @Override
               public boolean onClose() {
                  // Closing the search resets the filter with an empty query.
                  MPInterface.getPlaylist(getActivity()).filter("");
                  return false;
               }
            });
         }
      }

      MenuItem playback = menu.findItem(R.id.action_mode);
      if (playback != null) {
         playback.setIcon(PlaybackMode.getCurrentIcon(getActivity()));
         // Checks the file entry in file mode and the DVD entry in any other mode.
         if (PlaybackMode.getCurrentMode(getActivity()) == PlaybackMode.FILE.getMode()) {
            menu.findItem(R.id.action_mode_file).setChecked(true);
         } else {
            menu.findItem(R.id.action_mode_dvd).setChecked(true);
         }
      }

      // share
      MenuItem item = menu.findItem(R.id.action_share);
      if (item != null) {
         // Fetch and store ShareActionProvider
         mShareActionProvider = (ShareActionProvider) item.getActionProvider();
         Intent shareIntent = MPInterface.getMediaPlayer(getActivity()).getShareIntent();
         mShareActionProvider.setShareIntent(shareIntent);

         // The share action shows only when the player supplies an intent and sharing is enabled
         // in the advanced settings.
         item.setVisible(shareIntent != null && FragmentSettingsAdvanced.isShareOn(getActivity()));
      }

      // change menu content if provided
      MPInterface.getMediaPlayer(getActivity()).onCreateOptionsMenu(getActivity(), menu, inflater);

      // Rerun on every menu rebuild, since the playback mode may have changed through the menu.
      updateView(getActivity());
   }

   /**
    * update the visibility of the main views according to view mode
    */
   private void updateView(Context context) {
      // File mode shows the time texts and album art; any other mode sets them GONE so they take
      // no layout space.
      if (PlaybackMode.getCurrentMode(context) == PlaybackMode.FILE.getMode()) {
         if (textProgress != null) {
            textProgress.setVisibility(View.VISIBLE);
         }
         if (textTotal != null) {
            textTotal.setVisibility(View.VISIBLE);
         }
         if (iv != null) {
            iv.setVisibility(View.VISIBLE);
         }

      } else {

         if (textProgress != null) {
            textProgress.setVisibility(View.GONE);
         }
         if (textTotal != null) {
            textTotal.setVisibility(View.GONE);
         }
         if (iv != null) {
            iv.setVisibility(View.GONE);
         }
      }

      // The remote panel applies its own mode-dependent visibility.
      if (fr != null) {
         fr.updateView(context);
      }

   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity());
      // The media player gets the first chance at the item; only unhandled items go to the
      // superclass.
      if (mp.onOptionsItemSelected(getActivity(), item)) {
         return true;
      }

      return super.onOptionsItemSelected(item);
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
      // Pulls the current image and progress, since changes made while paused were not delivered
      // to this listener.
      onImageChanged(mp.getImageUrl(getActivity()));
      onProgressChanged(mp.getStatus().getProgress(), mp.getStatus().getMax());
   }

   @Override
   public void onPause() {
      super.onPause();
      AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity());
      // Unregistering stops callbacks from reaching views while the fragment is paused.
      mp.removeImageChangedListener(this);
      mp.removeProgressChangedListener(this);
      mp.removeMediaChangedListener(this);
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Clearing the statics makes the next attach create fresh child fragments and keeps views
      // from outliving their activity.
      vp = null;
      fp = null;
      fr = null;
      pageIndicator = null;
      textProgress = null;
      textTotal = null;
      bottom = null;
      bottomLand = null;
      startup = null;
      iv = null;
      progressBar = null;
      v = null;
      textBox = null;
   }

   @Override
   public void onImageChanged(String url) {
      // Adds main_image=1 with the right separator: "a.jpg" becomes "a.jpg?main_image=1",
      // "a.jpg?x=2" becomes "a.jpg?x=2&main_image=1"; a null url goes to loadImage unchanged.
      if (url != null) {
         if (url.contains("?")) {
            url += "&main_image=1";
         } else {
            url += "?main_image=1";
         }
      }
      // When images are disabled in the layout settings, the album art is cleared to a transparent
      // drawable.
      if (iv != null && FragmentSettingsLayout.hasImage(getActivity())) {
         ImageFetcherUtil.loadImage(url, iv);
      } else if (iv != null) {
         iv.setImageResource(R.drawable.transparent);
      }
   }

   @Override
   public int getTitle() {
      return R.string.remote;
   }

   @Override
   public View[] getMainViews(boolean useMargins) {
      // Supplies views only when no margins are requested, returning null otherwise: the
      // playlist's main views followed by the tutorial overlay.
      if (!useMargins) {
         List<View> list = new ArrayList<View>();

         if (fp != null) {
            View[] views = fp.getMainViews(useMargins);
            if (views != null) {
               for (View v : views) {
                  list.add(v);
               }
            }
         }

         // startup view
         if (startup != null) {
            list.add(startup);
         }

         return list.toArray(new View[0]);
      }
      return null;
   }

   @Override
   public View[] getTopViews(boolean useMargins) {
      // With margins requested, collects the remote's top views, the page indicator and the
      // landscape bottom box; otherwise returns null.
      if (useMargins) {
         List<View> list = new ArrayList<View>();

         if (fr != null) {
            View[] views = fr.getTopViews(useMargins);
            if (views != null) {
               for (View v : views) {
                  list.add(v);
               }
            }
         }

         if (pageIndicator != null) {
            list.add(pageIndicator);
         }

         if (bottomLand != null) {
            list.add(bottomLand);
         }

         return list.toArray(new View[0]);
      }
      return null;
   }

   @Override
   public View[] getBottomViews(boolean useMargins) {
      // With margins requested, collects the remote's bottom views, the bottom box and the text
      // box; otherwise returns null.
      if (useMargins) {
         List<View> list = new ArrayList<View>();

         if (fr != null) {
            View[] views = fr.getBottomViews(useMargins);
            if (views != null) {
               for (View v : views) {
                  list.add(v);
               }
            }
         }

         if (bottom != null) {
            list.add(bottom);
         }

         if (textBox != null) {
            list.add(textBox);
         }

         return list.toArray(new View[0]);
      }
      return null;
   }

   @Override
   public void onProgressChanged(int progress, int max) {
      if (progressBar != null) {
         // The bar takes a fraction from 0 to 1, e.g. 30 of 120 gives 0.25; a max of 0 or less
         // yields 0 instead of dividing by zero.
         progressBar.setProgress(max > 0 ? (float) progress / max : 0f);
      }

      if (textProgress != null) {
         setProgressText(progress, textProgress);
      }
      if (textTotal != null) {
         setProgressText(max, textTotal);
      }
   }

   private void setProgressText(int progress, TextView tv) {
      // Treats the value as seconds: 125 gives "02:05", while 3725 gives m=62, which exceeds 59,
      // so it becomes h=1, m=2, "01:02:05".
      int m = progress / 60;
      int s = progress % 60;
      if (m > 59) {
         int h = m / 60;
         m = m % 60;
         tv.setText(String.format("%02d:%02d:%02d", h, m, s).toString());
      } else {
         tv.setText(String.format("%02d:%02d", m, s).toString());
      }
   }

   @Override
   public void onMediaChanged(String title, String sub) {
      // A new media item can change the share intent, so the menu is rebuilt.
      getActivity().invalidateOptionsMenu();
   }
}
