/*
 * Lists the number commands "0" to "100" in an expandable list and lets the user delete an
 * assigned voice text by tapping its child row. The adapter is a static field of its own, separate
 * from the one in FragmentVoiceCmds. It is rebuilt in every onCreateView and refreshed by upate(),
 * which FragmentVoiceMain.update calls. A confirmed delete removes the matching text rows through
 * VoiceCmdDBAdapter and then asks the hosting VoiceManagement activity to refresh every page.
 */
package com.lorvavik.remote.voice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import at.lorvavik.remote.R;

import com.lorvavik.util.color.BaseColor;

public class FragmentVoiceCmdsNum extends Fragment implements ExpandableListView.OnChildClickListener {

	/**
	 * Static and separate from the adapter in FragmentVoiceCmds; rebuilt with the hosting activity
	 * on each view creation.
	 */
	private static VoiceExpandableNumberAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_voice_expandable, container,false);
		ExpandableListView lv = (ExpandableListView) v.findViewById(R.id.listView);
		
		View header = getActivity().getLayoutInflater().inflate(R.layout.pi_gap,null);
		// Added before setAdapter, as older Android versions require for header views; the false
		// flag makes the spacer unselectable.
		lv.addHeaderView(header,null, false);
		
		adapter = new VoiceExpandableNumberAdapter(getActivity());
		lv.setAdapter(adapter);
		lv.setOnChildClickListener(this);
	    lv.setCacheColorHint(0);
	    lv.setGroupIndicator(null);
	    lv.setSelector(BaseColor.getSelectorDrawable(getActivity()));	
		lv.setDivider(BaseColor.getDividerDrawable(getActivity()));
		lv.setDividerHeight((int) getResources().getDimensionPixelSize(R.dimen.list_divider_size));	
		
		return v;
	}

	/**
	 * This is the refresh entry point that FragmentVoiceMain.update calls for this page. It does
	 * nothing until onCreateView has built the adapter.
	 */
	public void upate(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
		// Positions from ExpandableListView are already adapter-relative, so the header needs no
		// correction.
		final String cmd = adapter.getChild(groupPosition, childPosition);
		remove(getActivity(), cmd);
		return true;
	}
	
	private void remove(final Context context, final String cmd){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(String.format(getString(R.string.voice_remove_cmd_title),cmd));
		builder.setIcon(R.drawable.ic_action_content_discard);
		// Non-cancelable, so only the two buttons dismiss the dialog.
		builder.setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {	
				VoiceCmdDBAdapter dbAdapter = new VoiceCmdDBAdapter(context);
				// The tapped child string is matched against the text column, and all equal rows
				// are removed.
				dbAdapter.deleteText(cmd);
				
				// False when the fragment is detached, because getActivity() is then null.
				if(getActivity() instanceof VoiceManagement){
					VoiceManagement vm = (VoiceManagement)getActivity();
					vm.update();
				}
			}
		}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();		
	}

}
