/*
 * Shows a two-page ViewPager. Page 0 is a search fragment and page 1 is the fragment for the
 * chosen layout, list or grid. The options menu switches the layout, jumps to the search page and
 * toggles favorites. The layout choice is stored in the default shared preferences under a key
 * built from getLayoutPrefix, and changing it rebuilds the pager adapter through refreshLayout.
 * pager is static and shared: onCreateView sets it, and onDestroyView clears it only when it still
 * belongs to this view.
 */
package com.lorvavik.medialib.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lorvavik.medialib.R;
import com.lorvavik.medialib.data.AbstractMedia;
import com.lorvavik.util.activity.IFragmentView;
import com.lorvavik.util.fragment.AbstractFramgent;
import com.lorvavik.util.fragment.IIntercepter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMediaSearchListFragment<MEDIA extends AbstractMedia> extends AbstractFramgent implements AdapterView.OnItemLongClickListener, IIntercepter, IFragmentView {

	protected MediaListingAdapter adapter;
	/**
	 * Format pattern for the preference key. For example, a prefix "video" gives the key
	 * "video_layout".
	 */
	protected final static String LAYOUT = "%s_layout";

	/**
	 * LIST and GRID match both the stored preference values and the menu item order in
	 * onCreateOptionsMenu. SEARCH is the index of the search page, and NUM_OF_LAYOUTS counts
	 * indices 0 to 2.
	 */
	protected final static int LIST = 0;
	protected final static int GRID = 1;
	protected final static int SEARCH = 2;
	protected final static int NUM_OF_LAYOUTS = 3;
	
	protected Fragment old;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.minimum, menu);
		
		// While the pager shows the search page (item 0), every menu item is hidden. On the layout
		// page they are all visible.
		if(pager!=null){
			for(int i = 0; i<menu.size(); i++){
				menu.getItem(i).setVisible(pager.getCurrentItem()!=0);
			}
		}
		
		MenuItem[] mi = new MenuItem[]{
				menu.findItem(R.id.action_list),
				menu.findItem(R.id.action_grid)
		};
		
		// Every item is unchecked first, then the item at the stored layout index is checked. A
		// stored value other than 0 or 1 leaves none checked.
		int layout = getLayout(getActivity());
		
		for(int i = 0; i < mi.length; i++){
			mi[i].setChecked(false);
		}
		for(int i = 0; i < mi.length; i++){
			if(i == layout){
				mi[i].setChecked(true);
				break;
			}
		}
		
		// R.menu.minimum must contain action_list, action_grid and action_favorites, because each
		// found item is used without a null check.
		MenuItem label = menu.findItem(R.id.action_favorites);
		label.setChecked(getFavorite());
		
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	private void setLayout(Context context, int num){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// commit writes the value synchronously, so refreshLayout reads the new layout back
		// through getLayout.
		prefs.edit().putInt(String.format(LAYOUT, getLayoutPrefix()),num).commit();
		refreshLayout();
	}
	
	protected int getLayout(Context context){
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// When no value is stored, the default_layout integer resource is used.
		return prefs.getInt(String.format(LAYOUT, getLayoutPrefix()), context.getResources().getInteger(R.integer.default_layout));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for the four handled items. Any other item goes to the superclass.
		boolean minimum = false;
		
		if(item.getItemId() == R.id.action_list){
			setLayout(getActivity(), LIST);
			minimum = true;
		} else if(item.getItemId() == R.id.action_grid){
			setLayout(getActivity(), GRID);
			minimum = true;
		} else if(item.getItemId() == R.id.action_search){
			if(pager!=null){
				pager.setCurrentItem(0,true);
			}
			minimum = true;
		} else if(item.getItemId() == R.id.action_favorites){
			// The state is toggled first, and then read again, so the check mark and the shown
			// content both reflect the new value.
			toggleFavorite();
			item.setChecked(getFavorite());
			showFavorites(getFavorite());
			minimum = true;
		}
		if(minimum){
			return minimum;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/** The pager holding the search page and the page of the current layout.
	 */
	protected static ViewPager pager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		ViewGroup vg = (ViewGroup)inflater.inflate(R.layout.medialib_listing, container, false);
		
		// The pager must be assigned before refreshLayout, which sets its adapter.
		pager = (ViewPager)vg.findViewById(R.id.pager);
		refreshLayout();
		return vg;
	}
	
	@Override
	public void onDestroyView() {
		View v = getView();
		// The static pager is cleared only if it came from this fragment's view, so another
		// instance's pager is left in place.
		if(v != null && pager == v.findViewById(R.id.pager)){
			pager = null;
		}
		super.onDestroyView();
	}
	
	/** Regenerates the adapter with the search page and the page of the current layout.
	 * 
	 */
	private void refreshLayout(){
		// A new adapter is built on every call, and MediaListingAdapter reports every page as
		// changed, so both pages are recreated. Selecting item 1 shows the layout page, and
		// invalidating the menu reruns onCreateOptionsMenu to refresh visibility and check marks.
		Fragment search = getFragment(SEARCH);
		Fragment current = getFragment(getLayout(getActivity()));
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(search);
		fragments.add(current);
		adapter = new MediaListingAdapter(getChildFragmentManager(), getActivity(), fragments);
		pager.setAdapter(adapter);
		
		pager.setCurrentItem(1);
		getActivity().invalidateOptionsMenu();
	}
	
	@Override
	public View[] getMainViews(boolean useMargins) {
		List<View> list = new ArrayList<View>();
		// getFragment is asked for all three indices, including the layout that is not currently
		// shown in the pager.
		for(int i = 0; i < NUM_OF_LAYOUTS; i++) {
			Fragment f = getFragment(i);
			if(f instanceof IFragmentView){
				IFragmentView fv = (IFragmentView)f;
				View[] views = fv.getMainViews(useMargins);
				if(views!=null){
					for(View v : views){
						list.add(v);
					}
				}
			}
		}
		return list.toArray(new View[0]);
	}
	
	@Override
	public View[] getTopViews(boolean useMargins) {
		List<View> list = new ArrayList<View>();
		for(int i = 0; i < NUM_OF_LAYOUTS; i++) {
			Fragment f = getFragment(i);
			if(f instanceof IFragmentView){
				IFragmentView fv = (IFragmentView)f;
				View[] views = fv.getTopViews(useMargins);
				if(views!=null){
					for(View v : views){
						list.add(v);
					}
				}
			}
		}
		return list.toArray(new View[0]);
	}
	
	@Override
	public View[] getBottomViews(boolean useMargins) {
		List<View> list = new ArrayList<View>();
		for(int i = 0; i < NUM_OF_LAYOUTS; i++) {
			Fragment f = getFragment(i);
			if(f instanceof IFragmentView){
				IFragmentView fv = (IFragmentView)f;
				View[] views = fv.getBottomViews(useMargins);
				if(views!=null){
					for(View v : views){
						list.add(v);
					}
				}
			}
		}
		return list.toArray(new View[0]);
	}
	
	protected abstract boolean getFavorite();
	protected abstract void toggleFavorite();
	protected abstract Fragment getFragment(int layout);
	protected abstract void showFavorites(boolean t);
	protected abstract String getLayoutPrefix();
}
