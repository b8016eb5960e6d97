/*
 * Fills the view with a gradient that runs upward from the bottom edge. It is black at the bottom
 * and fully transparent from 35% of the height upward, so the upper part shows whatever lies
 * behind the view.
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

public class StartupBackgroundView2 extends View
{
	private Paint paint;
	
	public StartupBackgroundView2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	public StartupBackgroundView2(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public StartupBackgroundView2(Context context)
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
		
		getContext().getResources().getColor(R.color.black_startup_transparent);
		// A start of (0, h) and an end of (0, 0) put stop 0 at the bottom. CLAMP keeps both ends
		// solid, and the gradient is rebuilt each draw to match the height.
		LinearGradient lg = new LinearGradient(0, h, 0, 0, new int[] { Color.BLACK, Color.TRANSPARENT, Color.TRANSPARENT }, new float[] { 0f, 0.35f, 1f }, Shader.TileMode.CLAMP);
		paint.setShader(lg);
		
		canvas.drawRect(0, 0, w, h, paint);
		
		
		paint.setXfermode(null);
		paint.setShader(null);
	}
}
