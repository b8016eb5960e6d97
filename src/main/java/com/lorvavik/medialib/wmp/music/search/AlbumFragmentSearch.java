/*
 * Builds the album search panel, an edit box and a sort spinner that both drive the shared
 * AlbumData instance. Typing writes the text into the media filter and refilters at once, and
 * choosing a spinner item sorts with the comparator at that position. While attached, the fragment
 * listens for filter-cleared events and answers them by emptying the box and selecting sort
 * position 0. The inflated view is kept in a static field so getMainViews can hand it to the host
 * in portrait.
 */
package com.lorvavik.medialib.wmp.music.search;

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
import com.lorvavik.medialib.wmp.music.data.Album;
import com.lorvavik.medialib.wmp.music.data.AlbumData;

public class AlbumFragmentSearch extends AbstractMediaSearchFragment<Album> {

	private EditText searchText;
    private Spinner sortSpinner;
    /**
     * Static, so every instance shares it; onDestroyView clears it only while it still holds this
     * fragment's own view, which leaves a newer instance's view in place.
     */
    private static View rootView;
    
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Paired with the removal in onDetach, so a detached fragment is no longer called back
		// through onFilterCleared.
		AlbumData.getInstance().getMediaFilter().addOnFilterClearedListener(this);						
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		AlbumData.getInstance().getMediaFilter().removeOnFilterClearedListener(this);		
	}	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
	    ViewGroup root = (ViewGroup) inflater.inflate(R.layout.album_search, container, false);
	    rootView = root;
        searchText = (EditText)root.findViewById(R.id.editText);

        sortSpinner = (Spinner) root.findViewById(R.id.spinner_sort);
        
        searchText.setOnTouchListener(new View.OnTouchListener() {		
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = false;
				
				// Clear the text when the right compound drawable is tapped
		        if (searchText.getCompoundDrawables()[2] != null) {
		            if (event.getAction() == MotionEvent.ACTION_UP) {
		                // The tap must land in the icon's width left of the right padding: with
		                // width 400, padding 16 and a 48-pixel icon, an x above 336 clears the
		                // box.
		                if (event.getX() > searchText.getWidth() - searchText.getPaddingRight() - searchText.getCompoundDrawables()[2].getIntrinsicWidth()) {
		                	// Clearing fires onTextChanged below, which resets the search text in
		                	// the filter and refilters.
		                	searchText.setText("");
		                	consumed = true;
		                }
		            }
		        }
			
		        return consumed;
			}
		});
        
        searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				AlbumData.getInstance().getMediaFilter().setSearch(s.toString());
				AlbumData.getInstance().filter();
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
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            	// The cast holds because this spinner's adapter is set to an
            	// AlbumComparatorAdapter just below.
            	AbstractComparatorAdapter<Album> adapter = (AbstractComparatorAdapter<Album>)parent.getAdapter();
            	AlbumData.getInstance().sort(adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });	        
        
        sortSpinner.setAdapter( new AlbumComparatorAdapter() );
        
	     
	    return root;
	}

	@Override
	public void onDestroyView() {
		if (rootView == getView()) {
			rootView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDispatchEvent(MotionEvent event) {
		
	}

	
	@Override
	public View[] getMainViews(boolean portrait) {
		// Landscape returns null, so the panel is offered as a main view only in portrait.
		return portrait ? new View[]{rootView} : null;
	}

	
	@Override
	public View[] getTopViews(boolean portrait) {
		return null;
	}

	@Override
	public View[] getBottomViews(boolean portrait) {
		return null;
	}

	@Override
	public void onFilterCleared() {
		// The null checks cover an event that arrives before onCreateView has found the views.
		if(searchText != null){
			searchText.setText("");
		}
		
		if(sortSpinner != null){
			sortSpinner.setSelection(0);
		}
		
	}
	
}
