/*
 * Draws a round step badge: a white circle filling the smaller side of the view, with a short
 * label centred in it in the app's background colour. The label comes from the Stepper_label XML
 * attribute and defaults to "-".
 */
package com.lorvavik.server.firststeps;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavik.server.R;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.typeface.FontUtil;

public class StepView extends View { 

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String label = "-";
	public StepView(Context context) {
		super(context);
		init(context, null);
	} 
	public StepView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	} 
	public StepView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	} 

	/**
	 * Reads only the label attribute; a missing or empty value keeps the default. Any exception
	 * while reading is swallowed, and the typed array is recycled in finally either way.
	 */
	protected void init(Context context, AttributeSet attrs) {
		if(attrs != null) {
			TypedArray attrsArray = null;
			try {
				attrsArray = context.obtainStyledAttributes(attrs, R.styleable.Stepper);
				if(attrsArray != null) {
					for(int i = 0; i < attrsArray.getIndexCount(); i++) {
				        int index = attrsArray.getIndex(i);
				          
				        // Get resources based on the index position
				        switch(index) {
				        	case R.styleable.Stepper_label: {
				        		String label = attrsArray.getString(index);
				        		if(label != null && !label.isEmpty()) this.label = label;
				        		break;
				        	}
				        }
					}
				}
			} catch (Exception e) {
			} finally {
				if(attrsArray != null) attrsArray.recycle();
			}
		}
	}
	@Override 
	protected void onDraw(Canvas canvas) { 
		super.onDraw(canvas); 
		float w = getWidth();
		float h = getHeight();
		// Half the smaller side: a 100 by 60 view gives radius 30, so the circle touches the top
		// and bottom edges.
		float radius = Math.min(h,w);
		radius /= 2;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(getWidth()/2, getHeight()/2, radius, paint);
		
		paint.setColor(BaseColor.getBackgroundFakeColor(getContext()));
		// Text size is 70 percent of the view height, which is 42 px for a height of 60.
		paint.setTextSize(getHeight() * 0.7f);
		FontUtil.set(getContext(), "Roboto-Light.ttf", paint);
		paint.setTextAlign(Align.CENTER);
		String textToDraw = label;

		Rect bounds = new Rect();
		paint.getTextBounds(textToDraw, 0, textToDraw.length(), bounds);
		// drawText places the baseline, so adding half the measured glyph height to the centre
		// puts the middle of the label near the vertical centre.
		canvas.drawText(textToDraw, w/2, h/2 + (bounds.bottom - bounds.top)/2, paint);
	}
	
	/**
	 * Centres text inside the box of size w by h at topX, topY, with the font height equal to h
	 * and the given alpha from 0 to 255. It uses its own Paint, so the view's shared paint stays
	 * unchanged.
	 */
	void drawText(Canvas c, String text, float topX, float topY, float w, float h, int alpha) { 		
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		int fontHeight = (int) (1.0f *h);

		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setAlpha(alpha);
		mPaint.setTextSize(fontHeight);		

		FontUtil.set(getContext(), "Roboto-Light.ttf", mPaint);
		mPaint.setTextAlign(Align.CENTER);
		String textToDraw = new String(text);
		
		Rect bounds = new Rect();
		mPaint.getTextBounds(textToDraw , 0, textToDraw.length(), bounds);
		c.drawText(textToDraw , topX + w/2, topY + h/2 + (bounds.bottom - bounds.top)/2, mPaint);
	}	
}
