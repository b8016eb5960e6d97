/*
 * Play/pause button for the drawer that draws a pause icon while the player reports playing and a
 * play icon otherwise. A short tap sends COMMAND_PLAY_PAUSE on release; holding for
 * LONG_PRESS_TIME lets _longPressed run on the view's Handler, which sends COMMAND_STOP, shows a
 * toast and sets onLong so the later release sends nothing. While attached, the view listens for
 * player state changes so its icon redraws when playback starts or stops.
 */
package com.lorvavik.remote.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.mediaplayer.icon.PauseIcon;
import com.lorvavik.mediaplayer.icon.PlayIcon;
import com.lorvavik.mediaplayer.listener.MPStateChangedListener;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.toast.Toaster;

public class DrawerPlayView extends View implements MPStateChangedListener {

	/**
	 * Delay in milliseconds before a held press counts as long; it is static, so changing it
	 * affects every instance.
	 */
	public static int LONG_PRESS_TIME = 500;
	protected boolean onTouch = false;
	protected boolean onLong = false;

	protected final Handler _handler = new Handler();

	// a long press stops playback instead of toggling it
	protected Runnable _longPressed = new Runnable() {
		@Override
		public void run() {
			onLong = true;
			stop();
			Toaster.toast(getContext(), R.string.stop);
		}
	};

	public DrawerPlayView(Context context) {
		super(context);
	}

	public DrawerPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public DrawerPlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (onTouch) {
			canvas.drawColor(BaseColor.getBackgroundColor(getContext(), 163));
		}
		float zoom = .5f;
		canvas.scale(zoom, zoom, ((float) getWidth()) / 2, ((float) getHeight()) / 2f);
		int h = getHeight(), w = getWidth();
		// The icon is chosen from the player's status each time the view draws; onStateChanged
		// requests that redraw when the state changes.
		if (MPInterface.getMediaPlayer(getContext()).getStatus().isPlaying()) {
			new PauseIcon("").drawIcon(canvas, getContext(), new RectF(0, 0, w, h));
		} else {
			new PlayIcon("").drawIcon(canvas, getContext(), new RectF(0, 0, w, h));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouch = true;
			// Scheduled on each press and removed on release or cancel, so only a hold lasting the
			// full delay reaches stop().
			_handler.postDelayed(_longPressed, LONG_PRESS_TIME);
			break;
		case MotionEvent.ACTION_UP:
			if (onTouch) {
				onTouch = false;
			}
			_handler.removeCallbacks(_longPressed);
			// onLong means the long press already sent stop, so the tap action is skipped; it is
			// reset afterwards so the next touch starts fresh.
			if (!onLong)
				playPause();
			onLong = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (onTouch) {
				onTouch = false;
			}
			_handler.removeCallbacks(_longPressed);
			// Cancel clears onLong too, so a stop already sent on this gesture does not suppress
			// the next tap.
			onLong = false;
			break;
		default:
			break;
		}

		postInvalidate();
		return true;
	}

	@Override
	public void onStateChanged(PlayerStatus.STATE newState) {
		postInvalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		// Adding on attach and removing on detach keeps the status from holding this view as a
		// listener after it leaves the window.
		MPInterface.getStatus(getContext()).addStateChangedListener(this);

		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		MPInterface.getStatus(getContext()).removeStateChangedListener(this);

		super.onDetachedFromWindow();
	}

	public void playPause() {
		MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PLAY_PAUSE);
	}

	public void stop() {
		MPCommand.sendCommand(getContext(), MPCommand.COMMAND_STOP);
	}

}
