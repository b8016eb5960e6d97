/*
 * Detail screen for one media item: a header with title, subtitle, subsubtitle, image and play and
 * add buttons sits above an expandable list. onCreateView inflates the layout once to see whether
 * a second list exists. It then builds one of two variants: a single list where one header holds
 * everything, or two lists where the image and buttons move to sidePaneList. Both builders end
 * with updateColor, refreshLayout and refresh, which rely on lv and the three header TextViews
 * having been assigned. Subclasses supply the adapters, texts, image URL, default icon,
 * multi-choice listener, and the play and add actions that onClick dispatches to.
 */
package com.lorvavik.medialib.fragment.detail.expandablelist;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavik.image.ImageFetcherUtil;
import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.fragment.detail.AbstractDetailFragment;
import com.lorvavik.medialib.view.DefaultView;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.activity.TranslucentUtil;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;

abstract public class AbstractDetailExpandableListFragment<MEDIA extends AbstractMedia> extends AbstractDetailFragment<MEDIA> implements IFragmentView, View.OnClickListener, AdapterView.OnItemClickListener {

  protected ExpandableListView lv, sidePaneList;
  protected TextView title, sub, subsub;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // This copy is only a probe and is discarded: each builder inflates the layout again, and
    // whether the second list id is present decides which builder runs.
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.medialib_detail_expandable_list, container, false);

    View tabletList = root.findViewById(R.id.expandableListView2);
    if (tabletList == null) {
      // smartphone view
      return onCreateSmartphoneView(inflater, container, savedInstanceState);
    } else {
      // tabletview
      return onCreateTabletView(inflater, container, savedInstanceState);
    }
  }

  /**
   * Builds the single-list variant, where one header carries both the text block and the image
   * with its buttons.
   */
  public View onCreateSmartphoneView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.medialib_detail_expandable_list, container, false);
    lv = (ExpandableListView) root.findViewById(R.id.expandableListView);
    // Null removes the default expand/collapse arrow drawn beside each group.
    lv.setGroupIndicator(null);

    // add header
    ViewGroup header = (ViewGroup) inflater.inflate(R.layout.medialib_detail_list_header, null, false);
    title = (TextView) header.findViewById(R.id.title);
    title.setSelected(true);
    sub = (TextView) header.findViewById(R.id.subtitle);
    sub.setSelected(true);
    subsub = (TextView) header.findViewById(R.id.subsubtitle);
    DefaultView dv = (DefaultView) header.findViewById(R.id.default_icon);
    dv.setMode(getDefaultIcon());
    View view= header.findViewById(R.id.image_container);
    view.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity(), 0.25F));
    ImageView icon = (ImageView) header.findViewById(R.id.icon);
    ImageFetcherUtil.loadImage(getImageUrl(), icon);
    Button play = (Button) header.findViewById(R.id.play);
    Button add = (Button) header.findViewById(R.id.add);

    play.setOnClickListener(this);
    add.setOnClickListener(this);

    BaseColor.setStateListDrawable(getActivity(), play, add);

    FontUtil.set(getActivity(), "Roboto-Light.ttf", play, add, sub, subsub);
    FontUtil.set(getActivity(), "Roboto-Regular.ttf", title);

    // Before KitKat, ListView-based widgets accept header views only before setAdapter, so this
    // must stay ahead of the next call.
    lv.addHeaderView(header);

    lv.setAdapter(getAdapter());

    lv.setFastScrollEnabled(true);
    lv.setClipToPadding(false);
    lv.setOnItemClickListener(this);
    // Modal multi-choice lets a long press start an action mode driven by the subclass listener.
    lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
    lv.setMultiChoiceModeListener(getMultiChoiceModeListener());

    // Runs after lv and the header views are assigned: updateColor styles lv only when it is
    // non-null, and refreshLayout fills header text only when all three TextViews exist.
    updateColor();
    TranslucentUtil.setInsets(getActivity(), R.id.adContainer, lv, false);
    refreshLayout();
    refresh();
    return root;
  }

  /**
   * Two lists: the text header goes on lv with getAdapter(), the image and play/add header goes on
   * sidePaneList with getSidePaneAdapter().
   */
  public View onCreateTabletView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.medialib_detail_expandable_list, container, false);
    lv = (ExpandableListView) root.findViewById(R.id.expandableListView);
    sidePaneList = (ExpandableListView) root.findViewById(R.id.expandableListView2);

    // add header
    ViewGroup header = (ViewGroup) inflater.inflate(R.layout.medialib_detail_list_header, null, false);
    header.findViewById(R.id.text_container).setBackgroundColor(BaseColor.getBackgroundColor(getActivity(), 96));
    title = (TextView) header.findViewById(R.id.title);
    title.setSelected(true);
    sub = (TextView) header.findViewById(R.id.subtitle);
    sub.setSelected(true);
    subsub = (TextView) header.findViewById(R.id.subsubtitle);

    ViewGroup header2 = (ViewGroup) inflater.inflate(R.layout.medialib_detail_list_header_2, null, false);
    DefaultView dv = (DefaultView) header2.findViewById(R.id.default_icon);
    dv.setMode(getDefaultIcon());
    // As with lv, the header is added before the adapter is set.
    sidePaneList.addHeaderView(header2);
    sidePaneList.setAdapter(getSidePaneAdapter());

    Button play = (Button) header2.findViewById(R.id.play);
    Button add = (Button) header2.findViewById(R.id.add);
    View view= header2.findViewById(R.id.image_container);
    view.setBackgroundColor(BaseColor.getBackgroundFakeColor(getActivity(), 0.25F));
    ImageView icon = (ImageView) header2.findViewById(R.id.icon);
    ImageFetcherUtil.loadImage(getImageUrl(), icon);

    play.setOnClickListener(this);
    add.setOnClickListener(this);

    BaseColor.setStateListDrawable(getActivity(), play, add);

    FontUtil.set(getActivity(), "Roboto-Light.ttf", play, add, sub, subsub);
    FontUtil.set(getActivity(), "Roboto-Regular.ttf", title);

    lv.addHeaderView(header);
    lv.setAdapter(getAdapter());

    lv.setFastScrollEnabled(true);
    lv.setClipToPadding(false);
    lv.setOnItemClickListener(this);
    lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
    lv.setMultiChoiceModeListener(getMultiChoiceModeListener());

    updateColor();
    TranslucentUtil.setInsets(getActivity(), R.id.adContainer, lv, false);
    TranslucentUtil.setInsets(getActivity(), R.id.adContainer, sidePaneList, false);
    refreshLayout();
    refresh();
    return root;
  }

  /**
   * May run before or after views exist; each list is styled only if assigned. lv gets a fully
   * transparent group divider, sidePaneList the themed one.
   */
  protected void updateColor() {
    if (lv != null) {
      lv.setDivider(new ColorDrawable(0));
      // Must follow setDivider, which resets the divider height to the drawable's intrinsic
      // height; a ColorDrawable has none, so without this line the groups would get no gap.
      lv.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
      lv.setSelector(BaseColor.getSelectorDrawable(getActivity()));
      lv.setChildDivider(BaseColor.getDividerDrawable(getActivity()));
    }

    if (sidePaneList != null) {
      sidePaneList.setDivider(BaseColor.getDividerDrawable(getActivity()));
      sidePaneList.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.list_divider_size));
      sidePaneList.setSelector(BaseColor.getSelectorDrawable(getActivity()));
      sidePaneList.setChildDivider(BaseColor.getDividerDrawable(getActivity()));
    }
  }

  @Override
  public void onClick(View v) {
    // Both layouts reuse the play and add ids, so one handler serves either header; clicks on
    // other views are ignored.
    if (v.getId() == R.id.play) {
      play();
    } else if (v.getId() == R.id.add) {
      add();
    }
  }

  protected abstract String getSubSub();

  protected abstract String getSub();

  protected abstract String getTitle();

  /**
   * Called when the list is built and again in refreshLayout, so it should return the same
   * instance each time for notifyDataSetChanged to reach the adapter lv shows; refreshLayout
   * tolerates null.
   */
  protected abstract BaseExpandableListAdapter getAdapter();

  /**
   * Used only by the two-list variant.
   */
  protected abstract BaseExpandableListAdapter getSidePaneAdapter();

  /**
   * Returns null, as do getBottomViews and getMainViews: no views are offered through
   * IFragmentView.
   */
  @Override
  public View[] getTopViews(boolean useMargins) {
    return null;
  }

  @Override
  public View[] getBottomViews(boolean useMargins) {
    return null;
  }

  /**
   * Notifies the adapter and copies getTitle, getSub and getSubSub into the header; before
   * onCreateView has assigned the TextViews, only the notify step runs.
   */
  protected void refreshLayout() {
    if (getAdapter() != null) {
      getAdapter().notifyDataSetChanged();
    }

    if (title != null && sub != null && subsub != null) {
      title.setText(getTitle());
      sub.setText(getSub());
      subsub.setText(getSubSub());
    }
  }

  @Override
  public View[] getMainViews(boolean useMargins) {
    return null;
  }

  protected abstract void add();

  protected abstract void play();

  abstract public int getDefaultIcon();

  protected abstract String getImageUrl();

  protected abstract AbsListView.MultiChoiceModeListener getMultiChoiceModeListener();

  @Override
  public abstract MEDIA getItem(int pos);

  /**
   * Reads lv, so onCreateView must have run; each builder adds one header to lv, so this returns 1
   * unless more are added.
   */
  protected int getHeaderCount() {
    return lv.getHeaderViewsCount();
  }
}
