/*
 * Draws one icon that rides along the rim of a large circle, and sends the icon's command when it
 * is tapped. A caller moves the icon with setOffset. calculate, run from onDraw, recomputes the
 * circle geometry only when the view size changes and the rotation angle only when the offset
 * changes. onDraw then translates to the offset and rotates the canvas about the circle's center
 * before drawing the icon. Touch events toggle a pressed state that adds a highlight disk and
 * gives the icon full opacity. Click and long click act on the icon unless it is an EmptyIcon.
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
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.mediaplayer.icon.AbstractIcon;
import com.lorvavik.mediaplayer.icon.DefaultIcon;
import com.lorvavik.mediaplayer.icon.EmptyIcon;
import com.lorvavik.remote.util.CirclePage;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.toast.Toaster;

public class CircleView extends View implements View.OnTouchListener, View.OnClickListener, View.OnLongClickListener
{
	protected final static float smallRatio = 0.38f;
	protected final static float largeRatio = 0.62f;
	// -100000 marks an offset that has not been set yet
	protected float offset = -100000;
	/**
	 * Starts out different from offset, so the first calculate computes the angle.
	 */
	protected float oldOffset = -100001;
	protected boolean isOnTouch = false;
	
	float centerX = 0;
	float centerY = 0;
	
	float viewHeight = 0;
	float halfHeight = 0;
	float viewWidth = 0;
	float halfWidth = 0;
	float minSize = 0;
	
	float ringThickness = 0;
	float halfThickness = 0;
	
	float radius = 0;
	float scaledWidth;
	float arcHeight;
	
	
	float degree;
	
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint paintTouch = new Paint(Paint.ANTI_ALIAS_FLAG);
	RadialGradient radialBackground;
	
	protected RectF rectIcon;
	
	private AbstractIcon icon = new DefaultIcon("test");
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Forcing a mismatch with offset makes the next calculate recompute the angle after
		// measurement, even when the size has not changed.
		oldOffset = -100001;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public CircleView(Context context)
	{
		super(context);
		init(context);
	}
	
	public CircleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	public CircleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}
	
	protected void init(Context context)
	{
		setOnTouchListener(this);
		setOnClickListener(this);
		setOnLongClickListener(this);
		
		paint.setDither(true);
		paintTouch.setColor(BaseColor.getBackgroundColor(getContext(), 196));
	}
	
	public void calculate()
	{
		if (viewHeight != getHeight() || viewWidth != getWidth())
		{
			viewHeight = getHeight();
			viewWidth = getWidth();
			
			halfHeight = viewHeight / 2;
			halfWidth = viewWidth / 2;
			
			minSize = Math.min(viewHeight, viewWidth);
			
			// An offset the caller has not set yet defaults to the horizontal center, where the
			// angle works out to 0.
			if (offset == -100000)
				offset = viewWidth / 2;
			
			// The ratio product is about 0.0344, so a 400 px short side gives a ring of about 6.9
			// px. A result below 2 px is raised to 2.
			ringThickness = minSize / 2 * smallRatio * smallRatio * largeRatio * largeRatio * largeRatio;
			if (ringThickness < 2)
				ringThickness = 2;
			halfThickness = ringThickness / 2;
			
			scaledWidth = viewWidth * CirclePage.getCount(getContext());
			arcHeight = (viewHeight / 8);
			
			// radius of the circle through the ends of a chord of length scaledWidth with arc height arcHeight
			radius = (float) ((Math.pow(scaledWidth, 2) / 4) + Math.pow(arcHeight, 2)) * 1 / (2 * arcHeight);
			
			radialBackground = new RadialGradient(0, radius, radius, Color.parseColor("#444444"), Color.parseColor("#111111"), Shader.TileMode.CLAMP);
			// The icon box is centered on x = 0 because onDraw translates the canvas to the
			// offset. It spans the middle three fifths of the height, from h/5 to 4h/5.
			rectIcon = new RectF(-viewWidth/4*1, viewHeight / 5f, viewWidth/4*1, viewHeight/5f*4);
		}
		
		if (offset != oldOffset)
		{
			// For a 200x160 view the radius is 4010. An offset at the center gives acos(0) = 90,
			// which becomes 0 after subtracting 90, so there is no rotation. An offset 401 px
			// right of center gives acos(0.1), about -5.7 degrees after the subtraction.
			degree = (float) Math.toDegrees(Math.acos((offset - viewWidth / 2) / radius));
			degree -= 90;
			
			oldOffset = offset;
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		calculate();
		
		canvas.save();
		
		// The origin moves to the offset, and the pivot (0, radius) is the circle's center below
		// it, so the icon stays on the rim as the offset changes.
		canvas.translate(offset, 0);
		canvas.rotate(degree, 0, radius);
		
		
		
		if (isOnTouch)
		{
			if (!(getIcon() instanceof EmptyIcon))
			{
				// The highlight disk has a third of the width as its radius and is centered on x =
				// 0, w/4 below the top of the icon box.
				float rad = viewWidth/3;
				canvas.drawCircle(0, viewHeight/5 + viewWidth/4, rad, paintTouch);
			}
		}
		// The icon is drawn at full opacity 255 while pressed and at 196 otherwise.
		getIcon().drawIcon(canvas, getContext(), rectIcon, isOnTouch ? 255 : 196);
	}
	
	

	
	protected AbstractIcon getIcon()
	{
		return icon;
	}





	public void setIcon(AbstractIcon icon)
	{
		this.icon = icon;
		// postInvalidate lets this be called from a thread other than the UI thread.
		this.postInvalidate();
	}
	
	public void setOffset(float offset)
	{
		if (offset != this.offset)
		{
			this.offset = offset;
			// The view is redrawn only when the offset really changes. invalidate must be called
			// on the UI thread.
			invalidate();
		}
	}
	
	public float getOffset()
	{
		return offset;
	}
	
	public void setOnTouch(boolean onTouch)
	{
		this.isOnTouch = onTouch;
		postInvalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			setOnTouch(true);
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			setOnTouch(false);
			break;
		}
		// Returning false lets the view's own touch handling continue, so onClick and onLongClick
		// still fire.
		return false;
	}

	@Override
	public void onClick(View v)
	{
		// An EmptyIcon gets no command here, and it also gets no highlight and no toast.
		if (!(getIcon() instanceof EmptyIcon))
			getIcon().sendCommand(getContext());
	}

	@Override
	public boolean onLongClick(View v)
	{
		boolean consumed = false;
		if (!(getIcon() instanceof EmptyIcon))
		{
			Toaster.toast(getContext(), icon.getText());
			consumed = true;
		}
		// For an EmptyIcon this stays false, so the long press is not reported as handled.
		return consumed;
	}

}
