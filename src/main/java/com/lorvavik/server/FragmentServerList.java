/*
 * Lists saved servers through a ServerListAdapter and runs a SearchTask to discover more.
 * onCreateView builds the list, swaps in a new adapter registered as a ServerDBAdapter listener,
 * turns on modal multi-select through ServerMultiChoiceSelector, and calls refresh right away.
 * refresh will not start a second search while one is unfinished. The list view, adapter and
 * search task are static, so all instances share them and the most recent creation replaces them.
 */
package com.lorvavik.server;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.util.SearchTask;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.color.BaseColor;

public class FragmentServerList extends AbstractSMFragment implements
        AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener , IFragmentView {

    protected static ListView lv;
    protected static ServerListAdapter adapter;

    /**
     * Static, so a running search is still seen after the fragment is recreated, and refresh can
     * block a second one.
     */
    private static SearchTask searchTask = null;

    public FragmentServerList() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sm_list, container, false);

        lv = (ListView) rootView.findViewById(R.id.listView);

        // The empty view is also the refresh button, so it shows only when the list has no rows.
        Button refresh = (Button) rootView.findViewById(android.R.id.empty);
        refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        lv.setFastScrollEnabled(true);

        // Created for each new view, replacing the previous one. The adapter is registered with
        // ServerDBAdapter so database changes reach the list.
        if (adapter != null) {
            ServerDBAdapter.removeListener(adapter);
        }
        adapter = new ServerListAdapter(getActivity());
        ServerDBAdapter.addListener(adapter);

        // A spacer footer is added before setAdapter, which older Android versions require, and
        // isSelectable false keeps it from being tapped.
        View footer = getActivity().getLayoutInflater().inflate(R.layout.pi_gap, null);
        lv.addFooterView(footer, null, false);
        lv.setAdapter(adapter);
        lv.setOnItemLongClickListener(this);
        lv.setOnItemClickListener(this);
        lv.setEmptyView(rootView.findViewById(android.R.id.empty));

        lv.setClipToPadding(false);

        lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        lv.setMultiChoiceModeListener(getMultiChoiceSelector(getActivity()));

        updateBackground();
        refresh();

        return rootView;
    }

    protected AbsListView.MultiChoiceModeListener getMultiChoiceSelector(FragmentActivity activity) {
        // Overridable so subclasses can supply another selector; lv must already be set, which
        // holds when onCreateView calls this.
        return new ServerMultiChoiceSelector(getActivity(), adapter, lv.getHeaderViewsCount());
    }

    public void refresh() {
        if (searchTask != null && !searchTask.isFinished()) {
            // The toast is skipped when the fragment is detached, since there is no context to
            // show it in.
            if (getActivity() != null) Toast.makeText(getActivity(), R.string.search_in_progress, Toast.LENGTH_SHORT).show();
        } else {
            searchTask = new SearchTask(getActivity());
            searchTask.executeSafe();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        updateBackground();
        if(getActivity() != null) {
            Intent intent = new Intent("com.lorvavik.server.search.PROGRESS");
            // The progress extra is a double, 1.0, so receivers of this action must read it as a
            // double.
            intent.putExtra("progress", 1d);
            getActivity().sendBroadcast(intent);
        }
    }

    private void updateBackground() {
        if(lv != null) {
            lv.setSelector(BaseColor.getSelectorDrawable(getActivity()));
            lv.setDivider(BaseColor.getDividerDrawable(getActivity()));
            lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
        }

        // Rebinding the rows makes them redraw with the colours just applied.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activ) {
        super.onAttach(activ);

        // onAttach runs before onCreateView, so on the first attach the adapter is still null, and
        // on later attaches it is the static adapter from an earlier view.
        ServerDBAdapter.addListener(adapter);
    }

    @Override
    public void onDetach() {
        ServerDBAdapter.removeListener(adapter);
        super.onDetach();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
                                   long id) {
        // The server row shows its own context menu; returning true consumes the long press.
        adapter.getItem(pos).showContextMenu(view);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // A plain tap does the same as choosing select in that server's context menu.
        adapter.getItem(pos).contextMenuClick(view.getContext(), R.id.action_select);
    }

    /**
     * Refreshes the server list
     */
    @Override
    protected void updateView(Context context) {
        // Only rebinds the existing rows; it starts no new search.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View[] getMainViews(boolean small) {
        return small?null:new View[] {lv};
    }

    @Override
    public View[] getTopViews(boolean small) {
        return null;
    }

    @Override
    public View[] getBottomViews(boolean small) {
        return null;
    }

}
