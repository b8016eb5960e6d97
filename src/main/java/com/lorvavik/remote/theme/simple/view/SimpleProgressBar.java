/*
 * Draws a progress track horizontally when the view is wider than tall and vertically otherwise,
 * filling the fraction progress in the base colour from the left or from the bottom, with a round
 * knob at the end of the fill. Dimension resources read in init set thickness, knob size and touch
 * padding. setProgress redraws at once, while setOnTouch only flips the flag for the next draw.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.util.color.BaseColor;

public class SimpleProgressBar extends View {

	public SimpleProgressBar(Context context) {
		super(context);
		init(context);
	}

	public SimpleProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SimpleProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Used directly as a multiplier of the track length, so 0.5 fills half; no clamping happens in
	 * this class.
	 */
	private double progress = 0;

	private float lineHeight = 1.0f;
	private float circleRadius = 2.0f;
	boolean isOnTouch = false;
	private float padding = 0;

	protected void init(Context context) {
		setWillNotDraw(false);
		// Integer division runs before the float assignment, so a 10 px progress_height gives 3;
		// the drawn track is 2*lineHeight thick.
		lineHeight = context.getResources().getDimensionPixelSize(
				R.dimen.progress_height) / 3;
		circleRadius = context.getResources().getDimensionPixelSize(
				R.dimen.progress_circle) / 3;
		padding = context.getResources().getDimensionPixelSize(
				R.dimen.progress_padding_side);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = (float) getWidth();
		float h = (float) getHeight();
		float w2 = w / 2;
		float h2 = h / 2;

		if (h < w) {
			// While touched the track loses padding in length and is shifted by half of it,
			// leaving padding/2 free at each end.
			if (isOnTouch) {
				w -= padding;
				canvas.translate(padding / 2, 0);
			}
			paint.setColor(Color.TRANSPARENT);
			RectF r = new RectF(0, h2 - lineHeight, w, lineHeight + h2);
			canvas.drawRect(r, paint);

			paint.setColor(BaseColor.getBaseColor(this.getContext()));
			// Fill length is w*progress, e.g. w 300 and progress 0.25 give 75.
			RectF r2 = new RectF(0, h2 - lineHeight, (float) (w * progress),
					lineHeight + h2);
			canvas.drawRect(r2, paint);

			if (isOnTouch) {
				canvas.drawCircle((float) (w * progress), h2, circleRadius,
						paint);
			} else {
				canvas.drawCircle((float) (w * progress), h2, lineHeight * 3,
						paint);
			}
		} else {
			if (isOnTouch) {
				h -= padding;
				canvas.translate(0, padding / 2);
			}
			paint.setColor(Color.TRANSPARENT);
			RectF r = new RectF(w2 - lineHeight, 0, lineHeight + w2, h);
			canvas.drawRect(r, paint);

			paint.setColor(BaseColor.getBaseColor(this.getContext()));
			// Vertical fill grows upward from the bottom: h 200 and progress 0.25 start it at 150.
			RectF r2 = new RectF(w2 - lineHeight,
					(float) (h * (1 - progress)), lineHeight + w2, h);
			canvas.drawRect(r2, paint);

			if (isOnTouch) {
				canvas.drawCircle(w2, (float) (h * (1 - progress)),
						circleRadius, paint);
			} else {
				canvas.drawCircle(w2, (float) (h * (1 - progress)), lineHeight * 3, paint);
			}
		}
	}

	public void setProgress(double val) {
		progress = val;
		invalidate();
	}

	public void setOnTouch(boolean onTouch) {
		isOnTouch = onTouch;
	}
}
