package com.lorvavik.medialib.fragment.detail;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;

/**
 * Der Adapter fuer die Liste der Detail Seite
 */
public abstract class AbstractDetailListAdapter<MEDIA extends AbstractMedia>
        extends AbstractDetailEmptyListAdapter {

    /**
     * Inflater
     */
    protected LayoutInflater inflater;
    /**
     * Selection IDs
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();

    /**
     * Konstruktor
     *
     * @param context Context
     */
    public AbstractDetailListAdapter(final Context context) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public abstract MEDIA getItem(final int position);

    @Override
    public long getItemId(final int position) {
        // Ids equal positions, so item ids and selection keys share one numbering.
        return position;
    }

    @Override
    public View getView(final int position, View v, final ViewGroup parent) {

        final MEDIA media = getItem(position);
        ViewHolder holder;

        // A recycled view keeps its ViewHolder in the tag. A new row is inflated only when none is
        // offered.
        if (v == null) {
            v = inflater.inflate(R.layout.medialib_detail_list_item, parent, false);

            holder = new ViewHolder();

            holder.title = (TextView) v.findViewById(R.id.title);
            holder.sub = (TextView) v.findViewById(R.id.sub);
            holder.background = v.findViewById(R.id.main);
            // The typeface is applied once per inflated row, not on every bind.
            FontUtil.set(v.getContext(), "Roboto-Light.ttf", holder.title, holder.sub);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // A null item leaves the row's texts and background as the recycled view had them.
        if (null != media) {
            // Reset first, because a recycled row may still carry the highlight of another
            // position.
            holder.background.setBackgroundColor(0);
            if (getCheckedItemCount() > 0)
                if (getSelectedIds().get(position))
                    holder.background
                            .setBackgroundColor(BaseColor.getBackgroundColor(v.getContext(),
                                    64));
                else
                    holder.background.setBackgroundColor(0);

            holder.title.setText(getTitle(media));

            holder.sub.setText(getSub(media));
        }

        return v;
    }

    /**
     * titile
     *
     * @param media titile
     * @return titile
     */
    protected abstract String getTitle(final MEDIA media);

    /**
     * sub
     *
     * @param media sub
     * @return sub
     */
    protected abstract String getSub(final MEDIA media);


    /**
     * Remove selection after unchecked
     */
    public void removeSelection() {

        // Replaces the array instead of clearing it, so a reference from getSelectedIds keeps the
        // old selection.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Toggle the selection status of the item at a given position
     *
     * @param position Position of the item to toggle the selection status for
     */
    public void toggleSelection(final int position) {

        // A missing key reads as false, so the first toggle selects.
        selectView(position, !mSelectedItemsIds.get(position));
    }

    /**
     * Select item
     *
     * @param position Position of the item to toggle the selection status for
     * @param value    in or out from the selection
     */
    public void selectView(final int position, final boolean value) {
        // Only true entries are stored. Deselecting deletes the key, so the array holds selected
        // positions only.
        if (value)

            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);

        notifyDataSetChanged();
    }

    /**
     * Return the selected Ids
     *
     * @return Selected items
     */
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    /**
     * Count the selected item
     *
     * @return seleected Item size
     */
    public int getCheckedItemCount() {
        // Counts only keys inside 0..getCount()-1. Example: getCount 3 with keys {1, 5} gives 1.
        int count = 0;
        for (int i = 0; i < getCount(); ++i)
            if (mSelectedItemsIds.get(i))
                count++;

        return count;
    }

    /**
     * Return the files that are selected
     *
     * @return selected files
     */
    public AbstractMedia[] getSelectedFiles() {
        // Array size and loop bounds match getCheckedItemCount, so every slot is filled, in
        // position order.
        AbstractMedia[] selected = new AbstractMedia[getCheckedItemCount()];
        int count = 0;
        for (int i = 0; i < getCount(); ++i)
            if (mSelectedItemsIds.get(i))
                selected[count++] = getItem(i);

        return selected;
    }

    public SparseBooleanArray getSelectedItemIds() {
        return mSelectedItemsIds;
    }

    /**
     * ViewHolder for speed up the list
     */
    public class ViewHolder {
        /**
         * Titel
         */
        public TextView title;

        /**
         * sub
         */
        public TextView sub;

        /**
         * main view
         */
        public View background;

    }
}
