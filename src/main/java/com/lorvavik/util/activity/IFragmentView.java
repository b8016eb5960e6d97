/*
 * Lets a fragment expose its main, top and bottom views, chosen by premium state.
 */
package com.lorvavik.util.activity;

import android.view.View;

public interface IFragmentView {

	public View[] getMainViews(boolean isPremium);

	public View[] getTopViews(boolean isPremium);
	
	public View[] getBottomViews(boolean isPremium);

}
