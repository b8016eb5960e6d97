/*
 * A RelativeLayout that holds a fixed aspect ratio read from XML, keeping its available width and
 * deriving the height, or the reverse. init parses the ratio and axis once, and each onMeasure
 * rewrites the measure specs and layout params before calling RelativeLayout.
 */
package com.lorvavik.medialib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lorvavik.medialib.R;

public class RatioRelativeLayout extends RelativeLayout{
	private float ratio = 1f;
	private boolean fixWidth = true;

	public RatioRelativeLayout(Context context) {
		super(context);
		init(context,null);
	}

	public RatioRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,attrs);
	}

	public RatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}
	
	private void init(Context context,AttributeSet attrs){
		int a = 1;
		int b = 1;
		if (attrs!=null) {
			TypedArray atr = context.obtainStyledAttributes(attrs, R.styleable.RatioRelativeLayout, 0, 0);
			// Any failure, such as a missing fix or ratio attribute or text without a colon, is
			// swallowed; the fix attribute is read before the ratio is split, so a missing fix
			// also leaves the ratio at 1:1.
			try{
				String s = atr.getString(R.styleable.RatioRelativeLayout_ratio);
				fixWidth = atr.getString(R.styleable.RatioRelativeLayout_fix).equals("w");
				String[] split = s.split(":");
				a = Integer.parseInt(split[0]);
				b = Integer.parseInt(split[1]);
			}catch (Exception exc) {
			}finally{
				atr.recycle();
			}
		}
		// The ratio is height over width; "16:9" gives 0.5625, so a fixed width of 1080 yields a
		// height of 607.
		ratio	= (float)a/b;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);            
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);
	    
	    if (fixWidth){
		    widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST);
		    heightMeasureSpec = MeasureSpec.makeMeasureSpec((int)(widthSize*ratio), MeasureSpec.AT_MOST);
		    // Layout params are overwritten too, which needs params to be set already; the parent
		    // then sees the same size as the specs.
		    getLayoutParams().width = widthSize;
		    getLayoutParams().height = (int)(widthSize*ratio);
	    }
	    else{
	    	widthMeasureSpec = MeasureSpec.makeMeasureSpec((int)(heightSize*(1f/ratio)), MeasureSpec.AT_MOST);
		    heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST);			    
		    getLayoutParams().width = (int)(heightSize*(1f/ratio));
		    getLayoutParams().height = heightSize;
	    }

	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
