/*
 * Builds the album search panel. Every edit in its text field sets the search text on the shared
 * AlbumData filter and re-runs that filter, and a right-hand icon inside the field clears it. A
 * sort spinner hands its chosen comparator to AlbumData to re-sort. The inflated view sits in a
 * static field shared by all instances; getMainViews returns it and onDestroyView releases it.
 */
package com.lorvavik.medialib.zzz.search;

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

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractComparatorAdapter;
import com.lorvavik.medialib.fragment.search.AbstractMediaSearchFragment;
import com.lorvavik.medialib.zzz.data.Album;
import com.lorvavik.medialib.zzz.data.AlbumData;

public class AlbumFragmentSearch extends AbstractMediaSearchFragment<Album>
{
	private static View rootView;

	
	public AlbumFragmentSearch()
	{
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = (ViewGroup) inflater.inflate(R.layout.album_search, container, false);

		final EditText et = (EditText)rootView.findViewById(R.id.editText);
		Spinner sortSpinner = (Spinner) rootView.findViewById(R.id.spinner_sort);

		et.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Index 2 of getCompoundDrawables is the right-hand drawable, in the order left,
				// top, right, bottom.
				final int DRAWABLE_RIGHT = 2;

				// a tap on the right-hand drawable clears the text
				if (et.getCompoundDrawables()[DRAWABLE_RIGHT] != null && event.getAction() == MotionEvent.ACTION_UP && event.getX() > et.getWidth() - et.getPaddingRight() - et.getCompoundDrawables()[DRAWABLE_RIGHT].getIntrinsicWidth())
				{
					// Example: a width of 600, right padding of 16 and a 48-wide icon mean any
					// release past x 536 clears the field; returning true consumes that touch.
					et.setText("");
					return true;
				}
				return false;
			}
		});

		et.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Runs on each change, including the clear above, so the filter follows the field
				// text.
				AlbumData.getInstance().getMediaFilter().setSearch(s.toString());
				AlbumData.getInstance().filter();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{

			}
		});

		sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int pos, long id)
			{
				// The adapter is the AlbumComparatorAdapter set below, so pos indexes its
				// comparator list directly.
				AbstractComparatorAdapter<Album> ca = (AbstractComparatorAdapter<Album>) adapter.getAdapter();
				AlbumData.getInstance().sort(ca.getItem(pos));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});


		sortSpinner.setAdapter( new AlbumComparatorAdapter() );
		
		

		return rootView;

	}

	@Override
	public void onDestroyView()
	{
		// rootView is static, so another instance may have replaced it; it is cleared only while
		// it is still this fragment's view.
		if (rootView == getView())
		{
			rootView = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDispatchEvent(MotionEvent ev)
	{
		
	}

	@Override
	public void onFilterCleared()
	{
		
	}

	@Override
	public View[] getMainViews(boolean enabled)
	{
		return enabled? new View[]{ rootView } : null;
	}

	@Override
	public View[] getTopViews(boolean enabled)
	{
		return null;
	}

	@Override
	public View[] getBottomViews(boolean enabled)
	{
		return null;
	}

}
