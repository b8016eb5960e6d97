/*
 * Hosts a ViewPager of detail pages supplied by getAdapter, keeping the current position, the
 * pager and the blur background in static fields shared by every instance. setPosition stores the
 * position and moves the pager when one exists. onCreateView assigns the static views, registers
 * this fragment as page change listener and, when jumpTo allows, restores the stored position. The
 * IFragmentView getters gather the views reported by each page fragment of the adapter into one
 * array.
 */
package com.lorvavik.medialib.fragment.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.fragment.AbstractFramgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager Fragment
 *
 * @param <MEDIA>
 */
public abstract class AbstractDetailListingFragment<MEDIA extends AbstractMedia>
        extends AbstractFramgent implements IFragmentView,
        ViewPager.OnPageChangeListener {
    /**
     * aktuelle Position
     */
    protected static int pos = 0;
    /**
     * blurBackground
     */
    protected static ImageView blurBackground;
    /**
     * pager
     */
    protected static ViewPager pager;

    /**
     * Set new Position
     *
     * @param pos new pos
     */
    public void setPosition(final int pos) {
        // The position is stored even without a pager, so the next onCreateView can jump to it.
        AbstractDetailListingFragment.pos = pos;

        // pager is null before the first onCreateView and after onDestroyView has cleared it.
        if (pager != null)
            pager.setCurrentItem(pos);
    }

    /**
     * load Position
     *
     * @return pos
     */
    public int loadPosition() {

        return pos;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.medialib_detail,
                container, false);

        // These static fields hold the views of the most recently created instance until its view is destroyed.
        blurBackground = (ImageView) vg.findViewById(R.id.background);
        pager = (ViewPager) vg.findViewById(R.id.pager);
        // This fragment receives the page change callbacks of the shared pager.
        pager.setOnPageChangeListener(this);
        AbstractDetailListingAdapter<MEDIA> adapter = getAdapter();
        pager.setAdapter(adapter);
        // This runs after setAdapter, because ViewPager ignores setCurrentItem while it has no
        // adapter with pages.
        if (jumpTo())
            pager.setCurrentItem(pos);
        return vg;
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // The static fields are cleared only while they still belong to this instance's view, so
        // destroying an older instance does not drop the views of a newer one.
        if (root != null && pager != null && root.findViewById(R.id.pager) == pager) {
            blurBackground = null;
            pager = null;
        }
        super.onDestroyView();
    }

    /**
     * Should we jump to the last position set
     *
     * @return <code>true</code> jump to position
     */
    public boolean jumpTo() {
        // Subclasses can return false to open the pager on its first page instead of the stored
        // position.
        return true;
    }

    /**
     * returns the Adapter
     *
     * @return Adapter
     */
    public abstract AbstractDetailListingAdapter<MEDIA> getAdapter();

    @Override
    public boolean intercept(final MotionEvent event) {
        // Touch events are never intercepted by this fragment.
        return false;
    }

    @Override
    public void onDispatchEvent(final MotionEvent event) {

    }

    @Override
    public void onPageSelected() {

    }

    @Override
    public View[] getMainViews(final boolean useMargins) {
        List<View> list = new ArrayList<View>();

        // Walks every page index from 0 to getCount()-1 and calls the adapter's getItem for each;
        // pages that are not an IFragmentView, or that return null, add nothing.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            Fragment f = getAdapter().getItem(i);
            if (f instanceof IFragmentView) {
                IFragmentView fv = (IFragmentView) f;
                View[] views = fv.getMainViews(useMargins);
                if (views != null) for (View v : views)
                    list.add(v);
            }
        }

        // When no page reports views, the result is an empty array, not null.
        return list.toArray(new View[0]);
    }

    @Override
    public View[] getTopViews(final boolean useMargins) {
        List<View> list = new ArrayList<View>();
        // Same collection as getMainViews, but gathering each page's top views.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            Fragment f = getAdapter().getItem(i);
            if (f instanceof IFragmentView) {
                IFragmentView fv = (IFragmentView) f;

                View[] views = fv.getTopViews(useMargins);

                if (views != null)
                    for (View v : views) {
                        list.add(v);
                    }
            }
        }

        return list.toArray(new View[0]);
    }

    @Override
    public View[] getBottomViews(final boolean useMargins) {
        List<View> list = new ArrayList<View>();
        // Same collection again, gathering each page's bottom views.
        for (int i = 0; i < getAdapter().getCount(); i++) {
            Fragment f = getAdapter().getItem(i);
            if (f instanceof IFragmentView) {
                IFragmentView fv = (IFragmentView) f;

                View[] views = fv.getBottomViews(useMargins);

                if (views != null)
                    for (View v : views) {
                        list.add(v);
                    }
            }
        }

        return list.toArray(new View[0]);
    }
}
