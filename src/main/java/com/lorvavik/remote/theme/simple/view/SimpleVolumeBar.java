/*
 * Draws a volume slider, horizontal when wider than tall and vertical otherwise, with a track in a
 * background shade, a base-colour fill, a dot at each end and a knob that grows while touched. It
 * also fades itself in and out: showBar cancels a pending hide, fades in, installs a
 * SimpleVolumeListener as touch listener and schedules the fade-out, and stillShowBar pushes that
 * fade-out back. All timing runs on one Handler bound to the looper of the thread that creates the
 * view.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;

import at.lorvavik.remote.R;

import com.lorvavik.remote.theme.simple.SimpleVolumeListener;
import com.lorvavik.util.color.BaseColor;

public class SimpleVolumeBar extends View {

	/**
	 * Fade duration in ms. The delayed hide in visibliltyRunnable waits the same time.
	 */
	private static final int time = 250;

	public SimpleVolumeBar(Context context) {
		super(context);
		init(context);
	}

	public SimpleVolumeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SimpleVolumeBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double progress = 0;

	private float lineHeight = 1.0f;
	private float circleRadiusBig = 2.0f;
	boolean isOnTouch = false;

	protected void init(Context context) {
		setWillNotDraw(false);
		lineHeight = context.getResources().getDimensionPixelSize(
				R.dimen.progress_height) / 3;
		circleRadiusBig = context.getResources().getDimensionPixelSize(
				R.dimen.progress_circle) / 3;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float w = (float) getWidth();
		float h = (float) getHeight();

		float w2 = w / 2;
		float h2 = h / 2;

		// The small knob radius also sets the usable length: the full length minus one small
		// radius at each end.
		float circleRadiusSmall = lineHeight * 3;

		if (h < w) {
			float realW = w - (2 * circleRadiusSmall);

			paint.setColor(BaseColor.getBackgroundFakeColor(this.getContext(),
					0.36f));
			// Track ends are inset by circleRadiusBig so the enlarged knob stays inside the view.
			RectF r = new RectF(circleRadiusBig, h2 - lineHeight, w
					- circleRadiusBig, lineHeight + h2);
			canvas.drawRect(r, paint);
			canvas.drawCircle(w - circleRadiusBig, h2, lineHeight / 2, paint);

			paint.setColor(BaseColor.getBaseColor(this.getContext()));
			canvas.drawCircle(circleRadiusBig, h2, lineHeight / 2, paint);

			// With w 300, lineHeight 3 (small radius 9, realW 282) and circleRadiusBig 12:
			// progress 0.5 gives 147, progress 0 gives 0 clamped up to 12, progress 1 gives 294
			// clamped down to 288.
			float progressWidth = (float) ((float) progress * (circleRadiusBig + realW));
			if (progressWidth < circleRadiusBig) {
				progressWidth = circleRadiusBig;
			} else if (progressWidth > w - circleRadiusBig) {
				progressWidth = w - circleRadiusBig;
			}

			RectF r2 = new RectF(circleRadiusBig, h2 - lineHeight,
					progressWidth, lineHeight + h2);
			canvas.drawRect(r2, paint);

			if (isOnTouch) {
				canvas.drawCircle(progressWidth, h2, circleRadiusBig, paint);
			} else {
				canvas.drawCircle(progressWidth, h2, circleRadiusSmall, paint);
			}
		} else {
			float realH = h - (2 * circleRadiusSmall);

			paint.setColor(BaseColor.getBackgroundFakeColor(this.getContext(),
					0.36f));
			RectF r = new RectF(w2 - lineHeight, 0 + circleRadiusBig, lineHeight + w2, h
					- circleRadiusBig);
			canvas.drawRect(r, paint);
			canvas.drawCircle(w2, circleRadiusBig, lineHeight / 2, paint);

			paint.setColor(BaseColor.getBaseColor(this.getContext()));
			canvas.drawCircle(w2, h - circleRadiusBig, lineHeight / 2, paint);

			// Measured from the top, so a full bar puts the knob near the top; with h 300, realH
			// 282 and circleRadiusBig 12, progress 1 gives 12 and progress 0 gives 294, clamped to
			// 288. Only this bottom limit is applied.
			float h1 = (float) ((1 - progress) * realH + circleRadiusBig);

			if (h1 > h - circleRadiusBig) {
				h1 = h - circleRadiusBig;
			}

			RectF r2 = new RectF(w2 - lineHeight, h1, lineHeight + w2,
					h - circleRadiusBig);
			canvas.drawRect(r2, paint);

			if (isOnTouch) {
				canvas.drawCircle(w2, h1, circleRadiusBig, paint);
			} else {
				canvas.drawCircle(w2, h1, circleRadiusSmall, paint);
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

	protected final Handler _handler = new Handler();

	/**
	 * Tags the delayed hide so showBar can cancel just that callback.
	 */
	private final Object hideToken = new Object();

	/**
	 * Fades out over time ms and keeps the faded state, then posts the hide for the moment the
	 * fade ends.
	 */
	protected Runnable visibliltyRunnable = new Runnable() {
		@Override
		public void run() {
			AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(time);
			animation.setFillAfter(true);
			startAnimation(animation);

			_handler.postAtTime(new Runnable() {
				
				@Override
				public void run() {
					setVisibility(View.INVISIBLE);
					setOnTouchListener(null);
				}
			}, hideToken, SystemClock.uptimeMillis() + time);
		}
	};
	
	private static int LONG_PRESS_TIME = 2500;
	
	public void startHiding() {
	}

	public void stillShowBar() {
		// Removing first keeps a single pending fade-out, so each call restarts the
		// LONG_PRESS_TIME countdown.
		_handler.removeCallbacks(visibliltyRunnable);
		_handler.postDelayed(visibliltyRunnable, LONG_PRESS_TIME);
	}

	public void showBar() {
		// Cancels a hide already posted by a running fade-out, which would otherwise make the view
		// invisible right after it is shown.
		_handler.removeCallbacksAndMessages(hideToken);
		setVisibility(View.VISIBLE);

		final AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(time);
		animation.setFillAfter(true);
		startAnimation(animation);

		setOnTouchListener(new SimpleVolumeListener(getContext(), this));
		stillShowBar();
	}

}
