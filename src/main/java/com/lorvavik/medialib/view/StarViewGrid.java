/*
 * A StarView that always starts filled and measures itself as a square of 30% of its parent's
 * larger side.
 */
package com.lorvavik.medialib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavik.util.view.StarView;

public class StarViewGrid extends StarView{

	public StarViewGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFilled(context,attrs);
	}

	public StarViewGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFilled(context,attrs);
	}

	public StarViewGrid(Context context) {
		super(context);
		initFilled(context,null);
	}
	

	/**
	 * Called by every constructor, so each instance starts filled whatever the attributes say.
	 */
	private void initFilled(Context ctx, AttributeSet attrs){
		setFilled(true);
	}

	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// size to 30% of the parent's larger dimension
		if (getParent() instanceof View){
			View parent = (View) getParent();
			// Uses the parent's size from its last layout, which may be 0 on the first pass; a 500
			// x 300 parent gives a 150 px square.
			int w = Math.max(parent.getWidth(), parent.getHeight());
		    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(w*0.30f), MeasureSpec.AT_MOST);
		    widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(w*0.30f), MeasureSpec.AT_MOST); 
		    getLayoutParams().height = (int)(w*0.30f);
		    getLayoutParams().width = (int)(w*0.30f);
		}
	    // Without a View parent the incoming specs go through unchanged.
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
