/*
 * Base grid listing for media: builds a GridView inside a swipe-to-refresh overlay, fed by the
 * adapter the subclass returns. The column count, kept separately for portrait and landscape, and
 * the label flag live in the default SharedPreferences under keys built from getPrefix() plus a
 * suffix. A receiver registered in onAttach and removed in onDetach turns the refresh spinner on
 * and off from loading broadcasts. The scroll listener allows swipe-to-refresh only at the top.
 * The options menu refreshes, opens a column picker or toggles labels, and item clicks are
 * rebroadcast with their position.
 */
package com.lorvavik.medialib.fragment.listing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.NumberPicker;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.medialib.fragment.AbstractMediaFragment;
import com.lorvavik.util.app.AppUtil;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.swiperefresh.SwipeRefreshLayoutOverlay;

public abstract class AbstractMediaGridFragment<MEDIA extends AbstractMedia> extends AbstractMediaFragment<MEDIA> {

  /**
   * Key suffixes; the full key is getPrefix() plus the suffix, so a prefix "x" stores portrait
   * columns under "x_grid_num_portrait", as a string.
   */
  public final static String NUM_PORTRAIT = "_grid_num_portrait";
  public final static String NUM_LANDSCAPE = "_grid_num_landscape";
  public final static String LABEL = "_grid_label";
  /**
   * Per instance: each fragment's receiver, onResume and setNumColumns act on its own views.
   */
  protected GridView gridView;
  protected SwipeRefreshLayoutOverlay swipeView;
  /**
   * Compared with the lower-cased R.string.orientation value to decide which column key applies.
   */
  private final static String LANDSCAPE = "landscape";

  /**
   * START shows the spinner, while END and ERROR hide it; broadcasts that arrive while swipeView
   * is still null, before the view exists, are ignored.
   */
  private BroadcastReceiver receiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (swipeView != null) {
        if (intent.getAction().equals("at.lorvavik.loading.START")) {
          swipeView.setRefreshing(true);
        } else if (intent.getAction().equals("at.lorvavik.loading.END")) {
          swipeView.setRefreshing(false);
        } else if (intent.getAction().equals("at.lorvavik.loading.ERROR")) {
          swipeView.setRefreshing(false);
        }
      }
    }
  };

  protected abstract AbstractMultiChoice<MEDIA> getMultiChoice(Context context);

  protected abstract String getPrefix();

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    IntentFilter filter = new IntentFilter();
    filter.addAction("at.lorvavik.loading.START");
    filter.addAction("at.lorvavik.loading.END");
    filter.addAction("at.lorvavik.loading.ERROR");
    // Paired with unregisterReceiver in onDetach; unregistering a receiver that was never
    // registered throws IllegalArgumentException, so the two calls must stay in step.
    activity.registerReceiver(receiver, filter);
  }

  @Override
  public void onDetach() {
    // Runs before super.onDetach so getActivity still returns the activity the receiver was
    // registered on.
    getActivity().unregisterReceiver(receiver);
    super.onDetach();
  }

  /**
   * Called from onCreateView, the menu handlers and the reset button, which all treat its result
   * as the adapter the grid shows, so it should return the same instance each time.
   */
  protected abstract AbstractMediaListAdapter<MEDIA> getAdapter(Context context);

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.listing_grid, menu);
    MenuItem label = menu.findItem(R.id.action_label);
    label.setChecked(isLabel(getActivity(), getPrefix()));
    MenuItem mi = menu.findItem(R.id.action_numero);
    // Appends the current count to the item title, e.g. "T" becomes "T (4)".
    mi.setTitle(mi.getTitle() + String.format(" (%d)", getNumColumns(getActivity())));
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_refresh) {
      getAdapter(getActivity()).refresh(getActivity(), true);
      return true;
    } else if (item.getItemId() == R.id.action_numero) {
      showNumDialog(getActivity());
      return true;
    } else if (item.getItemId() == R.id.action_label) {
      // Stores the opposite of the current check state, reads it back, and notifies the adapter so
      // the cells redraw with or without labels.
      setLabel(getActivity(), getPrefix(), !item.isChecked());
      item.setChecked(isLabel(getActivity(), getPrefix()));
      getAdapter(getActivity()).notifyDataSetChanged();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
    // fragment.
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.medialib_grid, container, false);
    // swipe
    swipeView = (SwipeRefreshLayoutOverlay) root.findViewById(R.id.swipe);
    // Offsets the spinner below the bars; see getSwipeToRefreshMargin.
    swipeView.setTopMargin(getSwipeToRefreshMargin(getActivity()));
    // Starts disabled; the scroll listener enables it once the grid is at the top.
    swipeView.setEnabled(false);

    swipeView.setColorSchemeColors(BaseColor.getBackgroundColor(getActivity(), 64), BaseColor.getBackgroundColor(getActivity(), 128), BaseColor.getBackgroundColor(getActivity(), 192),
        BaseColor.getBackgroundColor(getActivity(), 255));

    swipeView.setOnRefreshListener(new SwipeRefreshLayoutOverlay.OnRefreshListener() {
      @Override
      public void onRefresh() {
        adapter.refresh(getActivity(), true);
      }
    });


    // gridview
    adapter = getAdapter(root.getContext());
    // A non-forced refresh loads only when the data is empty; otherwise it just notifies the grid.
    adapter.refresh(root.getContext(), false);
    gridView = (GridView) root.findViewById(R.id.gridView);
    gridView.setNumColumns(getNumColumns(root.getContext()));
    gridView.setCacheColorHint(0);
    gridView.setFastScrollEnabled(true);
    gridView.setOnItemClickListener(this);
    AbstractMultiChoice<MEDIA> multiChoice = getMultiChoice(getActivity());
    // Multi-select is turned on only when the subclass supplies a listener; with null the grid
    // keeps its default choice mode.
    if (multiChoice != null) {
      gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
      gridView.setMultiChoiceModeListener(getMultiChoice(getActivity()));
    }
    gridView.setAdapter(adapter);
    gridView.setSelector(BaseColor.getSelectorDrawable(getActivity()));
    gridView.setClipToPadding(false);
    gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(AbsListView absListView, int scrollState) {
      }

      @Override
      public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Approximate scroll distance from the top, shifted by the bar margin. With margin 104 and
        // the first child at top 104, offset is -104 + 0 + 104 = 0 and swipe is enabled; scrolled
        // 10 px (top 94), offset is 10 and swipe is disabled. With no children the offset is just
        // the margin, so an empty grid enables swipe only when the margin is 0.
        int offset = 0;
        View c = gridView.getChildAt(0);
        if (c != null) {
          offset = -c.getTop() + gridView.getFirstVisiblePosition() * c.getHeight();
        }
        offset += getSwipeToRefreshMargin(getActivity());

        // swipe to refresh only when scrolled to the very top
        if (firstVisibleItem == 0 && offset <= 0) {
          swipeView.setEnabled(true);
        } else {
          swipeView.setEnabled(false);
        }
      }
    });
    // The empty view and its buttons are optional; without android.R.id.empty in the layout, none
    // of this is wired.
    View emptyView = root.findViewById(android.R.id.empty);
    if (emptyView != null) {
      final Button refresh = (Button) emptyView.findViewById(R.id.button_refresh);
      Button reset = (Button) emptyView.findViewById(R.id.button_reset_filter);
      BaseColor.setStateListDrawable(getActivity(), refresh, reset);
      FontUtil.set(getActivity(), "Roboto-Light.ttf", refresh, reset);

      // The grid hides itself and shows this view while the adapter reports no items.
      gridView.setEmptyView(emptyView);

      refresh.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          adapter.refresh(getActivity(), true);
        }
      });

      reset.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Clears the filter and reapplies it; the non-forced refresh that follows reloads only
          // if the data is still empty.
          getAdapter(getActivity()).getMediaData().getMediaFilter().clear();
          getAdapter(getActivity()).getMediaData().filter();
          adapter.refresh(getActivity(), false);
        }
      });
    }

    return root;
  }

  /**
   * On KitKat and later this is the action bar height plus the status bar height; earlier versions
   * get 0.
   */
  public int getSwipeToRefreshMargin(Context context) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
      return AppUtil.getActionBarHeight(context) + AppUtil.getStatusBarHeight(context);
    } else {
      return 0;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Re-read from preferences on each resume so the grid follows the stored count for the current
    // orientation.
    gridView.setNumColumns(getNumColumns(getActivity()));
  }

  /**
   * Reads the key for the current orientation and falls back to getNumColumnsDefault when it is
   * missing. A stored value that does not parse, such as "abc", is swallowed and the default is
   * returned. Parsed values are returned without range checks.
   */
  protected int getNumColumns(Context context) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    int defaultVal = getNumColumnsDefault(context);
    int nums = defaultVal;
    boolean isLandscape = context.getResources().getString(R.string.orientation).toLowerCase().equals(LANDSCAPE);
    try {
      if (isLandscape) {
        nums = Integer.parseInt(prefs.getString(getPrefix() + NUM_LANDSCAPE, String.valueOf(defaultVal)));
      } else {
        nums = Integer.parseInt(prefs.getString(getPrefix() + NUM_PORTRAIT, String.valueOf(defaultVal)));
      }
    } catch (Exception e) {

    }
    return nums;
  }

  protected int getNumColumnsDefault(Context context) {
    return context.getResources().getInteger(R.integer.grid_cols);
  }

  public static boolean isLabel(Context context, String prefix) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // Labels are shown until the user turns them off.
    return prefs.getBoolean(prefix + LABEL, true);
  }

  public static void setLabel(Context context, String prefix, boolean checked) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    // commit writes synchronously, so isLabel called right after sees the new value.
    prefs.edit().putBoolean(prefix + LABEL, checked).commit();
  }

  /**
   * Writes under the current orientation's key, then, only if the grid view exists, reapplies the
   * count by reading it back through getNumColumns.
   */
  protected void setNumColumns(Context context, int numColumns) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    boolean isLandscape = context.getResources().getString(R.string.orientation).toLowerCase().equals(LANDSCAPE);
    try {
      if (isLandscape) {
        prefs.edit().putString(getPrefix() + NUM_LANDSCAPE, String.valueOf(numColumns)).commit();
      } else {
        prefs.edit().putString(getPrefix() + NUM_PORTRAIT, String.valueOf(numColumns)).commit();
      }
    } catch (Exception e) {

    }
    if (gridView != null) {
      gridView.setNumColumns(getNumColumns(context));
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

  @Override
  public View[] getMainViews(boolean useMargins) {
    // Only the grid is offered, and only when margins are not requested; otherwise null.
    if (!useMargins && gridView != null) {
      return new View[]{gridView};
    } else {
      return null;
    }
  }

  protected void showNumDialog(final Context context) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
    LayoutInflater inflater = getActivity().getLayoutInflater();
    View v = inflater.inflate(R.layout.dialog_num, null);

    final NumberPicker picker = (NumberPicker) v.findViewById(R.id.num);

    // The picker range runs from max(1, default - 3) to that value plus 5: default 3 gives 1 to 6,
    // default 5 gives 2 to 7.
    final int defaultVal = getNumColumnsDefault(getActivity());
    int min = defaultVal - 3;
    if (min <= 0) {
      min = 1;
    }
    picker.setMinValue(min);
    picker.setMaxValue(min + 5);
    picker.setValue(getNumColumns(getActivity()));
    picker.setWrapSelectorWheel(false);
    builder.setTitle(R.string.elements_in_row);
    builder.setView(v).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        setNumColumns(context, picker.getValue());
        // Rebuilds the options menu so the column item shows the new count.
        getActivity().invalidateOptionsMenu();
        dialog.cancel();
      }
    });
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
    // The action is "media.click." plus getPrefix(), with the clicked grid position in the "pos"
    // extra.
    Intent i = new Intent("media.click." + getPrefix());
    i.putExtra("pos", pos);
    getActivity().sendBroadcast(i);
  }

}
