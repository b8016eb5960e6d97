/*
 * Draws a progress track as a thin bar with a filled part and a two-disc knob. The track is
 * horizontal when the view is wider than tall and vertical otherwise. setProgress sets the value,
 * expected from 0 to 1, and redraws. While setOnTouch(true) is in effect, the track is shortened
 * by the side padding and centred, leaving room at both ends for the knob.
 */
package com.lorvavik.remote.theme.classic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.util.color.BaseColor;

public class ClassicProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double progress = 0; // 0..1
	private float lineHeight = 1;
	private float circleRadius = 2;
	boolean isOnTouch = false;

	private float padding = 0;

	public ClassicProgressBar(Context context) {
		super(context);
		init(context);
	}

	public ClassicProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ClassicProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	protected void init(Context context) {
		// Makes sure onDraw is called for this view.
		setWillNotDraw(false);
		// Each resource size is halved into a half-extent. getDimensionPixelSize returns an int,
		// so an odd pixel is dropped.
		lineHeight = context.getResources().getDimensionPixelSize(
				R.dimen.progress_height) / 2;
		circleRadius = context.getResources().getDimensionPixelSize(
				R.dimen.progress_circle) / 2;
		padding = context.getResources().getDimensionPixelSize(
				R.dimen.progress_padding_side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = getWidth();
		float h = getHeight();

		float w2 = (float) (w / 2.0);
		float h2 = (float) (h / 2.0);
		if (h < w) {
			// While touched, the track loses the padding in length and shifts by half of it. With
			// width 300 and padding 40, it is drawn from 20 to 280.
			if (isOnTouch) {
				w -= padding;
				canvas.translate(padding / 2, 0);
			}

			paint.setColor(BaseColor.getBackgroundFakeColor(getContext(), 0.36f));
			RectF r = new RectF(0, h2 - lineHeight, w, h2 + lineHeight);
			canvas.drawRect(r, paint);

			paint.setColor(BaseColor.getBaseColor(getContext()));
			RectF rProgress = new RectF(0, h2 - lineHeight, (float) (w
					* progress), h2 + lineHeight);
			canvas.drawRect(rProgress, paint);

			// The knob is a base-colour disc twice the line half-height, with a smaller
			// background-coloured disc of circleRadius drawn over it.
			canvas.drawCircle((float) (w * progress), h2, lineHeight * 2,
					paint);

			paint.setColor(BaseColor.getBackgroundColor(getContext(), 92));
			canvas.drawCircle((float) (w * progress), h2, circleRadius, paint);

			
		} else {
			if (isOnTouch) {
				h -= padding;
				canvas.translate(0, padding / 2);
			}
		
			paint.setColor(BaseColor.getBackgroundFakeColor(getContext(), 0.36f));

			RectF r = new RectF(w2 - lineHeight, 0, w2 + lineHeight, h);
			canvas.drawRect(r, paint);

			paint.setColor(BaseColor.getBaseColor(getContext()));
			
			// The vertical fill grows from the bottom up: progress 0.25 on height 200 covers y 150
			// to 200.
			RectF rProgress = new RectF(w2 - lineHeight,
					(float) (h * (1 - progress)), w2 + lineHeight,
					 h);
			
			canvas.drawRect(rProgress, paint);

			canvas.drawCircle(w2, (float) (h * (1 - progress)), lineHeight * 2,
					paint);

			paint.setColor(BaseColor.getBackgroundColor(getContext(), 92));

			canvas.drawCircle(w2, (float) (h * (1-progress)), circleRadius, paint);
			
		}
	}

	public void setProgress(double val) {
		// The value is not clamped here; the touch listener clamps to 0..1 before calling.
		progress = val;
		invalidate();
	}

	public void setOnTouch(boolean onTouch) {
		// The flag is only stored; it takes effect on the next redraw, which setProgress triggers.
		isOnTouch = onTouch;
	}
}
