/*
 * Backs an expandable list of voice commands. The constructor pairs two string arrays into group
 * labels and keys, and the children of each group are the phrases VoiceCmdDBAdapter returns for
 * that key. Phrases are read once per key and kept until notifyDataSetChanged clears them, so a
 * change to the database shows only after that call. Group rows show the label with a phrase count
 * and child rows only the phrase, and both reuse convertView through a ViewHolder tag.
 */
package com.lorvavik.remote.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import at.lorvavik.remote.R;

import com.lorvavik.util.typeface.FontUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One group per command of R.array.voice_cmds (labelled from R.array.voice_cmds_full); the
 * children of a group are the phrases stored for its key in VoiceCmdDBAdapter.
 */
public class VoiceExpandableCmdAdapter extends BaseExpandableListAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	/**
	 * Group labels, parallel to mainList_cmd.
	 */
	protected List<String> mainList = new ArrayList<String>();
	/**
	 * Group keys as stored in the cmd column.
	 */
	protected List<String> mainList_cmd = new ArrayList<String>();

	private VoiceCmdDBAdapter dbAdapter;
	/**
	 * Phrases per key, read on first use and dropped by notifyDataSetChanged.
	 */
	private Map<String, List<String>> children = new HashMap<String, List<String>>();

	public VoiceExpandableCmdAdapter(Context context) {
		super();
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		dbAdapter = new VoiceCmdDBAdapter(context);

		String[] full = context.getResources().getStringArray(R.array.voice_cmds_full);
		String[] cmds = context.getResources().getStringArray(R.array.voice_cmds);
		// Only the first min(cmds, full) entries become groups, so arrays of unequal length drop
		// the extra entries instead of indexing past the end; 10 keys and 9 labels give 9 groups.
		for (int i = 0; i < cmds.length && i < full.length; i++) {
			mainList.add(full[i]);
			mainList_cmd.add(cmds[i]);
		}
	}

	private List<String> getChildren(int groupPosition) {
		String cmd = mainList_cmd.get(groupPosition);
		List<String> list = children.get(cmd);
		// A cached empty list counts as read, so a group without phrases is queried once, not on
		// every call.
		if (list == null) {
			list = dbAdapter.getAllTexts(cmd);
			children.put(cmd, list);
		}
		return list;
	}

	@Override
	public void notifyDataSetChanged() {
		// The map is cleared before the base call, so rows redrawn because of the notification
		// read fresh phrases.
		children.clear();
		super.notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mainList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getChildren(groupPosition).size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return mainList.get(groupPosition);
	}

	@Override
	public String getChild(int groupPosition, int childPosition) {
		return getChildren(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when a phrase is removed, so they are reported as
		// unstable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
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
		// The count shows which commands have phrases while the group is collapsed.
		int count = getChildrenCount(groupPosition);
		// The count loads the group's phrases the first time its row is drawn, even while
		// collapsed. For example, "Play" with 3 phrases shows "Play (3)", and with none shows just
		// "Play".
		String label = getGroup(groupPosition);
		holder.text.setText(count > 0 ? label + " (" + count + ")" : label);

		FontUtil.set(context, "Roboto-Regular.ttf", holder.text);

		return vi;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		String s = getChild(groupPosition, childPosition);
		ViewHolder holder;
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.voice_item, parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) vi.findViewById(R.id.name);
			// A phrase row shows the phrase only.
			vi.findViewById(R.id.sub_title).setVisibility(View.GONE);
			vi.findViewById(R.id.extra).setVisibility(View.GONE);
			vi.setTag(holder);
		} else {
			// Recycled rows were inflated above with sub_title and extra already hidden, so only
			// the text is set.
			holder = (ViewHolder) vi.getTag();
		}
		holder.text.setText(s);

		FontUtil.set(context, "Roboto-Light.ttf", holder.text);

		return vi;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children must be selectable, or onChildClick (remove a phrase) never fires.
		return true;
	}

	/**
	 * Holds the name TextView of a row, so reused rows skip findViewById.
	 */
	class ViewHolder {
		public TextView text;
	}
}
