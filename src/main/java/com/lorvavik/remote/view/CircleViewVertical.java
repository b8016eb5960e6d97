/*
 * Vertical counterpart of CircleView: the icon moves up and down along the rim of a circle. The
 * circle's center lies radius to the left of the right edge, at the offset's height. It reuses the
 * parent's fields, touch handling and icon commands, overriding only the geometry and the canvas
 * transform.
 */
package com.lorvavik.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.lorvavik.mediaplayer.icon.EmptyIcon;
import com.lorvavik.remote.util.CirclePage;

public class CircleViewVertical extends CircleView
{
	public CircleViewVertical(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public CircleViewVertical(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public CircleViewVertical(Context context)
	{
		super(context);
		init(context);
	}
	
	@Override
	public void calculate()
	{
		if (viewHeight != getHeight() || viewWidth != getWidth())
		{
			viewHeight = getHeight();
			viewWidth = getWidth();
			
			halfHeight = viewHeight / 2;
			halfWidth = viewWidth / 2;
			
			minSize = Math.min(viewHeight, viewWidth);
			
			// An offset that has not been set yet defaults to the vertical center.
			if (offset == -100000)
				offset = viewHeight / 2;
			
			ringThickness = minSize / 2 * smallRatio * smallRatio * largeRatio * largeRatio * largeRatio;
			if (ringThickness < 2)
				ringThickness = 2;
			halfThickness = ringThickness / 2;
			
			scaledWidth = viewHeight * CirclePage.getCount(getContext());
			arcHeight = (viewWidth/ 8);
			
			radius = (float) ((Math.pow(scaledWidth, 2) / 4) + Math.pow(arcHeight, 2)) * 1 / (2 * arcHeight);
			
			radialBackground = new RadialGradient(0, radius, radius, Color.parseColor("#444444"), Color.parseColor("#111111"), Shader.TileMode.CLAMP);
			// The icon box lies at negative x, from 4/5 to 1/5 of the width, and spans half the
			// height around y = 0.
			rectIcon = new RectF(-viewWidth/5*4, -viewHeight/4, -viewWidth/5*1, viewHeight/4);
		}
		
		if (offset != oldOffset)
		{
			// Unlike the parent, this does not subtract 90; the rotate(-90) in onDraw takes its
			// place. An offset at mid-height gives +90 and -90, which cancel.
			degree = (float) Math.toDegrees(Math.acos((offset - viewHeight / 2) / radius));
			
			oldOffset = offset;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		calculate();
		
		
		// After this step the pivot (0, radius) lies at (viewWidth - radius, offset), the circle's
		// center.
		canvas.translate((-radius) + viewWidth, (-radius) + offset);
		canvas.rotate(degree, 0, radius);

		paint.setColor(Color.WHITE);
		canvas.rotate(-90);
		if (isOnTouch)
		{
			if (!(getIcon() instanceof EmptyIcon))
			{
				float rad = viewHeight/3;
				// The highlight disk has a third of the height as its radius and is drawn in the
				// quarter-turned frame.
				canvas.drawCircle(-viewWidth/5 - viewHeight/4, 0, rad, paintTouch);
			}
		}
		getIcon().drawIcon(canvas, getContext(), rectIcon, isOnTouch ? 255 : 196);
	}
}
