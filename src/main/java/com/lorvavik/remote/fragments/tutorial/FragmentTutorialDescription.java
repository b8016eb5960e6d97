/*
 * One tutorial page that shows the title and message of a single ModeTutorial step together with a
 * success indicator. The step is passed as its integer value under the "pos" argument and turned
 * back into a mode in onCreate. FragmentTutorial switches the indicator through setSuccess.
 */
package com.lorvavik.remote.fragments.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.remote.view.SuccessView;
import com.lorvavik.remote.view.circle.ModeTutorial;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.lorvavik.util.typeface.FontUtil;

public class FragmentTutorialDescription extends AbstractFramgent implements IFragmentView {
	private ModeTutorial m;
	private SuccessView successView;
	private View tutorialBox;
	private ViewGroup vg;

	public static FragmentTutorialDescription getInstance(ModeTutorial mode) {
		FragmentTutorialDescription ftd = new FragmentTutorialDescription();

		Bundle args = new Bundle();
		args.putInt("pos", ModeTutorial.getValue(mode));
		ftd.setArguments(args);

		return ftd;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing arguments give -1, which is passed to ModeTutorial.getMode as it stands.
		int i = getArguments() != null ? getArguments().getInt("pos") : -1;
		m = ModeTutorial.getMode(i);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		vg = (ViewGroup) inflater.inflate(R.layout.fragment_tutorial_vp_element, container, false);
		tutorialBox = vg.findViewById(R.id.tutorial_box);
		TextView title = (TextView) vg.findViewById(R.id.title_tut);
		TextView message = (TextView) vg.findViewById(R.id.message_tut);
		successView = (SuccessView) vg.findViewById(R.id.success);

		// tutorialBox must be found before this call, since updateBackground leaves the color
		// unset while it is null.
		updateBackground();
		FontUtil.set(getActivity(), "Roboto-Regular.ttf", title);
		FontUtil.set(getActivity(), "Roboto-Light.ttf", message);

		title.setText(ModeTutorial.getTitle(m));
		message.setText(ModeTutorial.getMessage(m));
		return vg;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applied again on every resume, so the box takes the background color that is current at
		// that time.
		updateBackground();
	}

	private void updateBackground() {
		if (tutorialBox != null)
			tutorialBox.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity()));
	}

	@Override
	public boolean intercept(MotionEvent event) {
		return false;
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {
	}

	public void setSuccess(boolean success) {
		// Does nothing until onCreateView has found the success view, so calls made earlier are
		// dropped rather than stored.
		if (successView != null)
			successView.setSuccess(success);
	}

	@Override
	public void onPageSelected() {
	}

	@Override
	public View[] getMainViews(boolean useMargins) {
		// Returns the root only after it has been inflated and when margins are not requested;
		// otherwise it returns null.
		return vg != null && !useMargins ? new View[] { vg } : null;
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
