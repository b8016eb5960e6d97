/*
 * Hosts the server list and connection fragments. When the layout has a ViewPager they become its
 * two pages, with a PageIndicator; otherwise child-fragment transactions place them in two
 * containers side by side. Both child fragments are static, created once and reused on later view
 * creations. The options menu either opens the add-server dialog or refreshes the list. The
 * IFragmentView getters merge the children's views, connection first and then list.
 */
package com.lorvavik.server;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavik.server.util.ServerUtil;
import com.lorvavik.util.activity.AbstractAdFragmentActivity;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.view.PageIndicator;

import java.util.ArrayList;
import java.util.List;

public class FragmentServerManagment extends Fragment implements IFragmentView, FragmentManager.OnBackStackChangedListener {

    /**
     * Static fields, so child fragments and the pager survive across instances of this fragment.
     */
    private static ViewPager vp;
    private FragmentMainAdapter listAdapter;
    private PageIndicator pageIndicator;

    private static FragmentConnection fc;
    private static FragmentServerList fl;

    public FragmentServerManagment() {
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
        View v = inflater.inflate(R.layout.fragment_sm_main, container, false);

        vp = (ViewPager) v.findViewById(R.id.viewpager);
        pageIndicator = (PageIndicator)v.findViewById(R.id.page_indicator);

        // Which layout was inflated decides the mode: a pager means paged, no pager means two
        // fixed containers.
        if (vp != null) {

            if (fl == null) {
                fl = getListFragment();
            }
            if (fc == null) {
                fc = (FragmentConnection) Fragment.instantiate(getActivity(), FragmentConnection.class.getName());
            }

            // List order sets page order: page 0 is the server list and page 1 is the connection
            // view.
            List<Fragment> fragmentsList = new ArrayList<>();
            fragmentsList.add(fl);
            fragmentsList.add(fc);

            FragmentManager fm = getChildFragmentManager();

            listAdapter = new FragmentMainAdapter(fm, getActivity(), fragmentsList);

            vp.setAdapter(listAdapter);
            pageIndicator.setAdapter(vp);
        } else {
            if (fl == null) {
                fl = getListFragment();
            }

            if (fc == null) {
                fc = (FragmentConnection) Fragment.instantiate(getActivity(), FragmentConnection.class.getName());
            }

            FragmentManager fm = getChildFragmentManager();

            // Each placement is its own back-stack transaction, so each commit triggers
            // onBackStackChanged.
            fm.beginTransaction().detach(fl).replace(R.id.content_list, fl).attach(fl)
                    .addToBackStack(null).commit();

            fm.beginTransaction().detach(fc).replace(R.id.content_connection, fc).attach(fc)
                    .addToBackStack(null).commit();
        }

        return v;
    }

    /**
     * Overridable hook so a subclass can supply its own list fragment subclass.
     */
    protected FragmentServerList getListFragment() {
        return (FragmentServerList) Fragment.instantiate(getActivity(), FragmentServerList.class.getName());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.server_managment, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            ServerUtil.createDialog(getActivity()).show();
            return true;
        } else if (item.getItemId() == R.id.action_refresh) {
            // Returns true even when the list fragment does not exist yet, so the item still
            // counts as handled.
            if (fl != null) fl.refresh();
            return true;
        }
        // Returning false lets other handlers process any other menu item.
        return false;
    }

    @Override
    public View[] getMainViews(boolean small) {
        // Null arrays from either child are skipped, so the result is never null, though it may be
        // empty.
        List<View> list = new ArrayList<>();
        if(fc != null) {
            View[] tmp = fc.getMainViews(small);
            if(tmp != null) {
                for(View v : tmp) list.add(v);
            }
        }
        if(fl != null) {
            View[] tmp = fl.getMainViews(small);
            if(tmp != null) {
                for(View v : tmp) list.add(v);
            }
        }
        return list.toArray(new View[0]);
    }

    @Override
    public View[] getTopViews(boolean small) {
        List<View> list = new ArrayList<>();
        if(fc != null) {
            View[] tmp = fc.getTopViews(small);
            if(tmp != null) {
                for(View v : tmp) list.add(v);
            }
        }
        if(fl != null) {
            View[] tmp = fl.getTopViews(small);
            if(tmp != null) {
                for(View v : tmp) list.add(v);
            }
        }
        return list.toArray(new View[0]);
    }

    @Override
    public View[] getBottomViews(boolean small) {
        List<View> list = new ArrayList<>();
        if(fc != null) {
            View[] tmp = fc.getBottomViews(small);
            if(tmp != null) {
                for(View v : tmp) list.add(v);
            }
        }
        if(fl != null) {
            View[] tmp = fl.getBottomViews(small);
            if(tmp != null) {
                for(View v : tmp) list.add(v);
            }
        }
        // The page indicator is added last, and only on small layouts where it exists.
        if(small&&pageIndicator!=null) list.add(pageIndicator);
        return list.toArray(new View[0]);
    }

    @Override
    public void onBackStackChanged() {
        // Called on every back-stack change, including the commits made in onCreateView, when the
        // host activity supports promo layouts.
        if (getActivity() instanceof AbstractAdFragmentActivity) {
            ((AbstractAdFragmentActivity) getActivity()).onPromoLayoutChanged(-1);
        }
    }

}
