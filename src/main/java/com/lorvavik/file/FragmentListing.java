/*
 * Shows the current directory of the file manager from FMInterface in a ListView or a GridView,
 * plus a parent-directory list when the layout has one. Each view is bound to one of the file
 * manager's adapters, and clicks, long clicks and multi-selection go back to that file manager. A
 * stored layout preference picks whether the list or the grid is visible, and the menu toggles it.
 * The menu also refreshes, shows favorites, resets, or filters both adapters from the search
 * field. The parent adapter reports selections through onSelectListener so the parent list can
 * scroll to them.
 */
package com.lorvavik.file;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;

import com.lorvavik.file.impl.AbstractFilemanager;
import com.lorvavik.file.impl.FMInterface;
import com.lorvavik.file.impl.ListAdapter;
import com.lorvavik.file.impl.SelectListener;
import com.lorvavik.file.util.AbstractFile;
import com.lorvavik.file.util.FileUtil;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.color.BaseColor;

public class FragmentListing extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, SelectListener, IFragmentView {
    /**
     * These views belong to this instance. Each onCreateView overwrites them with the newest
     * views.
     */
    private ListView lv;
    private GridView gv;
    private ListView parentLv;
    protected MenuItem search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_listing, container, false);

        // findViewById returns null when the inflated layout has no parentView, so the parent list
        // is optional and every later use of parentLv is guarded.
        parentLv = (ListView) rootView.findViewById(R.id.parentView);

        if (parentLv != null) {
            parentLv.setDivider(BaseColor.getDividerDrawable(getActivity()));
            parentLv.setSelector(BaseColor.getSelectorDrawable(getActivity()));
            parentLv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
            parentLv.setAdapter(getFilemanager(getActivity()).getParentAdapter());
            parentLv.setOnItemClickListener(this);
            parentLv.setOnItemLongClickListener(this);
            parentLv.setFastScrollEnabled(true);
            parentLv.setClipToPadding(false);
            // Registers for selection callbacks so onSelectListener can scroll parentLv to the
            // position the parent adapter reports.
            getFilemanager(getActivity()).getParentAdapter().addListener(this);
        }
        lv = (ListView) rootView.findViewById(R.id.listView);

        lv.setDivider(BaseColor.getDividerDrawable(getActivity()));
        lv.setSelector(BaseColor.getSelectorDrawable(getActivity()));
        lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
        lv.setFastScrollEnabled(true);
        lv.setClipToPadding(false);
        lv.setAdapter(getFilemanager(getActivity()).getListingAdapter());
        lv.setOnItemClickListener(this);
        lv.setOnItemLongClickListener(this);
        lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        // Each view gets its own multi-choice listener from the file manager, built around the
        // adapter that view shows.
        lv.setMultiChoiceModeListener(getMultiChoiceSelector(getActivity(), getFilemanager(getActivity()).getListingAdapter()));

        gv = (GridView) rootView.findViewById(R.id.gridView);

        gv.setSelector(BaseColor.getSelectorDrawable(getActivity()));
        gv.setFastScrollEnabled(true);
        gv.setClipToPadding(false);
        gv.setAdapter(getFilemanager(getActivity()).getGridAdapter());
        gv.setOnItemClickListener(this);
        gv.setOnItemLongClickListener(this);
        gv.setNumColumns(3);
        gv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gv.setMultiChoiceModeListener(getMultiChoiceSelector(getActivity(), getFilemanager(getActivity()).getGridAdapter()));

        // Applies the stored layout choice so only one of lv and gv is visible from the start.
        updateLayout(getActivity());

        return rootView;
    }

    /**
     * Passes the given context on, while the file manager itself is looked up from getActivity().
     */
    public AbsListView.MultiChoiceModeListener getMultiChoiceSelector(Context context, ListAdapter adapter) {
        return getFilemanager(getActivity()).getMultiChoiceSelector(context, adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateBackground();
    }


    /**
     * Reapplies lv's selector, divider and divider height on every resume, so the current
     * BaseColor drawables show when the fragment returns.
     */
    private void updateBackground() {
        if (lv != null) {
            lv.setSelector(BaseColor.getSelectorDrawable(getActivity()));
            lv.setDivider(BaseColor.getDividerDrawable(getActivity()));
            lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // The file manager handles the click for any of the three views, and collapsing the search
        // action afterwards closes the search field once an item is chosen.
        getFilemanager(getActivity()).onItemClick(parent, view, position, id);
        if (search != null) {
            search.collapseActionView();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        AbstractFile file = null;

        AbstractFilemanager fm = getFilemanager(getActivity());

        // Picks the adapter by the id of the long-pressed view; for any other id, file stays null
        // and is passed on as null.
        if (parent.getId() == R.id.parentView) {
            file = (AbstractFile) fm.getParentAdapter().getItem(position);
        } else if (parent.getId() == R.id.listView) {
            file = (AbstractFile) fm.getListingAdapter().getItem(position);
        } else if (parent.getId() == R.id.gridView) {
            file = (AbstractFile) fm.getGridAdapter().getItem(position);
        }

        getFilemanager(getActivity()).showContextMenu(view, file);

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.filemanager, menu);
        // Kept in a field so onItemClick can collapse the search field later.
        search = menu.findItem(R.id.action_search);
        SearchView sv = (SearchView) search.getActionView();
        if (sv != null) {
            sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submission to the SearchView's default handling,
                    // since filtering already happens as the text changes.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Both adapters are filtered so the hidden view already matches when the
                    // layout is toggled.
                    getFilemanager(getActivity()).getListingAdapter().filter(newText);
                    getFilemanager(getActivity()).getGridAdapter().filter(newText);
                    return false;
                }
            });

            sv.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // An empty filter restores the unfiltered listing in both adapters.
                    getFilemanager(getActivity()).getListingAdapter().filter("");
                    getFilemanager(getActivity()).getGridAdapter().filter("");
                    return false;
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            getFilemanager(getActivity()).refresh();
        } else if (item.getItemId() == R.id.action_layout) {
            // Toggles the stored mode: 0 becomes 1 and any other value becomes 0, then
            // updateLayout applies it.
            if (FileUtil.getLayoutView(getActivity()) == 0) {
                FileUtil.setLayoutView(getActivity(), 1);
            } else {
                FileUtil.setLayoutView(getActivity(), 0);
            }
            updateLayout(getActivity());
        } else if (item.getItemId() == R.id.action_favorites) {
            getFilemanager(getActivity()).showFavorites(getActivity());
        } else if (item.getItemId() == R.id.action_root) {
            getFilemanager(getActivity()).reset();
        } else {
            // Unhandled items fall through to the superclass, which returns false for them by
            // default.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Treats 0 as list and any other value as grid, then writes back 0 or 1, so a stored 5 shows
     * the grid and is saved as 1. It needs onCreateView to have run, since it uses lv and gv
     * directly.
     */
    public void updateLayout(Context context) {
        if (FileUtil.getLayoutView(context) == 0) {
            lv.setVisibility(View.VISIBLE);
            gv.setVisibility(View.GONE);
            FileUtil.setLayoutView(context, 0);
        } else {
            lv.setVisibility(View.GONE);
            gv.setVisibility(View.VISIBLE);
            FileUtil.setLayoutView(context, 1);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check sees this instance's parentLv, which is null until onCreateView has run.
        if (parentLv != null) {
            getFilemanager(getActivity()).getParentAdapter().addListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (parentLv != null) {
            // Unregisters from the parent adapter so it stops calling back into a fragment that is
            // no longer attached.
            getFilemanager(getActivity()).getParentAdapter().removeListener(this);
        }
    }

    @Override
    public void onSelectListener(int pos) {
        // Scrolls the parent list to the position the parent adapter reports, and does nothing
        // when the layout has no parent list.
        if (parentLv != null) {
            parentLv.setSelection(pos);
        }
    }

    @Override
    public View[] getMainViews(boolean useMargins) {
        if (!useMargins) {
            if (parentLv == null) {
                return new View[]{lv, gv};
            } else {
                return new View[]{parentLv, lv, gv};
            }
        } else {
            return null;
        }
    }

    @Override
    public View[] getTopViews(boolean useMargins) {
        return null;
    }

    @Override
    public View[] getBottomViews(boolean useMargins) {
        return null;
    }

    /**
     * Every adapter and action in this fragment is fetched through this lookup on each use rather
     * than stored in a field.
     */
    public AbstractFilemanager getFilemanager(Context context) {
        return FMInterface.getFilemanager(context);
    }
}
