/*
 * Draws a round play/pause button: a filled circle shaded by the inherited onTouch flag, then a
 * white glyph of two bars while the media player reports playing and a triangle otherwise. While
 * attached to a window the view listens for player state changes and only schedules a redraw,
 * because onDraw reads the playing state itself. A click sends play/pause; a long click sends stop
 * and calls Toaster.toast with the stop string.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.util.AttributeSet;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;
import com.lorvavik.mediaplayer.PlayerStatus;
import com.lorvavik.mediaplayer.listener.MPStateChangedListener;
import com.lorvavik.util.color.BaseColor;
import com.lorvavik.util.toast.Toaster;

public class SimplePlayView extends AbstractSimpleView implements
		MPStateChangedListener {

	public SimplePlayView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SimplePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimplePlayView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		int width = getWidth();

		// Everything drawn afterwards is scaled to getScaleFactor (65%) around the centre, leaving
		// a margin inside the view.
		canvas.scale(getScaleFactor(), getScaleFactor(), width / 2.0f,
				height / 2.0f);

		// The circle radius min / 2 uses integer division, so a shorter side of 101 gives 50.
		int min = Math.min(height, width);

		if (onTouch) {
			getPaint().setColor(
					BaseColor
							.getBackgroundFakeColor(this.getContext(), 1.0f));
		} else {
			getPaint().setColor(
					BaseColor
							.getBackgroundFakeColor(this.getContext(), 0.8f));
		}
		canvas.drawCircle(width / 2.0f, height / 2.0f, min / 2, getPaint());
		getQuadraticRectangle();
		getPaint().setColor(Color.WHITE);

		if (MPInterface.getMediaPlayer(getContext()).isPlaying()) {
			float mw = (float) (getWidth() / 2);
			float mh = (float) (getHeight() / 2);

			// Each bar is 0.15*min wide and 0.5*min tall with a 0.1*min gap at the centre; for min
			// 200 the bars span mw-40..mw-10 and mw+10..mw+40.
			Path path = new Path();
			path.moveTo(mw - 0.20f * min, mh - 0.25f * min);
			path.lineTo(mw - 0.05f * min, mh - 0.25f * min);
			path.lineTo(mw - 0.05f * min, mh + 0.25f * min);
			path.lineTo(mw - 0.20f * min, mh + 0.25f * min);
			path.lineTo(mw - 0.20f * min, mh - 0.25f * min);
			canvas.drawPath(path, getPaint());

			Path path1 = new Path();
			path1.moveTo(mw + 0.05f * min, mh - 0.25f * min);
			path1.lineTo(mw + 0.20f * min, mh - 0.25f * min);
			path1.lineTo(mw + 0.20f * min, mh + 0.25f * min);
			path1.lineTo(mw + 0.05f * min, mh + 0.25f * min);
			path1.lineTo(mw + 0.05f * min, mh - 0.25f * min);
			canvas.drawPath(path1, getPaint());
		} else {
			float mw = (float) (getWidth() / 2);
			float mh = (float) (getHeight() / 2);

			Path path = new Path();
			// For min 200 the triangle runs from mw-30 to its apex at mw+50 and is 100 tall.
			path.moveTo(mw - 0.15f * min, mh - 0.25f * min);
			path.lineTo(mw + 0.25f * min, mh);
			path.lineTo(mw - 0.15f * min, mh + 0.25f * min);
			path.lineTo(mw - 0.15f * min, mh - 0.25f * min);

			canvas.drawPath(path, getPaint());
		}
	}

	@Override
	public float getScaleFactor() {
		return 0.65f;
	}

	@Override
	public void onStateChanged(PlayerStatus.STATE state) {
		postInvalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		MPInterface.getStatus(getContext()).addStateChangedListener(this);
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		MPInterface.getStatus(getContext()).removeStateChangedListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void sendClick() {
		MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PLAY_PAUSE);
	}

    @Override
    public void sendLongClick() {
        MPCommand.sendCommand(getContext(), MPCommand.COMMAND_STOP);
		Toaster.toast(getContext(), R.string.stop);
    }
}
