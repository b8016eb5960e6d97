/*
 * Touch and long-click handler for SimpleNavigationView. Down records the direction under the
 * finger and, for the four arrows, starts a repeat that sends that direction again, first after
 * the repeat delay and then at each repeat interval. Release sends one command for the current
 * selection. A long press on OK instead opens the long-command dialog and suppresses the release
 * command. Moving off the pressed region stops the repeat and clears the selection, so no command
 * follows.
 */
package com.lorvavik.remote.theme.simple.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.AbstractMediaPlayer;
import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.remote.settings.FragmentSettingsAdvanced;
import com.lorvavik.remote.view.circle.Mode;
import com.lorvavik.remote.view.circle.PlaybackMode;

public class SimpleNavigationListener implements View.OnTouchListener, View.OnLongClickListener {

	private final AbstractMediaPlayer mp;
	/**
	 * Set when a long press on OK opened the dialog, so that the following release only clears the
	 * selection.
	 */
	private boolean LONG = false;
	private Mode mode = Mode.MODE_DOWN;

	public static int LONG_PRESS_TIME = 500;

	/**
	 * Taken from the view on every touch, because the constructor does not keep its context. The
	 * repeat runnable and showLong read it after it is set.
	 */
	private Context context;

	// Create runnable for posting
	final Handler _concurrentHandler = new Handler();

	/**
	 * Stops a second down event from starting another repeat chain while one is scheduled.
	 */
	private boolean mConcurrentActive = false;
	
	/**
	 * Sends the stored direction and then schedules itself again, so it keeps repeating until a
	 * release, a cancel or a move off the button removes the callback.
	 */
	Runnable _concurrentPressed = new Runnable() {
		@Override
		public void run() {
			if (SimpleNavigationListener.this.fixedAction == SimpleNavigationView.BOTTOM) {
				MPCommand.sendCommand(SimpleNavigationListener.this.context, MPCommand.COMMAND_DVD_DOWN);
			} else if (SimpleNavigationListener.this.fixedAction == SimpleNavigationView.LEFT) {
				MPCommand.sendCommand(SimpleNavigationListener.this.context, MPCommand.COMMAND_DVD_LEFT);
			} else if (SimpleNavigationListener.this.fixedAction == SimpleNavigationView.RIGHT) {
				MPCommand.sendCommand(SimpleNavigationListener.this.context, MPCommand.COMMAND_DVD_RIGHT);
			} else if (SimpleNavigationListener.this.fixedAction == SimpleNavigationView.TOP) {
				MPCommand.sendCommand(SimpleNavigationListener.this.context, MPCommand.COMMAND_DVD_UP);
			}
			SimpleNavigationListener.this._concurrentHandler.postDelayed(SimpleNavigationListener.this._concurrentPressed, FragmentSettingsAdvanced.getRepeatIntervalTime(SimpleNavigationListener.this.context));
		}
	};

	/**
	 * The region under the finger at down. It is compared on each move to notice the finger
	 * leaving that region.
	 */
	byte fixedAction = SimpleNavigationView.NOTHING;

	public SimpleNavigationListener(Context context) {
		this.mp = MPInterface.getMediaPlayer(context);		
	}

	@Override
	public boolean onLongClick(View v) {
		SimpleNavigationView dvd = (SimpleNavigationView) v;
		if (dvd.getSelection() == SimpleNavigationView.OK) {
			showLong(v.getContext());
			this.LONG = true;
		}
		// Returning false leaves the event unconsumed, so the touch sequence continues to reach
		// onTouch.
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		this.context = v.getContext();
		SimpleNavigationView dvd = (SimpleNavigationView) v;
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			this.mConcurrentActive = false;
			this._concurrentHandler.removeCallbacks(this._concurrentPressed);
			if (this.LONG) {
				dvd.resetSelection();
				this.LONG = false;
			} else {
				// A cancel is mapped to NOTHING, so only a real release sends a command. If the
				// repeat already ran while an arrow was held, this release sends one more step in
				// that direction.
				switch (event.getAction() == MotionEvent.ACTION_UP ? dvd.getSelection() : SimpleNavigationView.NOTHING) {
				case SimpleNavigationView.TOP:
					MPCommand.sendCommand(this.context, MPCommand.COMMAND_DVD_UP);
					break;
				case SimpleNavigationView.BOTTOM:
					MPCommand.sendCommand(this.context, MPCommand.COMMAND_DVD_DOWN);
					break;
				case SimpleNavigationView.LEFT:
					MPCommand.sendCommand(this.context, MPCommand.COMMAND_DVD_LEFT);
					break;
				case SimpleNavigationView.RIGHT:
					MPCommand.sendCommand(this.context, MPCommand.COMMAND_DVD_RIGHT);
					break;
				case SimpleNavigationView.OK:
					MPCommand.sendCommand(this.context, MPCommand.COMMAND_DVD_CLICK);
					break;
				case SimpleNavigationView.EXTRA:
					showLong(this.context);
					break;
				default:
					break;
				}

				dvd.resetSelection();
			}
			break;
		case MotionEvent.ACTION_DOWN:
			// getAction uses the radius from the last onDraw, so a hit test made before the first
			// draw uses radius 1.
			this.fixedAction = dvd.getAction(event.getX(), event.getY());
			dvd.setSelection(this.fixedAction);

			if (!this.mConcurrentActive) {
				// OK and EXTRA do not repeat. OK relies on the long click instead.
				if (dvd.getSelection() != SimpleNavigationView.OK && dvd.getSelection() != SimpleNavigationView.EXTRA) {
					this.mConcurrentActive = true;
					this._concurrentHandler.postDelayed(this._concurrentPressed, FragmentSettingsAdvanced.getRepeatDelayTime(context));
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// this listener is used for onTouchListener and onLongClickListener, this is important so it does not affect the long click!
			if (this.fixedAction != dvd.getAction(event.getX(), event.getY())){
				this.mConcurrentActive = false;
				this._concurrentHandler.removeCallbacks(this._concurrentPressed);
				
				this.fixedAction = SimpleNavigationView.NOTHING;
				dvd.setSelection(this.fixedAction);
			}
			break;
		}
		// Returning false keeps the view's own handling active, which is what lets onLongClick
		// fire.
		return false;
	}

	public void showLong(final Context context) {
		int array = R.array.playback_file_long;
		// The DVD playback mode uses its own list of long commands, and any other mode uses the
		// file list.
		if (PlaybackMode.getCurrentMode(context) == PlaybackMode.DVD.getMode()) {
			array = R.array.playback_dvd_long;
		}
		String[] extras = context.getResources().getStringArray(array);
		if (extras.length > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setItems(array, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// The tapped row index is sent with COMMAND_LONG, so the order of the string
					// array decides the command.
					MPCommand.sendCommand(context, MPCommand.COMMAND_LONG, which);
				}
			});
			AlertDialog dialog = builder.create();
			dialog.show();
		}
	}

}
