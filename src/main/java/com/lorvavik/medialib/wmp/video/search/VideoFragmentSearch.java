/*
 * Drives the video search panel. Typed text becomes the shared VideoData filter's search string
 * and re-runs the filter, and the sort spinner re-sorts VideoData with the chosen comparator.
 * While attached, the fragment listens for the filter being cleared, then empties the text and
 * resets the sort.
 */
package com.lorvavik.medialib.wmp.video.search;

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
import com.lorvavik.medialib.wmp.video.data.Video;
import com.lorvavik.medialib.wmp.video.data.VideoData;

public class VideoFragmentSearch extends AbstractMediaSearchFragment<Video> {

	/**
	 * Static, so one instance's view can overwrite another's; onDestroyView clears it only while
	 * it still holds this fragment's view.
	 */
	private static View rootView;
	
	private EditText et;
	
	private Spinner sortSpinner;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Paired with the removal in onDetach so the VideoData singleton does not keep calling a
		// detached fragment.
		VideoData.getInstance().getMediaFilter().addOnFilterClearedListener(this);
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		VideoData.getInstance().getMediaFilter().removeOnFilterClearedListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (ViewGroup) inflater.inflate(R.layout.album_search, container, false);
		et = (EditText) rootView.findViewById(R.id.editText);
		sortSpinner = (Spinner) rootView.findViewById(R.id.spinner_sort);
		// clears the text when the right compound drawable is tapped
		et.setOnTouchListener(new View.OnTouchListener() {

		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	// Index 2 of getCompoundDrawables is the right-hand drawable; without one, the
		    	// touch is left to the EditText.
		    	if (et.getCompoundDrawables()[2] == null) {
		            return false;
		        }
		        if (event.getAction() != MotionEvent.ACTION_UP) {
		            return false;
		        }
		        // The tap counts only over the drawable: with width 400, right padding 16 and a 48
		        // wide icon, x must exceed 336. Clearing the text also fires onTextChanged, which
		        // resets the search.
		        if (event.getX() > et.getWidth() - et.getPaddingRight() - et.getCompoundDrawables()[2].getIntrinsicWidth()) {
		            et.setText("");
		            return true;
		        }
		        
		        return false;
		    }
		});
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change, so the filter always matches the current text, including
				// empty text.
				VideoData.getInstance().getMediaFilter().setSearch(s.toString());
				VideoData.getInstance().filter();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id) {
				@SuppressWarnings("unchecked")
				AbstractComparatorAdapter<Video> ca = (AbstractComparatorAdapter<Video>) adapter.getAdapter();
				VideoData.getInstance().sort(ca.getItem(pos));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				// do nothing
			}
		});
		// The listener is attached first so that any selection the spinner reports once it has an
		// adapter already re-sorts the data.
		sortSpinner.setAdapter(new VideoComparatorAdapter());
		return rootView;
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
	public View[] getMainViews(boolean useMargins) {
		return useMargins ? 
			new View[]{ rootView } : 
			null;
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
		// The views exist only after onCreateView, but the listener is registered in onAttach, so
		// either may still be null.
		if(et!=null){
			et.setText("");
		}
		if(sortSpinner!=null){
			sortSpinner.setSelection(0);
		}
	}
}
