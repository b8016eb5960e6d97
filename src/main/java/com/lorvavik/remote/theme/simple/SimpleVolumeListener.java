/*
 * Converts touches on a volume bar into a level clamped to 0..1, shows it on the bar and sends it
 * as a volume command.
 */
package com.lorvavik.remote.theme.simple;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPUpdateTask;
import com.lorvavik.remote.theme.simple.view.SimpleVolumeBar;

public class SimpleVolumeListener implements View.OnTouchListener {

	private Context context;
	private SimpleVolumeBar cpb;

	public SimpleVolumeListener(Context context, SimpleVolumeBar cpb) {
		this.context = context;
		this.cpb = cpb;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		float x = event.getX();
		// Y is flipped so the bottom edge gives 0 and the top gives the full height.
		float y = v.getHeight() - event.getY();

		cpb.setOnTouch(true);
		double val = y / cpb.getHeight();

		// A bar wider than tall is treated as horizontal and uses x across its width.
		if (cpb.getHeight() < cpb.getWidth()) {
			val = x / cpb.getWidth();
		}

		if (val < 0) {
			val = 0;
		} else if (val > 1) {
			val = 1;
		}

		((SimpleVolumeBar) v).stillShowBar();
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Updates are interrupted while dragging so polled values don't overwrite the bar.
			// Down and move send the level; up and cancel only resume updates.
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
		default:
			break;
		}

		return true;
	}

	protected void sendProgress(double val) {
		MPCommand.sendCommand(getContext(), MPCommand.COMMAND_VOLUME, val);
	}

}
