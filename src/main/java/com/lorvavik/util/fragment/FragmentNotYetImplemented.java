/*
 * Shows a placeholder fragment whose text comes from its arguments, falling back to a fixed
 * message. newInstance stores the text under the key "text", getShownIndex reads it back, and
 * onCreateView clears the action bar tabs before inflating the layout and filling its text view.
 */
package com.lorvavik.util.fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavik.util.R;

public class FragmentNotYetImplemented extends Fragment {

	public FragmentNotYetImplemented() {
	}
	
	public static FragmentNotYetImplemented newInstance(String text)
	{
		FragmentNotYetImplemented f = new FragmentNotYetImplemented();
		Bundle args = new Bundle();
		args.putString("text", text);
		f.setArguments(args);
		return f;
	}
	private String getShownIndex() {
		String s = "Not yet implemented";
		try{
			// The catch covers a fragment made through the empty constructor, where there are no
			// arguments to read.
			s = getArguments().getString("text", "Not yet implemented");
		}
		catch (Exception e) {}
		return s;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		//remove tabs from previous part :(
		ActionBar ab = getActivity().getActionBar();
		// Clears tabs left on the activity's action bar by a previous screen.
		ab.removeAllTabs();



		// Not attached to the container here; the fragment manager adds the returned view itself.
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_notyetimplemented, container, false);
		TextView tv = (TextView)vg.findViewById(R.id.textView1);
		tv.setText(getShownIndex());
		return vg;
	}


}
