/*
 * Base for media listing screens: it builds a swipe-to-refresh list bound to the adapter a
 * subclass supplies, and it loads that adapter as soon as the view is created. Loading broadcasts,
 * registered in onAttach and unregistered in onDetach, show and hide the refresh spinner. A scroll
 * listener allows the pull gesture only while the list sits at its top. A refresh can start from
 * the menu action, the swipe, or the empty view's refresh button. Item clicks are re-sent as a
 * broadcast under a subclass prefix, and a subclass can also supply multi-select handling.
 */
package com.lorvavik.medialib.fragment.listing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.fragment.AbstractMediaFragment;
import com.lorvavik.util.app.AppUtil;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.swiperefresh.SwipeRefreshLayoutOverlay;

public abstract class AbstractMediaListFragment<MEDIA extends AbstractMedia> extends AbstractMediaFragment<MEDIA> {


    /**
     * Per instance, so each fragment keeps its own list and spinner.
     */
    protected ListView listView = null;
    /**
     * Stays null until onCreateView runs, so the receiver checks it before use, because broadcasts
     * can arrive as soon as the fragment is attached.
     */
    protected SwipeRefreshLayoutOverlay swipeView;

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        // The receiver below matches exactly these three actions; any action added here also needs
        // a branch there.
        IntentFilter iff = new IntentFilter();
        iff.addAction("at.lorvavik.loading.START");
        iff.addAction("at.lorvavik.loading.END");
        iff.addAction("at.lorvavik.loading.ERROR");
        a.registerReceiver(receiver, iff);
    }



    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(receiver);
        super.onDetach();
    }

    /**
     * START turns the spinner on, and both END and ERROR turn it off, so a failed load never
     * leaves it spinning.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (swipeView != null) {
                if (intent.getAction().equals("at.lorvavik.loading.START"))
                    swipeView.setRefreshing(true);
                else if (intent.getAction().equals("at.lorvavik.loading.END"))
                    swipeView.setRefreshing(false);
                else if (intent.getAction().equals("at.lorvavik.loading.ERROR"))
                    swipeView.setRefreshing(false);
            }
        }
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.listing_list, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = true;
        // Makes the same refresh call, with true, as the swipe gesture and the empty view's
        // refresh button.
        if (item.getItemId() == R.id.action_refresh) {
            getAdapter(getActivity()).refresh(getActivity(), true);
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's menu callbacks are never called, and the refresh action
        // never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // This is a vertical scroll list fragment.
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.medialib_list, container, false);
        swipeView = (SwipeRefreshLayoutOverlay) vg.findViewById(R.id.swipe);
        // Uses getSwipeToRefreshMargin, the action bar plus status bar height on KitKat and later
        // and 0 earlier, to place the spinner below those bars.
        swipeView.setTopMargin(getSwipeToRefreshMargin(getActivity()));
        swipeView.setEnabled(false); // may be true if listing initially at first position

        // Four colours from the theme background at increasing levels 64, 128, 192 and 255, cycled
        // by the spinner.
        swipeView.setColorSchemeColors(BaseColor.getBackgroundColor(getActivity(), 64),
                BaseColor.getBackgroundColor(getActivity(), 128),
                BaseColor.getBackgroundColor(getActivity(), 192),
                BaseColor.getBackgroundColor(getActivity(), 255));

        swipeView.setOnRefreshListener(new SwipeRefreshLayoutOverlay.OnRefreshListener() {
            @Override
            public void onRefresh() {
                adapter.refresh(getActivity(), true);
            }
        });
        // The inherited adapter field must be set here, because the refresh listener and button
        // handlers read it. The initial load passes false, where user-started refreshes pass true.
        adapter = getAdapter(vg.getContext());
        adapter.refresh(vg.getContext(), false);
        listView = (ListView) vg.findViewById(R.id.listView);
        listView.setCacheColorHint(0);
        listView.setDividerHeight(0);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Multi-select mode is switched on only when the subclass returns a multi-choice handler;
        // null leaves single clicks only.
        AbstractMultiChoice<MEDIA> multiChoice = getMultiChoice(getActivity());
        if (multiChoice != null) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
            listView.setMultiChoiceModeListener(getMultiChoice(getActivity()));
        }

        listView.setDivider(BaseColor.getDividerDrawable(getActivity()));
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
        listView.setSelector(BaseColor.getSelectorDrawable(getActivity()));
        listView.setFastScrollEnabled(true);
        listView.setClipToPadding(false);

        listView.setOnScrollListener(new ListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View c = listView.getChildAt(0); //this is the first visible row
                int scrollY = 0;
                if (null != c) {
                    // Estimates the pixel scroll offset from the first visible row, assuming equal
                    // row heights. For example, at position 2 with 100 px rows and the row top at
                    // -30 this gives 30 + 200 = 230.
                    scrollY = -(c.getTop()) + listView.getFirstVisiblePosition() * c.getHeight();
                }
                // With the margin added, the offset is at most zero only when the first row's top
                // sits at or below the margin. For example, with a 200 px margin on KitKat, the
                // row top must be 200 px or lower.
                scrollY += getSwipeToRefreshMargin(getActivity());

                if (firstVisibleItem == 0 && scrollY <= 0)
                    swipeView.setEnabled(true);
                else
                    swipeView.setEnabled(false);

            }});

        // The layout may have no empty view; in that case no empty-state buttons are wired up.
        View emptyView = vg.findViewById(android.R.id.empty);
        if (emptyView != null) {
            Button btnRefresh=(Button)emptyView.findViewById(R.id.button_refresh);
            Button btnResetFilter=(Button)emptyView.findViewById(R.id.button_reset_filter);
            BaseColor.setStateListDrawable(getActivity(), btnRefresh, btnResetFilter);
            FontUtil.set(getActivity(), "Roboto-Light.ttf", btnRefresh, btnResetFilter);
            listView.setEmptyView(emptyView);

            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.refresh(getActivity(), true);
                }
            });
            btnResetFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the media filter and re-applies it before reloading, so the list
                    // shows every item again.
                    getAdapter(getActivity()).getMediaData().getMediaFilter().clear();
                    getAdapter(getActivity()).getMediaData().filter();
                    adapter.refresh(getActivity(), false);
                }
            });
        }

        return vg;
    }

    /**
     * Before KitKat this returns 0, so neither the spinner offset nor the scroll test reserves
     * space for the bars.
     */
    public int getSwipeToRefreshMargin(Context context) {
        int res = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            res += AppUtil.getActionBarHeight(context) + AppUtil.getStatusBarHeight(context);
        return res;
    }

    @Override
    public View[] getMainViews(boolean bottomFocused) {
        // Returns null while the bottom area has focus or before the list view exists.
        if (bottomFocused || listView == null) return null;

        return new View[]{listView};
    }

    @Override
    public View[] getTopViews(boolean bottomFocused) {
        return null;
    }

    @Override
    public View[] getBottomViews(boolean bottomFocused) {
        return null;
    }

    /**
     * Returns 0 before onCreateView, when there is no list to count headers on.
     */
    protected int getHeaderCount() {
        int res = 0;
        if (listView != null)
            res = listView.getHeaderViewsCount();
        return res;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The position is the raw list position, header rows included. Whatever receives
        // "media.click." plus the prefix must allow for that.
        Intent intent = new Intent("media.click." + getPrefix());
        intent.putExtra("pos", pos);
        getActivity().sendBroadcast(intent);
    }

    protected abstract AbstractMultiChoice<MEDIA> getMultiChoice(Context ctx);
    protected abstract AbstractMediaListAdapter<MEDIA> getAdapter(Context context);
    protected abstract String getPrefix() ;
}
