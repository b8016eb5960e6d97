/*
 * Draws a connection-status bar in one of three modes: a red bar, a moving dashed orange line, or
 * a solid green fill. setConnectionMode stores the mode, stops any running Updater, starts a new
 * one only for the establishing mode, then requests a redraw. While it runs, Updater advances the
 * shared progress field on a background thread every 40 ms and triggers invalidation, and onDraw
 * reads progress to shift the dashes.
 */
package com.lorvavik.server.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavik.util.asynctask.MyAsyncTask;

public class ConnectionView extends View {
	
	public static final int NO_CONNECTION = 0;
	public static final int ESTABLISH_CONNECTION = 1;
	public static final int CONNECTION = 2;

	private Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Any value other than ESTABLISH_CONNECTION or CONNECTION, including out-of-range ones, is
	 * drawn by the default red branch of onDraw.
	 */
	private int mode = NO_CONNECTION;

	private float progress = 0;

	private int RED = Color.parseColor("#BB0000");
	private int ORANGE = Color.parseColor("#FF8800");
	private int GREEN = Color.parseColor("#00BB00");

	private Updater task = null;

	public ConnectionView(Context context) {
		super(context);
		init(context);
	}

	public ConnectionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ConnectionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float h = getHeight();
		float w = getWidth();

		switch (mode) {
		default:
			// red bar with a diagonal gap in the middle
			float diff = (float) Math.sqrt(2 * Math.pow(h, 2));
			Path l = new Path();
			l.moveTo(0, 0);
			l.lineTo(w / 2, 0);
			l.lineTo(w / 2 - diff, h);
			l.lineTo(0, h);
			l.lineTo(0, 0);
			
			Path r = new Path();
			l.moveTo(w / 2 + diff, 0);
			l.lineTo(w, 0);
			l.lineTo(w, h);
			l.lineTo(w / 2, h);
			l.lineTo(w / 2 + diff, 0);
			
			p.setColor(RED);
			canvas.drawPath(l, p);
			canvas.drawPath(r, p);
			break;
		case ESTABLISH_CONNECTION:
			// moving dashed orange line, shifted by the current progress
			canvas.translate(progress * h, 0);
			p.setPathEffect(new DashPathEffect(
					new float[] { h * 2, h / 2 }, 0));
			p.setColor(ORANGE);
			p.setStrokeWidth(h);
			p.setStyle(Paint.Style.STROKE);
			Path d = new Path();
			d.moveTo(-5 * h, h / 2);
			d.lineTo(w, h / 2);
			canvas.drawPath(d, p);
			// Resets the shared Paint so a later draw in another mode fills shapes without dashes.
			p.setPathEffect(null);
			p.setStyle(Paint.Style.FILL);
			break;
		case CONNECTION:
			canvas.drawColor(GREEN);
			break;
		}
	}

	public void setConnectionMode(int mode) {
		this.mode = mode;
		stopTask();
		if (mode == ESTABLISH_CONNECTION) {
			startTask();
		}
		postInvalidate();
	}

	private void startTask() {
		stopTask();
		task = new Updater();
		task.executeSafe();
	}

	private void stopTask() {
		if (task != null) {
			task.cancel(true);
		}
	}

	public void nextMode() {
		// Wraps 2 back to 0: from mode 2 the increment gives 3, and 3 % 3 = 0.
		setConnectionMode(++mode % 3);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopTask();
	}

	private class Updater extends MyAsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			while (!isCancelled()) {
				try {
					Thread.sleep(40);
				} catch (InterruptedException e) {
				}
				progress += 0.2f;
				progress %= 5f;
				publishProgress();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
			postInvalidate();
		}

	}

}
