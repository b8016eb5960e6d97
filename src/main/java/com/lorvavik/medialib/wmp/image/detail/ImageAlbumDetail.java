/*
 * Shows one album's images in a ViewPager, one ImageDetail page per image, with the album chosen
 * by the static albumPos. The static albumPos and pager are shared by every instance, so
 * newInstance or setPosition affect whichever view is live. onCreateView sets up the pager with a
 * fresh empty adapter, restores the saved page and calls refreshList. refreshList then either
 * starts ImageInfoTask to fill the adapter or jumps straight to the saved page. Page selection
 * reloads the chosen page's image and clears nearby pages. The options menu forces a reload or
 * opens a single-choice list of image names that moves the pager.
 */
package com.lorvavik.medialib.wmp.image.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.data.ImageAlbumData;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.lorvavik.util.toast.Toaster;

public class ImageAlbumDetail extends AbstractFramgent implements ViewPager.OnPageChangeListener {

    /**
     * Holds the instance last built by newInstance and is replaced on each call.
     */
    private static ImageAlbumDetail fragment;
    /**
     * Index of the shown album in ImageAlbumData; -1 means none, and getItem then returns null.
     */
    private static int albumPos = -1;
    /**
     * Pager of the most recently created view, reached by static setPosition; it is null before
     * onCreateView and after onDestroyView releases it.
     */
    private static ViewPager pager;
    /**
     * Image index to show once the adapter has data; it is handed to ImageInfoTask or used
     * directly by refreshList.
     */
    private int page = 0;

    /**
     * Falls back to 0 both when there is no bundle and when the bundle lacks the "page" key.
     */
    private void onRestorePage(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.page = savedInstanceState.getInt("page", 0);
        } else {
            this.page = 0;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no live pager nothing is saved, so the next restore yields page 0.
        if (pager != null) {
            outState.putInt("page", pager.getCurrentItem());
        }
    }

    /**
     * Besides storing the album index, it passes the same value to setCurrentItem on a live pager.
     */
    public static void setPosition(int pos) {
        ImageAlbumDetail.albumPos = pos;
        if (pager != null) {
            pager.setCurrentItem(pos);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    public static ImageAlbumDetail newInstance(int pos) {
        fragment = new ImageAlbumDetail();
        setPosition(pos);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup vg = (ViewGroup) inflater.inflate(
                R.layout.medialib_listing, container, false);
        vg.setBackgroundColor(Color.BLACK);
        pager = (ViewPager) vg.findViewById(R.id.pager);
        pager.setOnPageChangeListener(this);
        // A new adapter reports 0 items until setResult gives it an album, so the refreshList call
        // below always starts ImageInfoTask for a freshly built view.
        pager.setAdapter(getAdapter());
        // Must run before refreshList, which passes page on to ImageInfoTask.
        onRestorePage(savedInstanceState);
        refreshList(false);
        return vg;
    }

    @Override
    public void onDestroyView() {
        View root = getView();
        // Releases the static pager only if it is still this view's pager, so a pager set by a
        // newer instance is kept.
        if (root != null && pager != null && root.findViewById(R.id.pager) == pager) {
            pager = null;
        }
        super.onDestroyView();
    }

    /**
     * Uses the child fragment manager, so the ImageDetail pages belong to this fragment.
     */
    public ImageDetailListingAdapter getAdapter() {
        return new ImageDetailListingAdapter(getChildFragmentManager(),
                getActivity());
    }

    private ImageAlbum getItem() {
        return albumPos >= 0 ? ImageAlbumData.getInstance().getItem(albumPos)
                : null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_image_detail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Unhandled item ids return false so other handlers may process them.
        boolean res = false;
        if (item.getItemId() == R.id.action_refresh) {
            refreshList(true);
            res = true;
        } else if (item.getItemId() == R.id.action_playlist) {
            showPlayist(getActivity());
            res = true;
        }
        return res;
    }

    /**
     * Lists every image name of the current album and preselects the pager's page, or 0 without a
     * pager.
     */
    private void showPlayist(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(at.lorvavik.remote.R.string.playlist);
        String[] items = new String[getItem().getImages().size()];
        for (int i = 0; i < getItem().getImages().size(); i++) {
            items[i] = getItem().getImages().get(i).getName();
        }
        int checkedItem = 0;
        if (pager != null) {
            checkedItem = pager.getCurrentItem();
        }
        builder.setSingleChoiceItems(items, checkedItem,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each pick shows the image name as a toast, even when it is the page
                        // already shown.
                        Toaster.toast(context, getItem().getImages().get(which)
                                .getName());
                        // Drops the bitmaps of the page on screen and its neighbours before the
                        // pager jumps to the picked image.
                        if (pager != null && which != pager.getCurrentItem()) {
                            clearCurrentSelection();
                            pager.setCurrentItem(which);
                        }
                    }
                });
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Picking an entry does not close the dialog; only this button does.
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }

    /**
     * Expects pager to be set, as it is after onCreateView. An empty adapter or force starts
     * ImageInfoTask, which clears the adapter, loads the album and then selects page. Otherwise
     * page is applied only if in range: with 5 images, page 7 leaves the pager where it is.
     */
    public void refreshList(boolean force) {
        if (pager.getAdapter().getCount() <= 0 || force) {
            new ImageInfoTask(getActivity(), getItem(), pager, albumPos, page,
                    force, this).executeSafe();
        } else {
            if (page < pager.getAdapter().getCount()) {
                pager.setCurrentItem(page);
            }
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int pos) {
        // ImageInfoTask also calls this directly after loading, so it may run before any swipe.
        if (pager == null) return;
        ImageDetailListingAdapter adapter = ((ImageDetailListingAdapter) pager
                .getAdapter());
        if (adapter != null) {

            // The adapter creates and caches the page on demand, so its views may not exist yet;
            // ImageDetail checks them for null.
            ImageDetail currentPage = (ImageDetail) adapter.getItem(pos);
            currentPage.blurry();
            currentPage.refreshImage();

            // A next page exists only when count > pos + 1; for pos 4 of 5 it is skipped.
            if (adapter.getCount() > pos + 1) {
                ImageDetail neighbour = (ImageDetail) adapter.getItem(pos + 1);
                neighbour.clearImage();
                neighbour.blurry();
            }
            // The previous page is handled only from pos 2 on; at pos 1, page 0 is left as it is.
            if (pos - 1 > 0) {
                ImageDetail neighbour = (ImageDetail) adapter.getItem(pos - 1);
                neighbour.clearImage();
                neighbour.blurry();
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onDispatchEvent(MotionEvent event) {
    }

    @Override
    public boolean intercept(MotionEvent event) {
        return false;
    }

    /**
     * Drops the image and blur bitmaps of the current and next page, and of the previous one only
     * when current - 1 > 0.
     */
    private void clearCurrentSelection() {
        ImageDetailListingAdapter adapter = ((ImageDetailListingAdapter) pager
                .getAdapter());

        if (adapter != null) {
            int current = pager.getCurrentItem();
            ImageDetail currentPage = (ImageDetail) adapter.getItem(current);
            currentPage.clearImage();
            currentPage.clearBlur();

            if (adapter.getCount() > current + 1) {
                ImageDetail neighbour = (ImageDetail) adapter.getItem(current + 1);
                neighbour.clearImage();
                neighbour.clearBlur();
            }
            if (current - 1 > 0) {
                ImageDetail neighbour = (ImageDetail) adapter.getItem(current - 1);
                neighbour.clearImage();
                neighbour.clearBlur();
            }
        }
    }
}
