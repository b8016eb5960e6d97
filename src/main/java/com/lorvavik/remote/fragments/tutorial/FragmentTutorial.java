/*
 * Interactive tutorial screen: a ViewPager of FragmentTutorialDescription pages, one per
 * ModeTutorial step, sits beside a RemoteCircleTutorialView. Swiping to a page tells the circle
 * view which mode to teach. When the circle view reports a mode change, the title and message
 * texts are updated, the previous page is marked as a success, and after one second the pager
 * moves on to the new step. The views and the adapter live in static fields shared by all
 * instances.
 */
package com.lorvavik.remote.fragments.tutorial;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.remote.theme.ITitle;
import com.lorvavik.remote.view.circle.ModeTutorial;
import com.lorvavik.remote.view.circle.PlaybackMode;
import com.lorvavik.remote.view.circle.RemoteCircleTutorialView;
import com.lorvavik.remote.view.circle.TutorialModeChangedListener;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.fragment.AbstractFramgent;

import java.util.ArrayList;
import java.util.List;

public class FragmentTutorial extends AbstractFramgent implements TutorialModeChangedListener, ViewPager.OnPageChangeListener, ITitle, IFragmentView {
	private static FragmentTutorialAdapter fta;
	private static TextView title;
	private static TextView message;
	private static ViewPager vp;
	private static ViewGroup vg;

	private RemoteCircleTutorialView rcv;

	@Override
	public boolean intercept(MotionEvent event) {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		vg = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial, container, false);
		title = (TextView) vg.findViewById(R.id.title_tut);
		message = (TextView) vg.findViewById(R.id.message_tut);
		vp = (ViewPager) vg.findViewById(R.id.viewpager);
		// Page order must match ModeTutorial.getValue, because onModeChanged and onPageSelected
		// convert page positions and mode values into each other.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.START));
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.PLAY_PAUSE));
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.NEXT));
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.PREVIOUS));
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.STOP));
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.PROGRESS_TOUCH));
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.PROGRESS_IN_OUT));
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.VOLUME_TOUCH));
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.VOLUME_OUT_IN));
		fragments.add(FragmentTutorialDescription.getInstance(ModeTutorial.FINISH));
		fta = new FragmentTutorialAdapter(getChildFragmentManager(), getActivity(), fragments);
		vp.setAdapter(fta);
		vp.setOnPageChangeListener(this);

		rcv = (RemoteCircleTutorialView) vg.findViewById(R.id.remote_circle_view);
		rcv.setListener(this);
		return vg;
	}

	@Override
	public void onModeChanged(final ModeTutorial m) {
		final int pos = ModeTutorial.getValue(m);
		if (title != null)
			title.setText(getActivity().getString(ModeTutorial.getTitle(m)));
		if (message != null)
			message.setText(getActivity().getString(ModeTutorial.getMessage(m)));
		// Only acts when the pager shows a different step; if it is already on this step, just the
		// texts change.
		if (vp != null && vp.getCurrentItem() != ModeTutorial.getValue(m)) {
			// Pages are indexed by mode value, so pos - 1 is the step just completed: reaching
			// value 3 marks page 2 as a success. Value 0 has no earlier page.
			if (fta != null && pos >= 1) {
				FragmentTutorialDescription ms = (FragmentTutorialDescription) fta.getItem(pos - 1);
				ms.setSuccess(true);
			}
			// After 1000 ms the success mark is cleared and the pager advances, so the mark stays
			// visible for one second before the page changes.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (fta != null && pos >= 1) {
						FragmentTutorialDescription ms = (FragmentTutorialDescription) fta.getItem(pos - 1);
						ms.setSuccess(false);
					}
					vp.setCurrentItem(ModeTutorial.getValue(m));
				}
			}, 1000);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int pos) {
	}

	@Override
	public void onResume() {
		super.onResume();
		PlaybackMode.setCurrentMode(getActivity(), PlaybackMode.FILE);
	}

	@Override
	public void onPageSelected(int pos) {
		// Swiping the pager puts the circle view into the matching mode, the reverse direction of
		// onModeChanged.
		if (rcv != null)
			rcv.setTutorialMode(ModeTutorial.getMode(pos));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registers this fragment again as the listener if the circle view already exists when the
		// fragment is reattached.
		if (rcv != null)
			rcv.setListener(this);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (rcv != null)
			rcv.setListener(this);
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {
	}

	@Override
	public int getTitle() {
		return R.string.tutorial;
	}

	@Override
	public void onPageSelected() {
	}

	@Override
	public View[] getMainViews(boolean useMargins) {
		// Returns only the root view, and only when margins are not requested; with margins it
		// returns null.
		return useMargins ? null : new View[] { vg };
	}

	@Override
	public View[] getTopViews(boolean useMargins) {
		return null;
	}

	@Override
	public View[] getBottomViews(boolean useMargins) {
		return null;
	}
}
