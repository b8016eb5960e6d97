/*
 * Lists recently recognised voice inputs and lets the user either map an unknown input to a
 * command or remove an existing mapping. A tap checks VoiceCmd.isUnknown: unknown inputs open a
 * picker of commands plus the numbers 0 to 100, and known ones open a delete confirmation. Both
 * paths write through VoiceCmdDBAdapter and then ask the hosting VoiceManagement activity to
 * refresh, which updates every page. The list adapter is static and is rebuilt on each
 * onCreateView.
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
import android.widget.AdapterView;
import android.widget.ListView;

import at.lorvavik.remote.R;

import com.lorvavik.remote.voice.util.VoiceCmd;
import com.lorvavik.util.color.BaseColor;

import java.util.ArrayList;
import java.util.List;

public class FragmentVoiceTesting extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Static; rebuilt with the hosting activity on each view creation.
	 */
	private static VoiceCmdAdapter adapter;
	/**
	 * Kept as a field so onItemClick can read the header count.
	 */
	private ListView lv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_voice_list, container,false);
		lv = (ListView) v.findViewById(R.id.listView);
		
		View header = getActivity().getLayoutInflater().inflate(R.layout.pi_gap,null);
		lv.addHeaderView(header,null, false);
		
		adapter = new VoiceCmdAdapter(getActivity());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);			
	    lv.setCacheColorHint(0);
	    lv.setSelector(BaseColor.getSelectorDrawable(getActivity()));	
		lv.setDivider(BaseColor.getDividerDrawable(getActivity()));
		lv.setDividerHeight((int) getResources().getDimensionPixelSize(R.dimen.list_divider_size));	
		// Fast scroll helps when the list holds many entries; the shared list holds at most 100.
		lv.setFastScrollEnabled(true);
		
		return v;
	}
	
	public void update(){
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(android.widget.AdapterView<?> parent, View view,int position, long id) {
		// ListView positions count header views, so the header count is subtracted. With the one
		// spacer header, tapping the first input gives position 1, which becomes index 0.
		position = position -lv.getHeaderViewsCount();
		VoiceCmd vCmd = adapter.getItem(position);
		if(vCmd.isUnknown(getActivity())){
			add(getActivity(),vCmd);
		} else {
			remove(getActivity(),vCmd);	
		}
	}
	
	private void add(final Context context,final VoiceCmd vCmd){
		// The display labels come from voice_cmds_full and the stored values from voice_cmds. Both
		// lists are extended by the same 101 numbers, so picker index i maps to cmdsForClick[i] as
		// long as the two resource arrays have equal length. For example, with 10 entries in each
		// array, index 10 picks "0".
		String[] cmds_full = getResources().getStringArray(R.array.voice_cmds_full);
		List<String> list_full = new ArrayList<String>();		
		for(String s : cmds_full){
			list_full.add(s);	
		}
		for(int i=0;i<=100;i++){
			list_full.add(String.valueOf(i));	
		}
		// The list is 101 elements longer than cmds_full, so toArray allocates a new array; the
		// passed array only supplies the element type.
		String[] allCmdsFull = list_full.toArray(cmds_full);
		String[] cmds = getResources().getStringArray(R.array.voice_cmds);
		List<String> list = new ArrayList<String>();		
		for(String s : cmds){
			list.add(s);	
		}
		for(int i=0;i<=100;i++){
			list.add(String.valueOf(i));	
		}
		// cmds is also too short to hold the list, so allCmds is a new array and the resource
		// array is not overwritten.
		String[] allCmds = list.toArray(cmds);		
		final String[] cmdsForClick = allCmds;
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
	    builder.setTitle(String.format(getString(R.string.voice_assign_cmd_title),vCmd.getInput()));
	    builder.setIcon(R.drawable.ic_action_content_new);
	    builder.setItems(allCmdsFull, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int item) {
	        	String cmd = cmdsForClick[item];
	        	VoiceCmdDBAdapter dbAdapter = new VoiceCmdDBAdapter(context);            	
	        	// addText inserts only when no row already holds this input text, so assigning an
	        	// input twice leaves the first command in place.
	        	dbAdapter.addText(cmd, vCmd.getInput());
	        	
	        	if(getActivity() instanceof VoiceManagement){
        			VoiceManagement vm = (VoiceManagement)getActivity();
        			vm.update();
        		}
	        }
	    });
	    AlertDialog alert = builder.create();
		alert.show();		
	}
	
	private void remove(final Context context,final VoiceCmd vCmd){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(String.format(getString(R.string.voice_remove_cmd_title),vCmd.getInput()));
		builder.setIcon(R.drawable.ic_action_content_discard);
		builder.setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {	
				VoiceCmdDBAdapter dbAdapter = new VoiceCmdDBAdapter(context);
				// The mapping is removed by the spoken input, and every row holding that text is
				// deleted.
				dbAdapter.deleteText(vCmd.getInput());
				
				// clear() keeps the entries and only calls VoiceCmd.clear on each one; the redraw
				// then shows them with their new state.
				adapter.clear();
				adapter.notifyDataSetChanged();
				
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
