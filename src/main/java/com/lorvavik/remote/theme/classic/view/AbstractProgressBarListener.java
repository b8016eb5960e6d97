/*
 * Maps each touch on a ClassicProgressBar to a fraction from 0 to 1 along the bar's longer axis
 * and redraws the bar with it. Down and move also pass the fraction to the subclass through
 * sendProgress. The call to MPUpdateTask.interrupt(true) on down is undone by interrupt(false) on
 * up or cancel, which brackets the whole drag.
 */
package com.lorvavik.remote.theme.classic.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.mediaplayer.MPUpdateTask;

public abstract class AbstractProgressBarListener implements View.OnTouchListener {

	private Context context;
	private ClassicProgressBar cpb;

	public AbstractProgressBarListener(Context context, ClassicProgressBar cpb) {
		this.context = context;
		this.cpb = cpb;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		// Y is flipped so that a vertical bar counts up from the bottom: a touch at the bottom
		// edge gives 0.
		float y = v.getHeight() - event.getY();

		cpb.setOnTouch(true);

		double val = y / cpb.getHeight();
		// A bar wider than tall is horizontal, so x is used instead of y. For example, x 150 on a
		// 300-wide bar gives 0.5.
		if (cpb.getHeight() < cpb.getWidth()) {
			val = x / cpb.getWidth();
		}

		if (val < 0) {
			val = 0;
		} else if (val > 1.0) {
			val = 1.0;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			MPUpdateTask.interrupt(true);
			cpb.setProgress(val);
			sendProgress(val);
			break;
		case MotionEvent.ACTION_UP:
			cpb.setProgress(val);
			cpb.setOnTouch(false);
			MPUpdateTask.interrupt(false);
			break;
		case MotionEvent.ACTION_MOVE:
			cpb.setProgress(val);
			sendProgress(val);
			break;
		case MotionEvent.ACTION_CANCEL:
			cpb.setOnTouch(false);
			MPUpdateTask.interrupt(false);
			break;
		}

		return true;
	}

	protected abstract void sendProgress(double val);
}
