/*
 * Drives a simple remote-control screen: title and subtitle, elapsed and total time, a cover
 * image, a volume bar toggled by tapping, and a navigation pad that is shown or hidden by playback
 * mode. onCreateView inflates the layout into static view fields. onResume registers this fragment
 * with the shared media player and pushes its current state into those views, and onPause
 * unregisters it again. onDestroyView clears the static fields only while they still belong to
 * this instance's view. Every callback null-checks its view because the fields can be cleared at
 * any time.
 */
package com.lorvavik.remote.theme.simple;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.listener.MPImageChangedListener;
import com.lorvavik.mediaplayer.listener.MPMediaChangedListener;
import com.lorvavik.mediaplayer.listener.MPProgressChangedListener;
import com.lorvavik.mediaplayer.listener.MPVolumeChangedListener;
import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.remote.theme.AbstractFragmentRemote;
import com.lorvavik.remote.theme.simple.view.SimpleNavigationListener;
import com.lorvavik.remote.theme.simple.view.SimpleNavigationView;
import com.lorvavik.remote.theme.simple.view.SimpleVolumeBar;
import com.lorvavik.remote.view.circle.PlaybackMode;
import com.lorvavik.remote.view.circle.RemoteCircleView;
import com.lorvavik.remote.voice.util.Voice;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.app.AppUtil;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.lorvavik.util.typeface.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentRemote 
	extends AbstractFragmentRemote
	implements 
	View.OnClickListener, MPImageChangedListener, MPMediaChangedListener, MPVolumeChangedListener, MPProgressChangedListener, IFragmentView
{
	/**
	 * Set in onAttach from AppUtil.getDevice; isSmartphone treats values of 0 or less as a phone,
	 * and isTablet treats anything above 0 as a tablet.
	 */
	private static int DEVICE = 0; 


	// Base View
	private static View rootView;
	
	private static ImageView imageForeground;
	private static View imageColorBackground;
	private static View squareInner;
	
	
	@Override public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{ 
			// Inflated with attachToRoot false because the fragment framework attaches the
			// returned view to the container itself.
			rootView = (View) inflater.inflate(R.layout.theme_simple_remote, container, false);

			squareInner = rootView.findViewById(R.id.square_inner);
			imageForeground = (ImageView) rootView.findViewById(R.id.image_foreground);
			
			imageColorBackground = rootView.findViewById(R.id.image_color_background);
			imageColorBackground.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity(), 0.4f));
		
			// Volume Bar
			volumeBar = (SimpleVolumeBar) rootView.findViewById(R.id.volumeBar); 
			// The bar starts hidden and takes no touches; it is only shown or hidden through taps
			// on volumeView, handled in onClick.
			volumeBar.setOnTouchListener(null);
			volumeBar.setVisibility(View.INVISIBLE);
			
			volumeView = rootView.findViewById(R.id.volume_view);
			volumeView.setOnClickListener(this); 
	
			// Navigation
			navigation = (SimpleNavigationView) rootView.findViewById(R.id.navigation);
						
			textBox = (View) rootView.findViewById(R.id.text_box);
			
			mainView =  rootView.findViewById(R.id.main_view);
			mainView2 =  rootView.findViewById(R.id.main_view2);
			
			// Used here only to fill the title and subtitle once; later changes arrive through
			// onMediaChanged while the fragment is resumed.
			AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity()); 
			
			getChildFragmentManager();
	
				textProgress =  (TextView) rootView.findViewById(R.id.textProgress);
				textTotal  =  (TextView) rootView.findViewById(R.id.textProgressTotal);
				 
				title = (TextView) rootView.findViewById(R.id.title);
				subtitle = (TextView) rootView.findViewById(R.id.subtitle);
				FontUtil.set(getActivity(), "Roboto-Light.ttf", textProgress, textTotal , title , subtitle);

				// Message
				onMediaChanged(mp.getTitle(), mp.getSubtitle());
	
			return rootView; 
	} 
	
	
	
	public boolean intercept(MotionEvent event) {
		return true;
	}
	
	
	@Override public void onResume() {
		super.onResume();
		
		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity());
		// Listeners are added here and removed in onPause, so player callbacks reach these views
		// only while the fragment is resumed.
		mp.addImageChangedListener(this);
	    mp.addVolumeChangedListener(this);
	    mp.addProgressChangedListener(this);
	    mp.addMediaChangedListener(this);
	    
	    // Pushes the player's current volume, progress and image straight away so the views are
	    // correct before the next change event arrives.
	    onVolumeChanged(mp.getStatus().getVolume(), mp.getStatus().getMaxVolume());
	    onProgressChanged(mp.getStatus().getProgress(), mp.getStatus().getMax());
        onImageChanged(mp.getImageUrl(getActivity()));
	}
			
	@Override public void onPause() {
		super.onPause();

		AbstractMediaPlayer mp = MPInterface.getMediaPlayer(getActivity());
		mp.removeImageChangedListener(this);
		mp.removeVolumeChangedListener(this);
		mp.removeProgressChangedListener(this);
		mp.removeMediaChangedListener(this);
		
		// Leaving the foreground ends continuous recognition, which the voice menu item may have
		// started.
		Voice.stopMultipleVoice(getActivity());
	}
	
	@Override public void onDestroyView() {
		super.onDestroyView();
		// The view fields are static and shared, so a newer instance may already have replaced
		// them; they are cleared only when they still point at this fragment's own view.
		if (rootView == getView()) {
			rootView = null;
			imageForeground = null;
			imageColorBackground = null;
			squareInner = null;
			volumeBar = null;
			volumeView = null;
			navigation = null;
			textBox = null;
			mainView = null;
			mainView2 = null;
			textProgress = null;
			textTotal = null;
			title = null;
			subtitle = null;
		}
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	

	@Override public boolean onOptionsItemSelected(MenuItem item) {
	     // Handle item selection
		boolean handled = false;
	     if (item.getItemId() == R.id.action_voice) {
	        	 
	        	 SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
	        	 // Defaults to true, so single-shot recognition is used when the preference was
	        	 // never saved.
	        	 boolean singleRecognitionSettings =  sp.getBoolean("vc_single_active", true);
	        	 
	        	 if (singleRecognitionSettings) {				
	        		Voice.singleVoiceRecognition(getActivity());
					
			 	} else if (!singleRecognitionSettings) {

					// In continuous mode each tap toggles recognition, and the menu is invalidated
					// so it can reflect the new speaking state.
					if (Voice.isSpeaking()) {
						Voice.stopMultipleVoice(getActivity());
					} else {
						Voice.startMultipleVoice(getActivity());
					}
					getActivity().invalidateOptionsMenu();
			 	} 
	        	 
	             handled = true;
	     } else if (item.getItemId() == R.id.action_mode_file) {
	        	 // Switching mode re-runs updateView with animation, so the navigation pad fades
	        	 // to match the new mode.
	        	 PlaybackMode.setCurrentMode(getActivity(), PlaybackMode.FILE);
	        	 getActivity().invalidateOptionsMenu();
	        	 updateView(getActivity(), true);
	             handled = true;
	     } else if (item.getItemId() == R.id.action_mode_dvd) {
	        	 PlaybackMode.setCurrentMode(getActivity(), PlaybackMode.DVD);
	        	 getActivity().invalidateOptionsMenu();
	        	 updateView(getActivity(), true);
	             handled = true;
	     } else {
	        	 handled = super.onOptionsItemSelected(item);
	     }
	     
	     return handled;
	 }


	
	/**
	 * Returns views only when useMargin is false, as an array of whichever of mainView and
	 * mainView2 are non-null (an empty array if both are null); with useMargin true the result is
	 * null.
	 */
	public View[] getMainViews(boolean useMargin) {
		
		boolean usePadding = !useMargin;
		View[] views = null;
		if (usePadding) {

			List<View> list = new ArrayList<View>();
			if (mainView != null) {
				list.add(mainView);
			}
			if (mainView2 != null) {
				list.add(mainView2);
			}
			views = list.toArray(new View[]{});

		
		} 
		
		return views;
		
		
	}
	public View[] getTopViews(boolean useMargins) {
		return null;
	}
	
	
	public View[] getBottomViews(boolean useMargins) {
		return null;
		
	}
	
	public void onDispatchEvent(MotionEvent ev) {
		
		
	}

	public void onPageSelected() {
		
		
	}
	public void setViewPager(ViewPager viewPager) {
		
		
		
	}


	private static SimpleVolumeBar volumeBar;
	private static View volumeView;
	public void onVolumeChanged(int volume, int max) {
		// Uses float division, so volume 30 with max 100 gives 0.3; a max of 0 yields Infinity or
		// NaN rather than an exception.
		if (volumeBar != null) volumeBar.setProgress(((float)volume / (float)max));
	}

	public void showVolumeBar() {
		if (volumeBar != null) volumeBar.showBar();
		
	}
	

	public void startHidingVolumeBar() {
		if (volumeBar != null) volumeBar.startHiding();	
	}
	
	public void updateView(final Context context, boolean animation) {



		// FILE mode hides the navigation pad and detaches its listeners; any other mode, such as
		// DVD, shows it and attaches a fresh SimpleNavigationListener.
		if (PlaybackMode.getCurrentMode(context) == PlaybackMode.FILE.getMode() ) {
			if (navigation != null) {
				if (animation) {
					
					// Fade out, then hide
					AlphaAnimation a = new AlphaAnimation(1.00f, 0.00f); 
					a.setDuration(time); 
					// Keeps the pad at alpha 0 after the fade ends, until the delayed task below
					// marks it INVISIBLE.
					a.setFillAfter(true); 
					navigation.startAnimation(a);	
					new Handler().postDelayed(new Runnable() 
					{
						  public void run() {
							  // Re-checked because onDestroyView may have nulled the field during
							  // the 250 ms delay.
							  if (navigation != null) navigation.setVisibility(View.INVISIBLE);
					      }
					}, time);
	
				} else {
					navigation.setVisibility(View.INVISIBLE);	
				}	
				
				navigation.setOnTouchListener(null);
				navigation.setOnLongClickListener(null);
				navigation.setLongClickable(false);
			}
		
		} else {
			
			if (navigation != null) {
				
				if (animation) {
					// Made visible before the fade-in starts so the animation is actually seen.
					navigation.setVisibility(View.VISIBLE);
					// Fade in
					AlphaAnimation a = new AlphaAnimation(0.00f, 1.00f);
					a.setDuration(time); 
					a.setFillAfter(true); 
					navigation.startAnimation(a);	
				} else {
					navigation.setVisibility(View.VISIBLE);
				}
				

				// A new listener is built on every call, replacing any listener attached earlier.
				SimpleNavigationListener snl = new SimpleNavigationListener(getActivity());
				navigation.setOnTouchListener(snl);
				navigation.setOnLongClickListener(snl);
				navigation.setLongClickable(true);				
				
			}
		}
		
	}

	public void onProgressChanged(int progress, int max) {
		
		if (textProgress != null) setProgressText(progress, textProgress);
		if (textTotal != null) setProgressText(max, textTotal);		
	}
	
	private void setProgressText(int progress, TextView textView) {
		// Splits a count of seconds into minutes and seconds, and adds hours once minutes exceed
		// 59; for example 125 gives "02:05", and 3725 gives m=62, s=5, then h=1, m=2, shown as
		// "01:02:05".
		int m = (progress/60);
		int s = (progress % 60);
		if (m > 59) {
			
			int h = (m/60);
			m = (m % 60);
			textView.setText(String.format("%02d:%02d:%02d", h, m, s).toString());
			
		} else {
			textView.setText(String.format("%02d:%02d", m, s).toString());	
		}
		
	}
	
	private static TextView textTotal;
	private static TextView textProgress;
	private static TextView title;
	private static TextView subtitle;
	/**
	 * Duration in milliseconds for both fades and for the delayed hide in updateView.
	 */
	private static final int time = 250;
	private static View textBox;
	
	
	private static View mainView;
	private static View mainView2;
	private static ViewPager mainVP;
	static AbstractFramgent myFragment;
	private static RemoteCircleView rcv;
	private FragmentStatePagerAdapter pAdapter;
	private static Fragment fragment;
	
	
	
	private static SimpleNavigationView navigation;
	/**
	 * Adds the query parameter main_image=1, using "&" if the URL already has a "?" and "?"
	 * otherwise; "a.jpg" becomes "a.jpg?main_image=1". A null image is passed through unchanged.
	 */
	public void onImageChanged(String image) {
		
		if (image != null) {
			if (image.contains("?")) {
				image = image + "&main_image=1";
			} else {
				image = image + "?main_image=1";
			}
		}
		
		// The image is loaded only when the layout settings allow images; otherwise the foreground
		// gets a transparent background.
		if (imageForeground != null 
				&&
				FragmentSettingsLayout.hasImage(getActivity())
		) {
			ImageFetcherUtil.loadImage(image, imageForeground);
		} else if (imageForeground != null) {
			imageForeground.setBackgroundResource(R.drawable.transparent);
		}
	}
	

	@Override public void onMediaChanged(String title, String sub) {
		// Qualified with the class name because the parameter title shadows the static field.
		if (SimpleFragmentRemote.title != null) SimpleFragmentRemote.title.setText(title);
		if (subtitle != null) subtitle.setText(sub);
	}
	
	
	@Override public void onClick(View v) {
		
		if (volumeBar != null) {			
			// Tapping the volume area toggles the bar: it is shown when invisible, and otherwise
			// it starts hiding.
			if (volumeBar.getVisibility() == View.INVISIBLE) {
				showVolumeBar();
			} else {
				startHidingVolumeBar();
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read on every attach, so the static value follows the activity the fragment is currently
		// attached to.
		DEVICE = AppUtil.getDevice(activity);
	}

	private boolean isSmartphone() {
		return (DEVICE <= 0) ? true : false; 
	}
	
	private boolean isTablet() {
		return (DEVICE > 0) ? true : false; 
	}
	
}
