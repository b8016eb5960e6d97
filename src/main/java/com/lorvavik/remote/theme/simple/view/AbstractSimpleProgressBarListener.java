/*
 * Turns a touch on a SimpleProgressBar into a fraction from 0 to 1, shows it on the bar and passes
 * it to the subclass through sendProgress. Down and move events update the bar and send the value.
 * Up and cancel clear the bar's touch state. MPUpdateTask.interrupt is set to true on down and
 * back to false on up or cancel, so the two calls bracket the whole drag.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.mediaplayer.MPUpdateTask;

public abstract class AbstractSimpleProgressBarListener implements View.OnTouchListener {

	private SimpleProgressBar cpb;
	private Context context;

	public AbstractSimpleProgressBarListener(Context context, SimpleProgressBar cpb) {
		this.context = context;
		this.cpb = cpb;
	}

	public Context getContext() {
		return this.context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		float x = event.getX();
		// The y value is flipped so that the bottom edge gives 0 and the top edge gives the full
		// height, which makes a vertical bar fill upward.
		float y = v.getHeight() - event.getY();
		this.cpb.setOnTouch(true);
		
		double val = (y / this.cpb.getHeight());
		// When the bar is wider than it is tall, the horizontal position is used instead. For
		// example, x 100 on a bar 400 wide and 40 tall gives 0.25.
		if (this.cpb.getHeight() < this.cpb.getWidth()) { 
			val = x / this.cpb.getWidth();
		}

		// The finger can leave the view during a drag, so the fraction is clamped to the range 0
		// to 1.
		if (val < 0) {
			val = 0;
		} else if (val > 1) {
			val = 1;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			MPUpdateTask.interrupt(true);
			this.cpb.setProgress(val);
			sendProgress(val);
			break;
		case MotionEvent.ACTION_MOVE:
			this.cpb.setProgress(val);
			sendProgress(val);
			break;
		// Release only redraws the bar. The last value sent is the one from the preceding down or
		// move event.
		case MotionEvent.ACTION_UP:
			this.cpb.setProgress(val);
			this.cpb.setOnTouch(false);
			MPUpdateTask.interrupt(false);
			break;
		case MotionEvent.ACTION_CANCEL:
			this.cpb.setOnTouch(false);
			MPUpdateTask.interrupt(false);
			break;
		}
		return true;
	}

	protected abstract void sendProgress(double val);

}
