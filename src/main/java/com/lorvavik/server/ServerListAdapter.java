/*
 * Backs the server list view with the servers read from the server database and tracks which rows
 * are checked in multi-select mode. refresh reloads the list and carries the selection over by
 * database id; it runs on construction and from onDBChanged. The selection is keyed by list
 * position, and getView uses it to highlight checked rows, or the current server when nothing is
 * checked. getSelectedItems turns the checked positions into servers for the action handlers and
 * can clear the selection in the same call.
 */
package com.lorvavik.server;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.server.db.DBChangedListener;
import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.util.AbstractServer;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;

import java.util.ArrayList;
import java.util.List;

public class ServerListAdapter extends BaseAdapter implements DBChangedListener {

    private List<AbstractServer> serverList = new ArrayList<AbstractServer>();
    /**
     * Maps a list position to checked; positions at or beyond the list size are ignored by the
     * counting and collecting loops.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
    private Context context;
    private LayoutInflater inflater;

    public ServerListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        refresh();
    }

    public void refresh() {
        // The same list instance is refilled, so the adapter never holds a stale list reference.
        // Selected servers are matched again by their database id, since positions may move on
        // reload.
        AbstractServer[] selected = getSelectedItems(false);
        serverList.clear();
        serverList.addAll(new ServerDBAdapter(context).getServers());
        mSelectedItemsIds = new SparseBooleanArray();
        for (int i = 0; i < serverList.size(); i++) {
            for (AbstractServer s : selected) {
                if (s != null && serverList.get(i) != null && s.getDbId() == serverList.get(i).getDbId()) {
                    mSelectedItemsIds.put(i, true);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return serverList.size();
    }

    @Override
    public AbstractServer getItem(int pos) {
        return serverList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Ids are positions, matching how the selection is keyed.
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup vg) {
        final AbstractServer server = getItem(pos);
        final AbstractServer current = ServerUtil.getCurrent(context);

        ViewHolder holder;
        // Rows are recycled with their ViewHolder in the tag, so the findViewById lookups run only
        // once per inflated row.
        if (v == null) {
            v = inflater.inflate(R.layout.server_item, vg, false);
            holder = new ViewHolder();
            holder.name = (TextView) v.findViewById(R.id.name);
            holder.icon = (ImageView) v.findViewById(R.id.icon);
            holder.address = (TextView) v.findViewById(R.id.address);
            holder.extra = (TextView) v.findViewById(R.id.extra);
            holder.background = v.findViewById(R.id.background);
            holder.more = v.findViewById(R.id.more);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        if (server != null) {
            // The current server is highlighted only while nothing is checked; once any row is
            // checked, the block below repaints every row by its selection instead.
            if(current.compareTo(server)==0 && getCheckedItemCount()==0){
                holder.background.setBackgroundColor(BaseColor.getBackgroundColor(v.getContext(), 64));
            }else{
                holder.background.setBackgroundColor(Color.TRANSPARENT);
            }
            if(getCheckedItemCount()>0){
                if(getSelectedIds().get(pos)) {
                    holder.background.setBackgroundColor(BaseColor.getBackgroundColor(v.getContext(), 64));
                } else{
                    holder.background.setBackgroundColor(Color.TRANSPARENT);
                }
            }
            holder.name.setText(server.getName());
            holder.address.setText(server.getAddress());
            holder.extra.setText(server.getExtra());
            FontUtil.set(v.getContext(), "Roboto-Regular.ttf", holder.name);
            FontUtil.set(v.getContext(), "Roboto-Light.ttf", holder.address);
            FontUtil.set(v.getContext(), "Roboto-Light.ttf", holder.extra);

            holder.icon.setImageResource(server.getIcon());

            // A new listener is set on each bind, so a recycled row's menu button opens the menu
            // of the server now shown.
            holder.more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    server.showContextMenu(v);
                }
            });
        }
        return v;
    }

    @Override
    public void onDBChanged() {
        refresh();
    }

    private class ViewHolder {
        public TextView name;
        public ImageView icon;
        public TextView address;
        public TextView extra;
        public View background;
        public View more;
    }

    public void removeSelection() {
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // An unchecked position reads as false, so the first toggle checks it.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    public void selectView(int position, boolean value) {
        // Unchecking deletes the key rather than storing false, so only checked positions stay in
        // the array.
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }

    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    public int getCheckedItemCount() {
        int count = 0;
        // Counts only positions inside the current list, so the array size in getSelectedItems
        // matches the number of items it fills.
        for (int i = 0; i < getCount(); i++) {
            if (mSelectedItemsIds.get(i)) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * For example, with positions 0 and 2 checked in a list of three, the result holds items 0 and
     * 2 in that order; with clean set, the selection is then cleared and the view refreshed.
     */
    public AbstractServer[] getSelectedItems(boolean clean) {
        AbstractServer[] list = new AbstractServer[getCheckedItemCount()];
        int count = 0;
        for (int i = 0; i < getCount(); i++) {
            if (mSelectedItemsIds.get(i)) {
                list[count++] = getItem(i);
            }
        }
        if (clean)
            removeSelection();
        return list;
    }
}
