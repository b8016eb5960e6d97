/*
 * Shows saved voice commands in an expandable list and lets the user delete one by tapping a child
 * row. The adapter is a static field, so every instance shares the one built in the latest
 * onCreateView, and update() refreshes it only once a view exists. A child tap opens a
 * confirmation dialog. On OK, the rows whose text equals the tapped child string are deleted
 * through VoiceCmdDBAdapter, and the hosting VoiceManagement activity is asked to refresh all
 * pages.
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

public class FragmentVoiceCmds extends Fragment implements ExpandableListView.OnChildClickListener {

	/**
	 * Static; rebuilt with the hosting activity on each view creation.
	 */
	private static VoiceExpandableCmdAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_voice_expandable, container,false);
		ExpandableListView lv = (ExpandableListView) v.findViewById(R.id.listView);
		
		View header = getActivity().getLayoutInflater().inflate(R.layout.pi_gap,null);
		// The header is added before setAdapter, which older Android versions require for header
		// views; passing false keeps the spacer from being selected.
		lv.addHeaderView(header,null, false);
		
		adapter = new VoiceExpandableCmdAdapter(getActivity());
		lv.setAdapter(adapter);
		lv.setOnChildClickListener(this);	
	    // A cache colour hint of 0 keeps the list transparent while it scrolls.
	    lv.setCacheColorHint(0);
	    // A null indicator removes the default expand arrows from group rows.
	    lv.setGroupIndicator(null);
	    lv.setSelector(BaseColor.getSelectorDrawable(getActivity()));	
		lv.setDivider(BaseColor.getDividerDrawable(getActivity()));
		lv.setDividerHeight((int) getResources().getDimensionPixelSize(R.dimen.list_divider_size));	

		return v;
	}
	
	/**
	 * The adapter stays null until the first onCreateView, so calling this earlier does nothing.
	 */
	public void update(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
		// ExpandableListView reports group and child positions relative to the adapter, so unlike
		// a flat ListView no header offset is subtracted here.
		final String cmd = adapter.getChild(groupPosition, childPosition);
		remove(getActivity(), cmd);
		// Returning true marks the click as handled.
		return true;
	}
	
	private void remove(final Context context, final String cmd){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(String.format(getString(R.string.voice_remove_cmd_title),cmd));
		builder.setIcon(R.drawable.ic_action_content_discard);
		// Non-cancelable, so only OK or Cancel can close the dialog.
		builder.setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {	
				VoiceCmdDBAdapter dbAdapter = new VoiceCmdDBAdapter(context);
				// Deletes every row whose text column equals the child string, not just one.
				dbAdapter.deleteText(cmd);
				
				// The instanceof test is also false when getActivity() returns null, so a detached
				// fragment skips the refresh.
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
