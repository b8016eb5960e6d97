/*
 * Base fragment for the detail page of one media item. The item's position is stored in the
 * fragment arguments by savePos and read back by loadPos and getShownIndex, and subclasses turn
 * that position into an item through getItem(int). The options menu comes from
 * R.menu.minimum_detail, and its favorite icon follows the item's favorite flag. Selecting the
 * favorite entry flips the icon, then the flag, then calls the subclass hook toggleFavorite; the
 * refresh entry calls refresh. The default view only shows the item's name in a placeholder
 * layout.
 */
package com.lorvavik.medialib.fragment.detail;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;

/**
 * das grundlegende Detail Fragment fuer alle
 *
 * @param <MEDIA>
 */
public abstract class AbstractDetailFragment<MEDIA extends AbstractMedia> extends Fragment {

    /**
     * Schluessel fuer die Position in den Argumenten
     */
    private static final String POSITION = "position";

    /**
     * Speichert die Position
     *
     * @param pos Position
     * @return Bundle
     */
    public Bundle savePos(final int pos) {
        // A fresh bundle replaces any earlier arguments and holds only the position; the support
        // library rejects setArguments once the fragment is active, so this must run before the
        // fragment is added.
        Bundle args = new Bundle();
        args.putInt(POSITION, pos);
        setArguments(args);
        return args;
    }

    /**
     * Laedt die Position
     *
     * @return position of shown element
     */
    public int loadPos() {
        Bundle args = getArguments();
        // Falls back to 0 when the bundle has no position entry.
        return args.getInt(POSITION, 0);
    }

    /**
     * Das Item das gezeigt wird
     *
     * @return shown Index
     */
    protected int getShownIndex() {
        // Same lookup as loadPos; getItem() and onCreateView both resolve the shown item through
        // it.
        return getArguments().getInt(POSITION, 0);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        inflater.inflate(R.menu.minimum_detail, menu);

        MenuItem mi = menu.findItem(R.id.action_favorite);
        // The icon shows the current state: the important icon when the item already is a
        // favorite.
        if (getItem().isFavorite())
            mi.setIcon(R.drawable.ic_action_rating_important);
        else
            mi.setIcon(R.drawable.ic_action_rating_not_important);

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // ret stays true for refresh and favorite, which marks the event as consumed; every other
        // item goes to the superclass.
        boolean ret = true;
        if (item.getItemId() == R.id.action_refresh) {
            refresh();
        } else if (item.getItemId() == R.id.action_favorite) {
            // The icon is chosen from the state before toggling, so it shows the new state; e.g. a
            // favorite item gets the not-important icon and then stops being a favorite.
            if (getItem().isFavorite())
                item.setIcon(R.drawable.ic_action_rating_not_important);
            else
                item.setIcon(R.drawable.ic_action_rating_important);

            // The item's flag is flipped before the hook runs, so toggleFavorite sees the new
            // state.
            getItem().toggleFavorite();
            toggleFavorite();
        } else
            ret = super.onOptionsItemSelected(item);
        return ret;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ActionBar ab = getActivity().getActionBar();
        // Clears any action bar tabs so this page shows none.
        ab.removeAllTabs();

        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.fragment_notyetimplemented,
                container, false);
        TextView tv = (TextView) vg.findViewById(R.id.textView1);
        // The shown position is resolved through the subclass getItem(int) to get the displayed
        // name.
        tv.setText(getItem(getShownIndex()).getName());

        // Rebuilds the options menu so the favorite icon matches the item now shown.
        getActivity().invalidateOptionsMenu();
        return vg;
    }

    /**
     * Das Item das gezeigt werden soll
     *
     * @return Item
     */
    public MEDIA getItem() {
        return getItem(getShownIndex());
    }

    /**
     * Favorite umstellen
     */
    protected abstract void toggleFavorite();


    protected abstract void refresh();

    /**
     * Das Item das gezeigt werden soll
     *
     * @param item Position
     * @return Item
     */
    public abstract MEDIA getItem(final int item);
}
