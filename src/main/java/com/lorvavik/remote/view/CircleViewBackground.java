/*
 * Paints a large circle whose top touches the view's top edge, clipped to the view. It shows as a
 * ring in the base color around a dark radial gradient. calculate, called from onDraw, rebuilds
 * the radius, ring thickness and gradient only when the size changes. onDraw then draws a full
 * disk in the base color and, over it, a gradient disk that is ringThickness smaller.
 */
package com.lorvavik.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavik.remote.util.CirclePage;
import com.lorvavik.util.color.BaseColor;

public class CircleViewBackground extends View
{
	protected final static float smallRatio = 0.38f;
	protected final static float largeRatio = 0.62f;
	
	
	
	float centerX = 0;
	float centerY = 0;
	
	float viewHeight = 0;
	float viewWidth = 0;
	float halfHeight = 0;
	float halfWidth = 0;
	float quarterWidth = 0;
	
	float ringThickness = 0;
	float halfThickness = 0;
	
	float radius = 0;
	float minSize = 0;
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	RadialGradient gradient;
	
	public CircleViewBackground(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public CircleViewBackground(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public CircleViewBackground(Context context)
	{
		super(context);
		init(context);
	}
	
	protected void init(Context context)
	{
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	public void calculate()
	{
		if (viewHeight != getHeight() || viewWidth != getWidth())
		{
			viewHeight = getHeight();
			viewWidth = getWidth();
			
			halfHeight = viewHeight / 2;
			halfWidth = viewWidth / 2;
			quarterWidth = viewWidth / 4;
			
			// The height is compared against a quarter of the width, so an 800x160 view gives 160
			// and a ring of about 2.75 px.
			minSize = Math.min(viewHeight, quarterWidth);
			
			ringThickness = minSize / 2 * smallRatio * smallRatio * largeRatio * largeRatio * largeRatio;
			if (ringThickness < 2)
				ringThickness = 2;
			halfThickness = ringThickness / 2;
			
			// With the count of 4 the chord equals the full width, so the circle drops arcHeight =
			// h/8 between its center and the side edges. An 800x160 view gives a radius of 4010.
			float scaledHeight = quarterWidth * CirclePage.getCount(getContext());
			float arcHeight = (viewHeight / 8);
			
			// radius of the circle through the ends of a chord of length scaledHeight with arc height arcHeight
			radius = (float) ((Math.pow(scaledHeight, 2) / 4) + Math.pow(arcHeight, 2)) * 1 / (2 * arcHeight);
			// RadialGradient rejects a radius that is not positive, so a value of 0 or less is
			// raised to 1.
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
		
		// Centers the circle horizontally. Its center at (0, radius) puts the top of the circle at
		// y = 0.
		canvas.translate(halfWidth, 0);
		
		paint.setShader(null);
		paint.setColor(BaseColor.getBaseColor(getContext()));
		canvas.drawCircle(0, radius, radius, paint);
		paint.setShader(gradient);
		canvas.drawCircle(0, radius, radius - ringThickness, paint);
	}
}
