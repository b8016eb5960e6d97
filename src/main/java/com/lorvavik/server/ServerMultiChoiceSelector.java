/*
 * Drives the list's multi-choice action mode. Checking rows toggles them in ServerListAdapter, the
 * title shows the count, and the edit and select actions appear only when exactly one row is
 * checked. An action takes the checked servers, clearing the selection, then selects, edits,
 * deletes or wakes them before ending the mode.
 */
package com.lorvavik.server;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.lorvavik.server.db.ServerDBAdapter;
import com.lorvavik.server.util.AbstractServer;
import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.server.util.WifiServer;
import com.lorvavik.server.wol.WOLConnection;
import com.lorvavik.util.toast.Toaster;

public class ServerMultiChoiceSelector implements AbsListView.MultiChoiceModeListener {

    private ServerListAdapter adapter;
    private Context context;
    private Menu actionMenu;
    /**
     * Number of header rows above the adapter's items, subtracted from list positions.
     */
    private int headerCount = 0;

    public ServerMultiChoiceSelector(Context context, ServerListAdapter adapter, int headerCount) {
        this.adapter = adapter;
        this.context = context;
        this.headerCount = headerCount;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed here.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clears the selection however the mode ends, so no rows stay highlighted.
        adapter.removeSelection();
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.server_wifi, menu);
        actionMenu = menu;
        return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Passing true clears the selection here, so the highlight is gone even before mode.finish
        // runs.
        AbstractServer[] list = adapter.getSelectedItems(true);
        if(item.getItemId()==R.id.action_select){
            if(list.length>0) {
                // Select and edit act on the first checked server only; their menu items are
                // visible only when one row is checked.
                ServerUtil.select(context, list[0]);
            }
        }else if(item.getItemId()==R.id.action_edit){
            if(list.length>0) {
                ServerUtil.createDialog(context, list[0]).show();
            }
        } else if (item.getItemId() == R.id.action_delete) {
            // This local database adapter hides the list adapter field within this branch; each
            // checked server is deleted through it.
            ServerDBAdapter adapter = new ServerDBAdapter(context);
            for (AbstractServer server : list) {
                adapter.delete(server);
            }
        } else if(item.getItemId()==R.id.action_wake_up){
            for (AbstractServer server : list) {
                // Only Wi-Fi servers carry a MAC address; other servers are skipped, yet the toast
                // shows either way.
                if(server instanceof WifiServer)
                    WOLConnection.wakeUp(context, ((WifiServer)server).getMacAddress());
            }
            Toaster.toast(context, R.string.wake_up);
        }
        mode.finish();
        return true;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        // For example, with one header, list position 3 becomes adapter position 2. The selection
        // is toggled rather than set from checked, so the adapter and the list must stay in step.
        position-=headerCount;
        adapter.toggleSelection(position);
        int count = adapter.getCheckedItemCount();
        mode.setTitle(String.format(context.getString(R.string.num_selected),count));
        if(actionMenu!=null){
            MenuItem editItem = actionMenu.findItem(R.id.action_edit);
            MenuItem selectItem = actionMenu.findItem(R.id.action_select);
            if(editItem!=null) {
                if (count == 1) {
                    editItem.setVisible(true);
                    selectItem.setVisible(true);
                } else {
                    editItem.setVisible(false);
                    selectItem.setVisible(false);
                }
            }
        }
    }
}
