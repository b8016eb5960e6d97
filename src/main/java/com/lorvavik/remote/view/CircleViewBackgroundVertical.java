/*
 * Draws the same ring-and-gradient circle as its parent, turned on its side. The chord runs along
 * the height, and the circle's center lies far to the left, so its rightmost point touches the
 * right edge at mid-height. It reuses the parent's fields, paint and drawing order, changing only
 * how the geometry is sized and where the canvas is moved.
 */
package com.lorvavik.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.lorvavik.remote.util.CirclePage;
import com.lorvavik.util.color.BaseColor;

public class CircleViewBackgroundVertical extends CircleViewBackground
{
	public CircleViewBackgroundVertical(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public CircleViewBackgroundVertical(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CircleViewBackgroundVertical(Context context)
	{
		super(context);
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
			
			float quarterHeight = viewHeight / 4;
			
			minSize = Math.min(viewWidth, quarterHeight);
			
			ringThickness = minSize / 2 * smallRatio * smallRatio * largeRatio * largeRatio * largeRatio;
			if (ringThickness < 2)
				ringThickness = 2;
			halfThickness = ringThickness / 2;
			
			// A height of 800 and a width of 160 give a chord of 800, an arc depth of 20 and a
			// radius of 4010.
			float scaledHeight = quarterHeight * CirclePage.getCount(getContext());
			float arcHeight = (viewWidth / 8);
			
			radius = (float) ((Math.pow(scaledHeight, 2) / 4) + Math.pow(arcHeight, 2)) * 1 / (2 * arcHeight);
			if (radius <= 0)
				radius = 1;
			gradient = new RadialGradient(0, radius, radius, Color.parseColor("#444444"), Color.parseColor("#111111"), Shader.TileMode.CLAMP);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		calculate();
		canvas.save();
		canvas.clipRect(new RectF(0, 0, viewWidth, viewHeight));
		
		// Maps the circle's center (0, radius) to (viewWidth - radius, halfHeight).
		canvas.translate((-radius) + viewWidth, (-radius) + halfHeight);
		
		paint.setShader(null);
		paint.setColor(BaseColor.getBaseColor(getContext()));
		canvas.drawCircle(0, radius, radius, paint);
		paint.setShader(gradient);
		canvas.drawCircle(0, radius, radius - ringThickness, paint);
	}
}
