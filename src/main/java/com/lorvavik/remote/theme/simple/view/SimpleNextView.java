/*
 * Draws a right-pointing filled triangle followed by a vertical bar inside the rectangle from
 * getQuadraticRectangle, using the inherited paint, and sends the next-track command on click.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorvavik.mediaplayer.MPCommand;

public class SimpleNextView extends AbstractSimpleView {


	public SimpleNextView(Context context) {
		super(context);
	}

	public SimpleNextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleNextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected boolean onTouch = false;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF bounds = getQuadraticRectangle();

		float h = (float) (bounds.bottom - bounds.top);
		float w = (float) (bounds.right - bounds.left);

		Path path = new Path();
		path.moveTo(bounds.left, bounds.top);
		// The apex sits at 85% of the width and half the height; for a 100 by 100 rectangle it
		// lands at left+85, inside the bar that starts at left+80.
		path.lineTo(bounds.left + 0.85f * w, bounds.top + h / 2);
		path.lineTo(bounds.left, bounds.bottom);
		path.lineTo(bounds.left, bounds.top);
		canvas.drawPath(path, getPaint());

		canvas.drawRect(new RectF(bounds.right - 0.2f * w, bounds.top,
				bounds.right, bounds.bottom), getPaint());
	}

	@Override
	public void sendClick() {
		MPCommand.sendCommand(getContext(), MPCommand.COMMAND_NEXT);
	}
}
