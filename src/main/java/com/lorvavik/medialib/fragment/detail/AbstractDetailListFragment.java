/*
 * Detail screen for one media item whose body is a list of sub-items of a second media type, built
 * either as a smartphone or as a tablet layout. onCreateView picks the mode, and either builder
 * fills a header with title texts, the default icon, the image from getImageUrl and play/add
 * buttons, attaches getAdapter to lv in multi-choice mode and then calls updateColor,
 * refreshLayout and refresh in that order. Item clicks on lv are shifted past the header rows and
 * handed to click, while the play and add buttons go to play or add.
 */
package com.lorvavik.medialib.fragment.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.view.DefaultView;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.activity.TranslucentUtil;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;

/**
 * das grundlegende Fragment das ein Detail (ohne Detail View anzeigt)
 * <p/>
 * es kann als Smartphone und als Tablet Modus betrieben werden
 *
 * @param <MEDIA>     MEDIA
 * @param <MEDIA_SUB>
 */
public abstract class AbstractDetailListFragment<MEDIA extends AbstractMedia,
        MEDIA_SUB extends AbstractMedia>
        extends AbstractDetailFragment<MEDIA> implements IFragmentView, View.OnClickListener,
        AdapterView.OnItemClickListener {

    /**
     * List for tablet view & smartphone view
     */
    protected ListView lv, sidePaneList;

    /**
     * titel
     */
    protected TextView title;

    /**
     * sub
     */
    protected TextView sub;

    /**
     * subsub
     */
    protected TextView subsub;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // This inflation only probes the layout: the inflated tree is discarded, and each builder
        // below inflates the layout again for its own use.
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.medialib_detail_list, container,
                false);

        View v = vg.findViewById(R.id.listView2);

        // A layout without listView2 means smartphone mode; e.g. when findViewById returns null,
        // onCreateSmartphoneView builds a fresh tree with a single list.
        if (v == null)
            return onCreateSmartphoneView(inflater, container, savedInstanceState);
        else
            return onCreateTabletView(inflater, container, savedInstanceState);

    }

    /**
     * Smartphone View
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return View
     */
    public View onCreateSmartphoneView(final LayoutInflater inflater, final ViewGroup container,
                                       final Bundle savedInstanceState) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.medialib_detail_list, container,
                false);

        lv = (ListView) vg.findViewById(R.id.listView);

        // The header is inflated without a parent because addHeaderView attaches it to lv further
        // down.
        ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.medialib_detail_list_header,
                null, false);

        title = (TextView) headerView.findViewById(R.id.title);
        // setSelected(true) is what starts a marquee, if the layout enables one for these texts.
        title.setSelected(true);
        sub = (TextView) headerView.findViewById(R.id.subtitle);
        sub.setSelected(true);
        subsub = (TextView) headerView.findViewById(R.id.subsubtitle);
        DefaultView dv = (DefaultView) headerView.findViewById(R.id.default_icon);
        dv.setMode(getDefaultIcon());
        View view = headerView.findViewById(R.id.image_container);
        view.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity(), 0.25f));

        ImageView icon = (ImageView) headerView.findViewById(R.id.icon);

        // The header image is requested from the subclass URL; the default icon set above stays in
        // the same header.
        ImageFetcherUtil.loadImage(getImageUrl(), icon);

        Button play = (Button) headerView.findViewById(R.id.play);
        Button add = (Button) headerView.findViewById(R.id.add);

        play.setOnClickListener(this);
        add.setOnClickListener(this);
        BaseColor.setStateListDrawable(getActivity(), play, add);

        FontUtil.set(getActivity(), "Roboto-Light.ttf", play, add, sub, subsub);
        FontUtil.set(getActivity(), "Roboto-Regular.ttf", title);

        // The header is added before setAdapter, since older platform versions throw when a header
        // is added after the adapter; it also shifts every list position by one, which onItemClick
        // undoes.
        lv.addHeaderView(headerView);

        lv.setAdapter(getAdapter());

        lv.setFastScrollEnabled(true);
        lv.setClipToPadding(false);
        lv.setOnItemClickListener(this);
        // A long press starts an action mode with multiple selection, handled by the listener the
        // subclass supplies.
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lv.setMultiChoiceModeListener(getMultiChoiceModeListener());

        // updateColor skips null lists, so it has to run after lv is assigned.
        updateColor();

        TranslucentUtil.setInsets(getActivity(), R.id.adContainer, lv, false);
        // refreshLayout fills the header texts, which needs title, sub and subsub assigned above;
        // refresh then lets the subclass reload its data.
        refreshLayout();
        refresh();
        return vg;
    }

    /**
     * Tablet View
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return View
     */
    public View onCreateTabletView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.medialib_detail_list, container,
                false);

        lv = (ListView) vg.findViewById(R.id.listView);
        // Tablet mode splits the header. lv gets the text header, and sidePaneList gets the icon and
        // buttons.
        sidePaneList = (ListView) vg.findViewById(R.id.listView2);

        ViewGroup headerView = (ViewGroup) inflater
                .inflate(R.layout.medialib_detail_list_header, null, false);
        // Only the tablet text header gets a tinted background, because here it stands apart from
        // the image in the side pane.
        headerView.findViewById(R.id.text_container)
                .setBackgroundColor(BaseColor.getBackgroundColor(getActivity(), 96));
        title = (TextView) headerView.findViewById(R.id.title);
        title.setSelected(true);
        sub = (TextView) headerView.findViewById(R.id.subtitle);
        sub.setSelected(true);
        subsub = (TextView) headerView.findViewById(R.id.subsubtitle);

        ViewGroup headerView2 = (ViewGroup) inflater
                .inflate(R.layout.medialib_detail_list_header_2, null, false);

        DefaultView dv = (DefaultView) headerView2.findViewById(R.id.default_icon);
        dv.setMode(getDefaultIcon());

        // As with lv, the side pane header is added before its adapter is set.
        sidePaneList.addHeaderView(headerView2);

        sidePaneList.setAdapter(getSidePaneAdapter());

        // In tablet mode the play and add buttons live in sidePaneList's header.
        Button play = (Button) headerView2.findViewById(R.id.play);
        Button add = (Button) headerView2.findViewById(R.id.add);
        View view = headerView2.findViewById(R.id.image_container);
        view.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity(), 0.25f));
        ImageView icon = (ImageView) headerView2.findViewById(R.id.icon);

        ImageFetcherUtil.loadImage(getImageUrl(), icon);

        play.setOnClickListener(this);
        add.setOnClickListener(this);
        BaseColor.setStateListDrawable(getActivity(), play, add);
        // sub and subsub come from headerView while play and add come from headerView2, so this
        // font call spans both headers.
        FontUtil.set(getActivity(), "Roboto-Light.ttf", play, add, sub, subsub);
        FontUtil.set(getActivity(), "Roboto-Regular.ttf", title);

        lv.addHeaderView(headerView);

        lv.setAdapter(getAdapter());

        lv.setFastScrollEnabled(true);
        lv.setClipToPadding(false);
        // Only lv gets item clicks and multi-choice. sidePaneList just shows getSidePaneAdapter.
        lv.setOnItemClickListener(this);
        lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lv.setMultiChoiceModeListener(getMultiChoiceModeListener());

        updateColor();

        TranslucentUtil.setInsets(getActivity(), R.id.adContainer, lv, false);
        // Both lists get insets, since in tablet mode each one reaches the screen edges.
        TranslucentUtil.setInsets(getActivity(), R.id.adContainer, sidePaneList, false);
        refreshLayout();
        refresh();
        return vg;
    }

    /**
     * updates the Color
     */
    protected void updateColor() {
        // sidePaneList is only assigned in tablet mode, and neither list exists before a view is created.
        if (lv != null) {
            // Divider, divider height and selector follow the current base color, so calling
            // updateColor again restyles a list that is already shown.
            lv.setDivider(BaseColor.getDividerDrawable(getActivity()));
            lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));

            lv.setSelector(BaseColor.getSelectorDrawable(getActivity()));
        }
        if (sidePaneList != null) {
            sidePaneList.setDivider(BaseColor.getDividerDrawable(getActivity()));
            sidePaneList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));

            sidePaneList.setSelector(BaseColor.getSelectorDrawable(getActivity()));
        }
    }

    /**
     * the MultiChoiceModeListener for Action Mode
     *
     * @return MultiChoiceModeListener
     */
    protected abstract AbsListView.MultiChoiceModeListener getMultiChoiceModeListener();

    /**
     * Play Action
     */
    protected abstract void play();

    /**
     * add Action
     */
    protected abstract void add();

    /**
     * add Click action
     *
     * @param media Media
     */
    protected abstract void click(MEDIA_SUB media);

    @Override
    public void onClick(final View v) {
        // Both header buttons share this listener, and the view id decides between play and add.
        if (v.getId() == R.id.play) {
            play();
        } else if (v.getId() == R.id.add) {
            add();
        }
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // lv positions include header rows; e.g. with one header, position 3 maps to adapter index
        // 2, and a click on the header (position 0) gives -1 and is ignored.
        int index = position - lv.getHeaderViewsCount();
        if (index < 0)
            return;
        // getAdapter is looked up again here, so a subclass has to return the same adapter that
        // was set on lv, or the index points into the wrong data.
        MEDIA_SUB item = getAdapter().getItem(index);
        click(item);
    }

    /**
     * refreshes the Layout
     */
    protected void refreshLayout() {
        // Both steps are guarded because refreshLayout may run before a view builder has assigned
        // the adapter or the header texts.
        if (getAdapter() != null)
            getAdapter().notifyDataSetChanged();

        // The texts are set only once all three fields exist, which happens in either view
        // builder.
        if (title != null && sub != null && subsub != null) {
            title.setText(getTitle());
            sub.setText(getSub());
            subsub.setText(getSubSub());
        }

    }

    /**
     * returns the Image URL
     *
     * @return Image URL
     */
    protected abstract String getImageUrl();

    /**
     * returns the Adpater
     *
     * @return adapter
     */
    protected abstract AbstractDetailListAdapter<MEDIA_SUB> getAdapter();

    /**
     * returns the side pane's Adapter
     *
     * @return adapter
     */
    protected abstract AbstractDetailEmptyListAdapter getSidePaneAdapter();

    /**
     * getItem(int) is declared abstract again so subclasses must resolve the MEDIA item for a
     * position themselves.
     */
    @Override
    public abstract MEDIA getItem(int position);
    /**
     * returns the Default Icon
     *
     * @return Default Icon
     */
    public abstract int getDefaultIcon();

    /**
     * returns the Title
     *
     * @return Title
     */
    protected abstract String getTitle();

    /**
     * returns the Sub
     *
     * @return Sub
     */
    protected abstract String getSub();

    /**
     * returns the SubSub
     *
     * @return SubSub
     */
    protected abstract String getSubSub();

    /**
     * returns the number of Header view
     *
     * @return number of Header view
     */
    protected int getHeaderCount() {
        // Reads lv, so this is only usable after a view has been created.
        return lv.getHeaderViewsCount();
    }

    @Override
    public View[] getMainViews(final boolean useMargins) {
        // A null array is allowed here; the collectors in AbstractDetailListingFragment skip pages
        // that return null.
        return null;
    }

    @Override
    public View[] getTopViews(final boolean useMargins) {
        return null;
    }

    @Override
    public View[] getBottomViews(final boolean useMargins) {
        return null;
    }
}
