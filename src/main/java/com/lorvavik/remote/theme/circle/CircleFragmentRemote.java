/*
 * Remote-control fragment that inflates a circle control and a pager of extra pages, and connects
 * the circle view to the host's main ViewPager. Its views and the host pager live in static
 * fields, so all instances and setViewPager share them. setViewPager may come before or after
 * onCreateView, since either path hands mainVP to the circle view. The layout contains a
 * horizontal or a vertical pager, and initViewpager fills whichever exists.
 */
package com.lorvavik.remote.theme.circle;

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

import at.lorvavik.remote.R;

import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.remote.theme.AbstractFragmentRemote;
import com.lorvavik.remote.view.VerticalViewPager;
import com.lorvavik.remote.view.circle.Mode;
import com.lorvavik.remote.view.circle.PlaybackMode;
import com.lorvavik.remote.view.circle.RemoteCircleView;
import com.lorvavik.remote.voice.util.Voice;
import com.lorvavik.util.fragment.AbstractFramgent;

public class CircleFragmentRemote extends AbstractFragmentRemote
{
	private static Fragment fe;
	private static ViewPager mainVP;
	static AbstractFramgent myFragment;
	private static View v;
	private static ViewPager vp;
	private static VerticalViewPager vvp;
	private static RemoteCircleView rcv;
	private FragmentStatePagerAdapter pAdapter;
	private CirclePageTransformer zpt;
	private float textSize = 0.6f;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Load the xml
		v = inflater.inflate(R.layout.theme_circle_remote, container, false);
		vp = (ViewPager) v.findViewById(R.id.pager);
		vvp = (VerticalViewPager) v.findViewById(R.id.pager_vertical);

		// Setup the adapter and the viewpager
		initViewpager(getActivity());
		rcv = (RemoteCircleView) v.findViewById(R.id.remote_circle_view);
		// mainVP is still null here if setViewPager has not been called yet; setViewPager then
		// passes it in later.
		rcv.setViewpager(mainVP, 0, 2);

		return v;
	}

	/**
	 * Initialize the viewpager leveraging the adapter and the transformer
	 * 
	 * @param context
	 */
	private void initViewpager(Context context)
	{
		FragmentManager fm = getChildFragmentManager();
		
		// The horizontal pager wins when both exist. With neither, pAdapter keeps whatever value
		// it already had.
		if (vp != null)
		{
			pAdapter = FragmentSettingsLayout.getExtraAdapter(fm, context,true);

			this.zpt = new CirclePageTransformer(context);

			// Up to five pages on each side of the current one stay created.
			vp.setOffscreenPageLimit(5);
			try
			{
				vp.setAdapter(pAdapter);
			} catch (Exception e)
			{
				// ignore
			}
			// Passing true makes the pager draw its pages in reverse order, last to first.
			vp.setPageTransformer(true, zpt);

			vp.postInvalidate();
		} else if (vvp != null)
		{
			pAdapter = FragmentSettingsLayout.getExtraAdapter(fm, context, true);

			CirclePageTransformerVertical zptv = new CirclePageTransformerVertical(context);

			vvp.setOffscreenPageLimit(5);
			vvp.setAdapter(pAdapter);
			vvp.setPageTransformer(true, zptv);

			vvp.postInvalidate();
		}
		if(pAdapter!=null)
			pAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean intercept(MotionEvent event)
	{
		// Returns true unless the circle view is in fling mode, including when no circle view
		// exists.
		return rcv == null || rcv.getMode() != Mode.MODE_FLING;
	}


	@Override
	public void onPageSelected()
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Continuous voice recognition is stopped every time the fragment pauses.
		Voice.stopMultipleVoice(getActivity());
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// The view fields are static. Clearing them only when they hold this fragment's view
		// leaves a newer instance's views intact.
		if (v == getView())
		{
			v = null;
			vp = null;
			vvp = null;
			rcv = null;
		}
	}

	@Override
	public void onDispatchEvent(MotionEvent event)
	{
		if (rcv != null)
			rcv.dispatchTouchEvent(event);
	}

	@Override
	public void setViewPager(ViewPager vp)
	{
		mainVP = vp;
		if (rcv != null)
			rcv.setViewpager(mainVP, 0, 2);
	}


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Starts as true so the three ids below count as handled; any other id defers to the
		// superclass.
		boolean handled=true;
		if (item.getItemId() == R.id.action_voice)
		{
			// The preference defaults to true, so single recognition runs unless it has been
			// turned off. Otherwise each press toggles continuous recognition on or off.
			if (PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("vc_single_active", true))
			{
				Voice.singleVoiceRecognition(getActivity());
			}else
			{
				if (Voice.isSpeaking())
				{
					Voice.stopMultipleVoice(getActivity());
				} else
				{
					Voice.startMultipleVoice(getActivity());
				}
				// Rebuilds the options menu so it reflects the new voice or playback state.
				getActivity().invalidateOptionsMenu();
			}
		} else if (item.getItemId() == R.id.action_mode_file)
		{
			PlaybackMode.setCurrentMode(getActivity(), PlaybackMode.FILE);
			getActivity().invalidateOptionsMenu();
		} else if (item.getItemId() == R.id.action_mode_dvd)
		{
			PlaybackMode.setCurrentMode(getActivity(), PlaybackMode.DVD);
			getActivity().invalidateOptionsMenu();
		}else{
			handled=super.onOptionsItemSelected(item);
		}
		return handled;
	}


	@Override
	public View[] getMainViews(boolean swapped)
	{
		if(swapped || v == null)
			return null;
		else
			return new View[]{v};
	}


	@Override
	public View[] getTopViews(boolean swapped)
	{
		return null;
	}


	@Override
	public View[] getBottomViews(boolean swapped)
	{
		return null;
	}
}
