/*
 * Draws a diagonal band with the uppercased new_ string across the view. onMeasure sizes the view
 * to 80% of the offered width on each side when the scale is the default of 1. onDraw rotates the
 * canvas 45 degrees counterclockwise about the top-left corner and shifts it down a quarter of the
 * height. It then draws the band and the centered text.
 */
package com.lorvavik.remote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.util.color.BaseColor;

public class NewView extends View
{

	private float mScale = 1f;

	public NewView(Context context)
	{
		super(context);
	}

	public NewView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public NewView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int width = getWidth();
		int height = getHeight();
		
		int red = BaseColor.getBackgroundFakeColor(getContext(), 0.8f);
	
		canvas.rotate(-45);
		canvas.translate(0, (int) (height * 0.25));
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(red);
		
		// The band extends 300 px past each side of the width and is a quarter of the view height
		// tall.
		Rect rect = new Rect((-300), 0, width + 300, (int) (height * 0.25));
		canvas.drawRect(rect, paint);
		
		Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint2.setColor(Color.WHITE);
		paint2.setFakeBoldText(true);
		paint2.setTextSize((int) (height * 0.20));
		paint2.setTextAlign(Paint.Align.CENTER);
		
		String text = getContext().getResources().getString(R.string.new_).toUpperCase();
		Rect textrect = new Rect();
		paint2.getTextBounds(text, 0, text.length(), textrect);
		
		// The text size is a fifth of the height. Its baseline sits at the measured text height
		// plus 5% of the view height, centered on x = 0.
		canvas.drawText(text, 0, (int) (textrect.height() + (height * 0.05f)), paint2);
		
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
		MeasureSpec.getSize(heightMeasureSpec);

		// A width of 300 gives 240 x 240: the height is round(300 x 1) x 0.8, rounded, and the
		// width is 300 x 0.8, rounded. The offered height is not used.
		int height = (int) ((int) (parentWidth * mScale + 0.5) * 0.8f + 0.5);
		super.onMeasure(MeasureSpec.makeMeasureSpec((int) (parentWidth * 0.8f + 0.5), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
