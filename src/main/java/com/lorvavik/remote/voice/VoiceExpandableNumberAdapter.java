/*
 * Reuses the inherited command expandable adapter but replaces both inherited group lists with the
 * 101 strings "0" to "100". The display name and the stored command for each number are therefore
 * the same string. Child rows use a one-line layout that shows only the child string.
 */
package com.lorvavik.remote.voice;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.util.typeface.FontUtil;

public class VoiceExpandableNumberAdapter extends VoiceExpandableCmdAdapter {

	private Context ctx;
	private VoiceCmdDBAdapter dbAdapter;
	
	public VoiceExpandableNumberAdapter(Context ctx) {
		super(ctx);
		dbAdapter  = new VoiceCmdDBAdapter(ctx);
		
		// Clears the lists filled by the superclass constructor first, so only the numbers remain;
		// both lists end up with 101 entries at matching indices.
		mainList.clear();
		mainList_cmd.clear();
		
		for(int i=0;i<=100;i++){
			mainList.add(String.valueOf(i));
			mainList_cmd.add(String.valueOf(i));	
		}
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {		
		String s = getChild(groupPosition, childPosition);
		ViewHolder holder;
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.voice_item_group, parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) vi.findViewById(R.id.name);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		holder.text.setText(s);

		FontUtil.set(context,"Roboto-Light.ttf", holder.text);
		
		return vi;
	}

}
