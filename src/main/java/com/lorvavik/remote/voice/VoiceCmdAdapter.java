/*
 * Backs the flat list of recent voice inputs with one static list shared by all adapter instances,
 * so entries survive adapter re-creation. The static add() lets recognition code record an input
 * without holding an adapter. Each row shows the full command name, the input text and its time,
 * and the row views are reused through a ViewHolder tag.
 */
package com.lorvavik.remote.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.remote.voice.util.VoiceCmd;
import com.lorvavik.util.typeface.FontUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VoiceCmdAdapter extends BaseAdapter {

	private Context context;
	protected LayoutInflater inflater;
	/**
	 * Newest entries come first, and add() caps the list at 100 entries.
	 */
	private static List<VoiceCmd> list = new ArrayList<VoiceCmd>();
	
	public VoiceCmdAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public VoiceCmd getItem(int pos) {
		return list.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when add() inserts at the front.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VoiceCmd vcmd = getItem(position);
		ViewHolder holder;
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.voice_item, parent, false);
			holder = new ViewHolder();
			holder.cmd = (TextView) vi.findViewById(R.id.name);
			holder.input = (TextView) vi.findViewById(R.id.sub_title);
			holder.time = (TextView) vi.findViewById(R.id.extra);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		// The null guard skips filling the row if the list ever holds a null entry.
		if (vcmd != null) {		
			holder.cmd.setText(vcmd.getCMDFull(context));
			holder.input.setText(vcmd.getInput());
			holder.time.setText(vcmd.getTime());
			
			FontUtil.set(context,"Roboto-Regular.ttf", holder.cmd);
			FontUtil.set(context,"Roboto-Light.ttf", holder.input, holder.time);
		}
		return vi;
	}
	
	@Override
	public void notifyDataSetChanged() {
		for(VoiceCmd vc : list){
			vc.clear();
		}
		
		super.notifyDataSetChanged();
	}

    /**
     * Inserts at index 0, so the size reaches at most 101 before the trim. Example: with 100
     * entries, the add makes 101, and remove(100) drops the oldest to return to 100.
     */
    public static void add(String input){
    	list.add(0, new VoiceCmd(input));

    	if (list.size() > 100){
    		list.remove(100);
    	}
    }
    
    /**
     * Resets each entry without removing it; the list size is unchanged.
     */
    public void clear(){
        Iterator<VoiceCmd> it = list.iterator();
        while (it.hasNext()) {
        	VoiceCmd vcmd = it.next();
        	vcmd.clear();
        }
    }
    
    /**
     * Caches the three TextViews of a recycled row, so getView avoids repeated findViewById calls.
     */
    class ViewHolder {
		public TextView cmd;
		public TextView input;
		public TextView time;
	}
}
