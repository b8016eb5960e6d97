package com.lorvavik.mediaplayer.playlist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.listener.MPPlaylistChangedListener;
import com.lorvavik.remote.settings.FragmentSettingsLayout;
import com.lorvavik.remote.theme.PlaylistAdapter;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.toast.Toaster;
import com.lorvavik.util.typeface.FontUtil;
import com.lorvavik.util.view.MoreView;

import java.util.ArrayList;
import java.util.List;

/**
 * playlist content model. you can do modifications or queries on the model. the
 * playlist will inform all playlist listeners. this class contains also the
 * view creation for the GUI
 * 
 * 
 * @param <PI>
 *          extends PlaylistItem
 */
public abstract class AbstractPlaylist<PI extends PlaylistItem> {

  /**
   * this is the actual playlist. if you uses none specific methods from this
   * class. the list field can add,remove and so new PlaylistItem and would
   * contains only PlaylistItems.
   */
  protected List<PI> list = new ArrayList<PI>();
  /**
   * Full, unfiltered items. list is rebuilt from this by filter(), so every edit has to update
   * both lists.
   */
  protected List<PI> all = new ArrayList<PI>();

  /**
   * playlist container for all MPPlaylistChangedListeners. if the playlist will
   * be edit with the provided methods. it will call the method onPlaylistChanged
   * in all listeners of this set.
   * 
   * @see {@link MPPlaylistChangedListener}
   */
  private List<MPPlaylistChangedListener> playlistListener = new ArrayList<MPPlaylistChangedListener>();
  /**
   * Created lazily by getAdapter and then reused for the lifetime of this playlist.
   */
  private PlaylistAdapter adapter;
  private int menuId = R.menu.playlist_item;
  private AbstractMediaPlayer mp;

  public AbstractPlaylist(AbstractMediaPlayer mp) {
    this.mp = mp;
  }

  /**
   * Removes by equality from both lists, then notifies the listeners.
   */
  public void remove(PI pi){
	  list.remove(pi);
	  all.remove(pi);
	  notifyDataSetChanged();
  }
  
  public AbstractMediaPlayer getMediaPlayer() {
    return mp;
  }

  /**
   * check MPPlaylistChangedListener for more informations
   * 
   * @param l
   * @see {@link MPPlaylistChangedListener}
   */
  public void addPlaylistChangedListener(MPPlaylistChangedListener l) {
    playlistListener.add(l);
  }

  /**
   * check MPPlaylistChangedListener for more informations
   * 
   * @param l
   * @see {@link MPPlaylistChangedListener}
   */
  public void removePlaylistChangedListener(MPPlaylistChangedListener l) {
    playlistListener.remove(l);
  }

  /**
   * Should be used if you edit the playlist to inform all listeners. all public
   * edit methods are doing this already for you.
   */
  public void notifyDataSetChanged() {
    // Iterates the live listener list, so a listener must not add or remove listeners inside
    // onPlaylistChanged, or ArrayList throws ConcurrentModificationException.
    for (MPPlaylistChangedListener l : playlistListener) {
      l.onPlaylistChanged(this);
    }
  }

  /**
   * @param item add a PlaylistItem to the playlist list and inform all listeners
   */
  public void add(PI item) {
    list.add(item);
    all.add(item);
    notifyDataSetChanged();
  }

  /**
   * @param pos delete item from playlist
   * @return removed PlaylistItem
   */
  public PI remove(int pos) {
    // pos is a position in the shown list; the item is then removed from all by equality.
    PI pi = list.remove(pos);
    all.remove(pi);
    notifyDataSetChanged();
    return pi;
  }

  /**
   * @param list2 add all PlaylistItems of given list to the playlist and inform
   *          listener
   */
  public void addAll(List<PI> list2) {
    // Appends to both lists in the same order, keeping them aligned while unfiltered.
    all.addAll(list2);
    list.addAll(list2);
    notifyDataSetChanged();
  }

  /**
   * delete whole playlist
   */
  public void clear() {
    all.clear();
    list.clear();
    notifyDataSetChanged();
  }

  /**
   * @return size of playlist list
   */
  public int getCount() {
    return list.size();
  }

  /**
   * @param pos position of item
   * @return PlaylistItem at position
   */
  public PI getItem(int pos) {
    return list.get(pos);
  }
  
  /**
   * @param pos
   * @return position as id
   */
  public long getItemId(int pos) {
    // The id is the position, so ids shift when items are moved, removed or filtered out.
    return pos;
  }

  /**
   * 
   * @param inflater
   * @param pos
   * @param v
   * @param vg
   * @param adapter 
   * @return
   */
  public View getView(LayoutInflater inflater, final int pos, View v,
      ViewGroup vg, PlaylistAdapter adapter) {

    PI pi = getItem(pos);
    ViewHolder holder;
    // Inflate only when no recycled view is passed in. The holder is cached in the view tag so
    // later binds skip findViewById.
    if (v == null) {
      v = inflater.inflate(R.layout.playlist_item, vg, false);
      holder = new ViewHolder();
      holder.title = (TextView) v.findViewById(R.id.title);
      holder.more = (MoreView) v.findViewById(R.id.more);
      holder.background = v.findViewById(R.id.main);
      holder.icon = (ImageView) v.findViewById(R.id.pl_icon);
      // The more button starts hidden on every newly inflated view.
      holder.more.setVisibility(View.GONE);
      v.setTag(holder);
    } else {
      holder = (ViewHolder) v.getTag();
    }

    if (pi != null) {
      // Layout position 2 draws tinted icons and a black title. Every other layout uses the plain
      // icon and wires the more button.
      switch (FragmentSettingsLayout.getRemoteLayoutPosition(vg.getContext())) {
      case 2:
        v.setSelected(pi.isSelected());
        // The selection highlight applies only while nothing is checked. Once items are checked,
        // the checked flag at pos decides the background instead.
        if (pi.isSelected() && adapter.getCheckedItemCount() == 0) {
          holder.background.setBackgroundColor(BaseColor.getBackgroundColor(
              v.getContext(), 64));
        } else {
          holder.background.setBackgroundColor(0);
        }
        if (adapter.getCheckedItemCount() > 0) {
          if (adapter.getSelectedIds().get(pos)) {
            holder.background.setBackgroundColor(BaseColor.getBackgroundColor(
                v.getContext(), 64));
          } else {
            holder.background.setBackgroundColor(0); // default color
          }
        }

        // A value above zero is taken as a drawable resource id. Base PlaylistItem returns -1 and
        // so gets the default icon.
        if (pi.getImageId() > 0) {

          Drawable myIcon = vg.getContext().getResources()
              .getDrawable(pi.getImageId());

          // Tint drawn with SRC_ATOP, which keeps the icon's shape and alpha but replaces its
          // colour.
          int color = Color.parseColor("#EE000000");

          new LightingColorFilter(color, color);

          // mutate() first, so the colour filter does not carry over to other drawables sharing
          // the same resource state.
          myIcon.mutate();
          myIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
          holder.icon.setImageDrawable(myIcon);
        } else {
          holder.icon.setImageResource(R.drawable.ic_action_action_about);
        }

        holder.title.setText(pi.getName());
        holder.title.setTextColor(Color.BLACK);

        FontUtil.set(v.getContext(), "Roboto-Light.ttf", holder.title);
        break;

      default:
        v.setSelected(pi.isSelected());
        if (pi.isSelected() && adapter.getCheckedItemCount() == 0) {
          holder.background.setBackgroundColor(BaseColor.getBackgroundColor(
              v.getContext(), 64));
        } else {
          holder.background.setBackgroundColor(0);
        }
        if (adapter.getCheckedItemCount() > 0) {
          if (adapter.getSelectedIds().get(pos)) {
            holder.background.setBackgroundColor(BaseColor.getBackgroundColor(
                v.getContext(), 64));
          } else {
            holder.background.setBackgroundColor(0); // default color
          }
        }

        // A value above zero is a resource id; otherwise the default icon is shown.
        if (pi.getImageId() > 0) {
          holder.icon.setImageResource(pi.getImageId());
        } else {
          holder.icon.setImageResource(R.drawable.ic_action_action_about);
        }

        holder.title.setText(pi.getName());
        FontUtil.set(v.getContext(), "Roboto-Light.ttf", holder.title);

        // open the context menu from the more button
        holder.more.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            // pos is captured when the view is bound. A new listener is set on each bind, so a
            // recycled view always opens the menu for its current position.
            getContextMenu(v, menuId, pos);
          }
        });
        break;
      }
    }
    return v;
  }

  /**
   * when one of the items will be clicked.
   * 
   * @param context
   * @param adapter 
   * @param v
   * @param items
   */
  public void onItemClick(Context context, AdapterView<?> adapter, View v,
      PlaylistItem... items) {
    Toast.makeText(context, "NOT YET IMPLEMENTED", Toast.LENGTH_SHORT).show();
  }

  /**
   * @param v
   * @param menuId 
   * @param pos
   */
  protected void getContextMenu(final View v, int menuId, final int pos) {
    // Popup anchored on the clicked view. The item is looked up by pos only when an entry is
    // chosen, so it reflects the list at that moment.
    PopupMenu menu = new PopupMenu(v.getContext(), v);
    menu.inflate(menuId);
    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        return contextMenuClick(v.getContext(), null, v, item.getItemId(),
            getItem(pos));
      }
    });
    menu.show();
  }

  private CharSequence wrapInSpan(Context context, CharSequence value) {
    SpannableStringBuilder sb = new SpannableStringBuilder(value);
    sb.setSpan(Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf"),
        0, value.length(), 0);
    return sb;
  }

  public boolean onItemLongClick(AdapterView<?> adapter, View view, int pos,
      long id) {
    // Returning true consumes the long press, so no regular item click follows.
    getContextMenu(view, menuId, pos);
    return true;
  }

  public abstract void refresh();
  public abstract void load(Context c, MenuItem mi);
  public abstract void save(Context c, MenuItem mi);
  public abstract void empty(Context c, MenuItem mi);
  public abstract void removePlaylistItem(Context c, PlaylistItem... selectedItems);
  public abstract void remove(Context c, MenuItem mi);
  public abstract void open(Context c, List<PlaylistItem> selectedItems);
  
  public abstract boolean contextMenuClick(Context context, AdapterView<?> parent, View v, int itemId, PlaylistItem... item);

  public class ViewHolder {
    public TextView title;
    public MoreView more;
    public ImageView icon;
    public View background;
  }

  public PlaylistAdapter getAdapter(Context context) {
	// Built with the first context passed in; contexts from later calls are ignored.
	if(adapter == null){
      adapter = new PlaylistAdapter(context);
	}
    return adapter;
  }
  
  /**
   * Live filtered list. Changes made through it bypass all and the listeners.
   */
  public List<PI> getList(){
    return list;
  }
  
  /**
   * Rebuilds list from all, keeping the order of all. The match ignores case. An empty string
   * matches every item and restores the full list.
   */
  public void filter(String searchString){
    list.clear();
    for(PI f : all){
      // Fields are joined without separators, so a match can span two fields: name "ab" plus
      // subtitle "cd" matches "bc".
      if(f.getSearchString().toLowerCase().contains(searchString.toLowerCase())){
        list.add(f);
      }
    }
    notifyDataSetChanged();
  }

  public void drop(int from, int to) {
    
    // Reordering works only while no filter hides items. filter("") then copies all back into list
    // and notifies the listeners.
    if(list.size() == all.size()){
      // to is an index in the list after removal: moving 1 to 3 turns [A,B,C,D,E] into
      // [A,C,D,B,E].
      PI pi = all.remove(from);
      if(to < from){
        all.add(to, pi);
      }else {
        all.add(to, pi);
      }
      filter("");
    }else{
      Toaster.toast(getMediaPlayer().getContext(), R.string.playlist_no_sort);
    }
    
  }

}
