/*
 * Fills the view with a vertical gradient. It stays black for the top 60% of the height, then
 * fades to the translucent black color resource at the bottom.
 */
package com.lorvavik.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import at.lorvavik.remote.R;

public class StartupBackgroundView extends View
{
	private Paint paint;
	
	public StartupBackgroundView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public StartupBackgroundView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public StartupBackgroundView(Context context)
	{
		super(context);
		init(context);
	}
	
	private void init(Context context)
	{
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		int w = getWidth();
		int h = getHeight();
		
		final int translucentBlack = getContext().getResources().getColor(R.color.black_startup_transparent);
		// The gradient is rebuilt on each draw, so it always spans the current height.
		LinearGradient lg = new LinearGradient(0, 0, 0, h, new int[] { Color.BLACK, Color.BLACK, translucentBlack }, new float[] { 0f, 0.6f, 1f }, Shader.TileMode.CLAMP);
		paint.setShader(lg);
		
		canvas.drawRect(0, 0, w, h, paint);
		
		
		// Clearing the shader and transfer mode leaves the reused paint plain before the next
		// draw.
		paint.setXfermode(null);
		paint.setShader(null);
	}
}
