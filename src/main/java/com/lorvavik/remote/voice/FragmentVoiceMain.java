/*
 * Hosts three child fragments: recognised inputs, commands and numbers. It shows them as swipeable
 * pages when the layout has a ViewPager, or places each into its own container otherwise. The
 * child fragments are held in static fields, so the same instances are reused each time the view
 * is created until onDetach clears them. update() forwards a refresh to each child that exists,
 * which is how a change made in one page reaches the others.
 */
package com.lorvavik.remote.voice;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import at.lorvavik.remote.R;

import com.lorvavik.util.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentVoiceMain extends Fragment{	

	/**
	 * The static fields outlive this fragment instance and are cleared only in onDetach.
	 */
	private static ViewPager vp;
	private PageIndicator pageIndicator;
	private ImageView imageBack;
	private static View v;	
	FragmentAdapter listAdapter;	
	private static FragmentVoiceTesting ft;
	private static FragmentVoiceCmds fc;
	private static FragmentVoiceCmdsNum fn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_voice_main, container,false);
		vp = (ViewPager) v.findViewById(R.id.viewpager);
		pageIndicator = (PageIndicator) v.findViewById(R.id.page_indicator);
		
		// A layout without a pager takes the else branch, where the fragments go into the three
		// content containers instead of pages.
		if (vp != null) {
			// Each child is created only when missing, so a recreated view reuses the existing
			// instance and its state.
			if(ft == null){
				ft = (FragmentVoiceTesting) Fragment.instantiate(getActivity(),FragmentVoiceTesting.class.getName());	
			} 
			if(fc == null){
				fc = (FragmentVoiceCmds) Fragment.instantiate(getActivity(),FragmentVoiceCmds.class.getName());	
			}
			if(fn == null){
				fn = (FragmentVoiceCmdsNum) Fragment.instantiate(getActivity(),FragmentVoiceCmdsNum.class.getName());	
			}
			
			// Insertion order sets page order: 0 is testing, 1 is commands and 2 is numbers.
			List<Fragment> fragmentsList = new ArrayList<Fragment>();			
			fragmentsList.add(ft);
			fragmentsList.add(fc);
			fragmentsList.add(fn);
					
			listAdapter = new FragmentAdapter(getChildFragmentManager(),getActivity(),fragmentsList);
			vp.setAdapter(listAdapter);
			// The indicator is bound to the pager only after the pager has its adapter.
			pageIndicator.setAdapter(vp);
		} else {
			if(ft == null){
				ft = (FragmentVoiceTesting) Fragment.instantiate(getActivity(),FragmentVoiceTesting.class.getName());	
			} 
			if(fc == null){
				fc = (FragmentVoiceCmds) Fragment.instantiate(getActivity(),FragmentVoiceCmds.class.getName());	
			}
			if(fn == null){
				fn = (FragmentVoiceCmdsNum) Fragment.instantiate(getActivity(),FragmentVoiceCmdsNum.class.getName());	
			}
			
			FragmentManager fm = getChildFragmentManager();		
			// Each child is placed in its own committed transaction on the child fragment manager,
			// and each transaction is added to the back stack.
			fm.beginTransaction().detach(ft).replace(R.id.content_test, ft).attach(ft).addToBackStack(null).commit();
			fm.beginTransaction().detach(fc).replace(R.id.content_cmd, fc).attach(fc).addToBackStack(null).commit();
			fm.beginTransaction().detach(fn).replace(R.id.content_num, fn).attach(fn).addToBackStack(null).commit();
		}
		
		return v;
	}
	
	/**
	 * Clearing the statics makes the next onCreateView build fresh child fragments bound to the
	 * new activity.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		
		vp = null;
		v = null;
		ft = null;
		fc = null;
		fn = null;
	}
	
	/**
	 * Each child is checked for null because update may arrive before creation or after onDetach.
	 */
	public void update(){
		if(ft != null){
			ft.update();
		}
		if(fc != null){
			fc.update();
		}
		if(fn != null){
			fn.upate();
		}	
	}

}
