/*
 * Shows the three first-steps pages: setting up the server, testing the connection and finishing.
 * When the inflated layout contains a ViewPager, the pages go to a FragmentFirstStepsAdapter and a
 * PageIndicator is bound to the pager. Otherwise the layout has to hold three containers, and each
 * page fragment is placed into one of them through the child fragment manager. Pages are built
 * with FragmentFirstStepsVPElement.getInstance, which passes the mode to the page through its
 * arguments.
 */
package com.lorvavik.server.firststeps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.server.R;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.lorvavik.util.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentFirstSteps  extends AbstractFramgent {

	/**
	 * Static, so the fragments placed in the side-by-side layout are shared by all instances and
	 * overwritten each time a view is created. Its length sets how many containers are filled.
	 */
	private static FragmentFirstStepsVPElement[] elements = new FragmentFirstStepsVPElement[3];
	private FragmentFirstStepsAdapter fta;
	private ViewPager vp;
	private PageIndicator pi;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);


		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_firststeps, container, false);

		// Paged layout if a view pager exists, otherwise all steps side by side
		vp = (ViewPager)vg.findViewById(R.id.viewpager);
		if(vp != null) { 
			pi = (PageIndicator)vg.findViewById(R.id.page_indicator);

			List<Fragment> fragments = new ArrayList<Fragment>();
			fragments.add(FragmentFirstStepsVPElement.getInstance(ModeFirstSteps.SERVER));
			fragments.add(FragmentFirstStepsVPElement.getInstance(ModeFirstSteps.CONNECTION));
			fragments.add(FragmentFirstStepsVPElement.getInstance(ModeFirstSteps.FINISH));
			fta = new FragmentFirstStepsAdapter(getChildFragmentManager(), getActivity(), fragments);

			vp.setAdapter(fta);
			pi.setAdapter(vp);
		} else {
			FragmentManager fm = getChildFragmentManager();
			// Order matters: container i receives the page for getMode(i), so fragment_1 gets
			// SERVER, fragment_2 CONNECTION and fragment_3 FINISH.
			ViewGroup[] containers = new ViewGroup[] {
					(ViewGroup) vg.findViewById(R.id.fragment_1),
					(ViewGroup) vg.findViewById(R.id.fragment_2),
					(ViewGroup) vg.findViewById(R.id.fragment_3)
			};
			for(int i =  0 ; i< elements.length; i ++) {
				elements[i] = FragmentFirstStepsVPElement.getInstance(ModeFirstSteps.getMode(i));
				// Detaches, replaces into container i and re-attaches in one transaction on the
				// child fragment manager, so the pages belong to this fragment rather than to the
				// activity.
				fm.beginTransaction().detach(elements[i]).replace(containers[i].getId(), elements[i]).attach(elements[i]).addToBackStack(null).commit();
			}
		}

		return vg;
	}

	@Override
	public void onPageSelected() {		
	}

	@Override
	public void onDetach() {
		super.onDetach();
		for(int i =  0 ; i< elements.length; i ++) {
		}
		// Drops the pager reference so it is not held once the fragment leaves its activity.
		vp = null;
	}

	@Override
	public boolean intercept(MotionEvent event) {
		return false;
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {}
}
