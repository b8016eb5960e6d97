/*
 * Base class for the square icon buttons of the simple theme. onDraw shades the background while
 * the view is pressed and scales the canvas about the centre, then subclasses draw their shape.
 * getQuadraticRectangle gives subclasses a centred square and stores its side in h and w.
 * onTouchEvent tells a tap from a long press: sendClick runs on release unless the delayed
 * _longPressed runnable has already fired and called sendLongClick.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.util.color.BaseColor;

public abstract class AbstractSimpleView extends View {

	private Paint paint;
	/**
	 * Subclasses draw at 0.35 of their size about the view centre, which leaves a margin around
	 * each icon.
	 */
	private static final float SCALE_FACTOR = 0.35f;
	
	/**
	 * Delay in milliseconds before _longPressed runs while the finger stays down.
	 */
	protected static int LONG_PRESS_TIME = 500;
	 /**
	  * h and w are written by getQuadraticRectangle, and both end up as the side of the centred
	  * square. They are only valid after that call.
	  */
	 float h;
	 float w;
	
	/**
	 * True between down and up or cancel, and it makes onDraw tint the background.
	 */
	protected boolean onTouch = false;
	/**
	 * Set by _longPressed once a long press has fired, so that the following release does not also
	 * send a click.
	 */
	protected boolean onLong = false;

	public AbstractSimpleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AbstractSimpleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractSimpleView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (this.onTouch) {
			canvas.drawColor(BaseColor.getBackgroundColor(this.getContext(), 163));
		}
		final int height = this.getHeight();
		final int width = this.getWidth();
		
		// Scaling happens after the background fill, so the tint still covers the whole view.
		canvas.scale(getScaleFactor(), getScaleFactor(), width / 2.0f, height / 2.0f);
	}

	protected Paint getPaint() {
		if (this.paint == null) {
			this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			this.paint.setColor(Color.BLACK);
		}
		return this.paint;
	}

	public float getScaleFactor() {
		return SCALE_FACTOR;
	}
	
	
	
	/**
	 * Returns the largest square centred in the view. For a view 200 wide and 100 tall the ratio
	 * is 0.5, so w2 = 100 and x = 50, giving a rectangle from 50,0 to 150,100, and w becomes 100.
	 */
	protected RectF getQuadraticRectangle() {
		final int height = this.getHeight();
		final int width = this.getWidth();
		final RectF rect = new RectF(0, 0, width, height);
		this.h = height;
		this.w = width;
		final RectF nr = new RectF(rect.left, rect.top, rect.right, rect.bottom);
		if (this.h / this.w > 1.0f) {
			final float h2 = this.w;
			final float x = (this.h - h2) / 2.0f;
			nr.set(rect.left, rect.top + x, rect.right, rect.bottom - x);
			this.h = h2;
		} else {
			final float w2 = this.h;
			final float x = (this.w - w2) / 2.0f;
			nr.set(rect.left + x, rect.top, rect.right - x, rect.bottom);
			this.w = w2;
		}
		return nr;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.onTouch = true;
			// If the finger stays down for LONG_PRESS_TIME, the runnable marks a long press and
			// calls sendLongClick.
			this._handler.postDelayed(this._longPressed, LONG_PRESS_TIME);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			if (this.onTouch) {
				this.onTouch = false;
			}
			this.performClick();
			// Removing the callback stops a long press from firing after the finger has lifted.
			this._handler.removeCallbacks(this._longPressed);
			if (!this.onLong) {
				sendClick();
			}
			this.onLong = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (this.onTouch) {
				this.onTouch = false;
			}
			this._handler.removeCallbacks(this._longPressed);
			this.onLong = false;
			break;
		}
		// Each event requests a redraw so that the pressed tint appears and disappears.
		this.postInvalidate();
		return true;
	}

	protected abstract void sendClick();

	protected void sendLongClick() { }

	// Create runnable for posting
	protected final Handler _handler = new Handler();
	/**
	 * Runs on the view's Handler thread after the delay. Setting onLong first makes the release
	 * that follows skip sendClick.
	 */
	protected Runnable _longPressed = new Runnable() {
		@Override
		public void run() {
			AbstractSimpleView.this.onLong = true;
			sendLongClick();
		}
	};

	

}
