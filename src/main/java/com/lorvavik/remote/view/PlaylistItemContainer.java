/*
 * A LinearLayout that outlines its own bounds with a 1 px rectangle in the base color each time it
 * draws.
 */
package com.lorvavik.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import at.lorvavik.remote.R;

import com.lorvavik.util.color.BaseColor;

public class PlaylistItemContainer extends LinearLayout
{
	
	float viewWidth = 0;
	float viewHeight = 0;
	
	
	
	public PlaylistItemContainer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public PlaylistItemContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}

	public PlaylistItemContainer(Context context)
	{
		super(context);
		init(context, null);
	}

	private void init(Context ctx, AttributeSet attrs)
	{
		// ViewGroups skip onDraw by default, so without this the outline would never be drawn.
		setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(Canvas canvas)
	{
		viewWidth = getWidth();
		viewHeight = getHeight();
		
		float width = getContext().getResources().getDimension(R.dimen.thickness);
		if (width < 2)
			width = 2;
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(BaseColor.getBackgroundFakeColor(getContext()));
		// The stroke style draws only the outline of the rectangle, not a filled area.
		paint.setStyle(Paint.Style.STROKE);
		
		paint.setColor(BaseColor.getBaseColor(getContext()));
		paint.setStrokeWidth(1);

		getLayoutParams();
		// The stroke is centered on the bounds, so half of its width falls outside the view.
		RectF rect = new RectF(0, 0, getWidth(), getHeight());
			
		canvas.drawRect(rect, paint);		
	}


}
