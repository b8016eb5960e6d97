/*
 * Handles the contextual action bar during multi-select. Each checked row is mirrored into the
 * adapter's selection, and the title shows the count. A tapped action (favorite, play or add) is
 * applied to the selected media. After any action, filter() runs and the mode is finished;
 * finishing calls onDestroyActionMode, which clears the adapter selection.
 */
package com.lorvavik.medialib.fragment.listing;

import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMultiChoice<MEDIA extends AbstractMedia> implements AbsListView.MultiChoiceModeListener {
    protected AbstractMediaListAdapter<MEDIA> adapter;
    protected Context context;
    protected Menu menu;
    /**
     * Subtracted from list positions so adapter indices skip header rows; position 3 with one
     * header toggles adapter item 2.
     */
    protected int headerCount = 0;

    public AbstractMultiChoice(Context context, AbstractMediaListAdapter<MEDIA> adapter, int headerCount) {
        this.adapter = adapter;
        this.context = context;
        this.headerCount = headerCount;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
        // Returning false tells the list the menu was not changed after creation.
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
        adapter.removeSelection();
    }

    @Override
    public boolean onCreateActionMode(ActionMode am, Menu menu) {
        am.getMenuInflater().inflate(getMenuId(), menu);
        this.menu = menu;
        return true;
    }

    protected int getMenuId() {
        return R.menu.minimum_listing_selector;
    }

    abstract protected void filter();
    abstract protected void toggleFavoirte(List<MEDIA> checked);

    protected abstract AbstractMultiMediaOpener<MEDIA> getMultiOpener(Context context, List<MEDIA> list, int mode);

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
        // The adapter returns base media objects, so each one is cast into a typed list for the
        // subclass hooks and the opener.
        AbstractMedia[] checked = adapter.getSelectedFiles();
        final List<MEDIA> list = new ArrayList<MEDIA>();
        for (int i = 0; i < checked.length; i++) {
            MEDIA album = (MEDIA) checked[i];
            list.add(album);
        }

        // Each item's favorite flag is toggled locally first, and then the same list goes to the
        // subclass to act on.
        if (menuItem.getItemId() == R.id.action_favorites) {
            for (MEDIA media : list)
                media.toggleFavorite();
            toggleFavoirte(list);
        } else if (menuItem.getItemId() == R.id.action_play) {
            getMultiOpener(getContext(), list, AbstractMultiMediaOpener.ADD_PLAY).executeSafe();
        } else if (menuItem.getItemId() == R.id.action_add) {
            getMultiOpener(getContext(), list, AbstractMultiMediaOpener.ADD).executeSafe();
        }

        // Runs after every tapped item, even one with an unmatched id. finish() then ends the
        // mode, which clears the selection.
        filter();
        actionMode.finish();
        return true;
    }

    @Override
    public void onItemCheckedStateChanged(ActionMode actionMode, int pos, long l, boolean b) {
        int toggleIndex = pos - headerCount;
        adapter.toggleSelection(toggleIndex);
        int selected = adapter.getCheckedItemCount();
        // The title is the num_selected string filled with the adapter's current checked count.
        actionMode.setTitle(String.format(context.getString(R.string.num_selected, selected)));
    }
}
