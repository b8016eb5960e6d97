/*
 * Progress bar for the drawer: a black background with a bar in the base color whose width is the
 * status's relative progress times the view width. While attached it listens for progress changes
 * on MPInterface's status and redraws on each one; the position and duration passed in go unused,
 * since onDraw reads the relative progress itself.
 */
package com.lorvavik.remote.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.listener.MPProgressChangedListener;
import com.lorvavik.util.color.BaseColor;

public class DrawerProgress extends View implements MPProgressChangedListener {

	public DrawerProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawerProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerProgress(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawColor(Color.BLACK);
		float progress = MPInterface.getStatus(getContext()).getRelativeProgress();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(BaseColor.getBaseColor(getContext()));
		// Example: with progress 0.25 and a 400-pixel-wide view the bar covers x from 0 to 100; a
		// progress of 0 leaves only black.
		canvas.drawRect(new RectF(0, 0, getWidth() * progress, getHeight()), paint);
	}

	@Override
	public void onProgressChanged(int position, int duration) {
		postInvalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		// Registered here and removed in onDetachedFromWindow, so a detached bar stops receiving
		// redraw requests.
		MPInterface.getStatus(getContext()).addProgressChangedListener(this);

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		MPInterface.getStatus(getContext()).removeProgressChangedListener(this);

		super.onDetachedFromWindow();
	}

}
