/*
 * Mirrors the next button: a left-pointing triangle anchored on the right edge plus a bar over the
 * leftmost 20% of the width, sending the previous-track command on click.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorvavik.mediaplayer.MPCommand;

public class SimplePrevView extends AbstractSimpleView {
	public SimplePrevView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SimplePrevView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimplePrevView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF bounds = getQuadraticRectangle();

		Path path = new Path();
		path.moveTo(bounds.right, bounds.top);
		// The apex lies 85% of w in from the right edge at half height; with right 100 and w 100
		// it is at x 15, inside the bar ending at 20.
		path.lineTo(bounds.right - 0.85f * w, bounds.top
				+ h / 2.0f);
		path.lineTo(bounds.right, bounds.bottom);
		path.lineTo(bounds.right, bounds.top);
		canvas.drawPath(path, getPaint());

		canvas.drawRect(new RectF(bounds.left, bounds.top, bounds.left + 0.2f
				* w, bounds.bottom), getPaint());
	}

	@Override
	public void sendClick() {
		MPCommand.sendCommand(getContext(), MPCommand.COMMAND_PREV);
	}
}
