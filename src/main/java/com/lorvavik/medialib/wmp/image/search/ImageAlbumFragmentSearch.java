/*
 * Builds the image album search panel: a text box whose every edit is pushed into the shared
 * ImageAlbumData filter and reapplied, and a spinner whose choice sorts that data. The fragment
 * registers with the filter while attached so that a filter reset also empties the text box and
 * returns the spinner to its first option. The inflated view is kept in a static field and handed
 * to the base class through getMainViews.
 */
package com.lorvavik.medialib.wmp.image.search;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import lorvavik.remote.wmp.lite.R;

import com.lorvavik.medialib.data.AbstractComparatorAdapter;
import com.lorvavik.medialib.fragment.search.AbstractMediaSearchFragment;
import com.lorvavik.medialib.wmp.image.data.ImageAlbum;
import com.lorvavik.medialib.wmp.image.data.ImageAlbumData;

public class ImageAlbumFragmentSearch extends AbstractMediaSearchFragment<ImageAlbum> {
    /**
     * Static, so it is shared by every instance of this fragment; onDestroyView clears it only
     * when it still holds this fragment's own view.
     */
    private static View rootView;
    private EditText searchEditText;
    private Spinner sortSpinner;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered here and removed in onDetach, so onFilterCleared is only called while the
        // fragment is attached.
        ImageAlbumData.getInstance().getMediaFilter().addOnFilterClearedListener(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        ImageAlbumData.getInstance().getMediaFilter().removeOnFilterClearedListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = (ViewGroup) inflater.inflate(R.layout.album_search, container, false);

        searchEditText = (EditText) rootView.findViewById(R.id.editText);
        sortSpinner = (Spinner) rootView.findViewById(R.id.spinner_sort);

        searchEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;

                // Index 2 of getCompoundDrawables is the right-hand drawable; without one, touches
                // pass through untouched.
                if (searchEditText.getCompoundDrawables()[2] != null) {
                    // Clear text button
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // True when the touch ends over the right drawable, e.g. width 400, right
                        // padding 10, icon 48 gives x > 342.
                        if (event.getX() > searchEditText.getWidth() - searchEditText.getPaddingRight() - searchEditText.getCompoundDrawables()[2].getIntrinsicWidth()) {
                            // Emptying the text also fires onTextChanged below, which clears the
                            // search and refilters.
                            searchEditText.setText("");
                            // Returning true keeps the EditText from handling the tap that cleared
                            // it.
                            consumed = true;
                        }
                    }
                }

                return consumed;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change sets the search text first and then reruns the filter, so the list
                // follows every keystroke.
                ImageAlbumData.getInstance().getMediaFilter().setSearch(s.toString());
                ImageAlbumData.getInstance().filter();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
                // The cast holds because the spinner's adapter is set to an
                // ImageAlbumComparatorAdapter below.
                AbstractComparatorAdapter<ImageAlbum> ca = (AbstractComparatorAdapter<ImageAlbum>) adapter.getAdapter();
                ImageAlbumData.getInstance().sort(ca.getItem(pos));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });
        sortSpinner.setAdapter(new ImageAlbumComparatorAdapter());

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Another instance may have replaced the static view, so only this fragment's own view is
        // dropped.
        if (rootView == getView()) {
            rootView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDispatchEvent(MotionEvent event) {

    }

    @Override
    public View[] getMainViews(boolean useMargins) {
        // The view is returned only when margins are requested; otherwise null.
        return useMargins ? new View[]{rootView} : null;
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
    public void onFilterCleared() {
        // Both views are null until onCreateView runs, so the reset is skipped before then;
        // setting empty text also refilters through the text watcher.
        if (searchEditText != null)
            searchEditText.setText("");

        if (sortSpinner != null)
            sortSpinner.setSelection(0);
    }
}
