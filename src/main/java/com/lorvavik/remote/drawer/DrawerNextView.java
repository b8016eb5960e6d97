/*
 * Next-track button for the drawer: it draws the next icon at half size around the view's centre
 * and sends COMMAND_NEXT through MPCommand when a touch is released. onTouchEvent sets onTouch on
 * press and clears it on release or cancel, and onDraw tints the background while it is set.
 */
package com.lorvavik.remote.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.icon.NextIcon;
import com.lorvavik.util.color.BaseColor;

public class DrawerNextView extends View {

	protected boolean onTouch = false;

	public DrawerNextView(Context context) {
		super(context);
	}

	public DrawerNextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerNextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (onTouch) {
			canvas.drawColor(BaseColor.getBackgroundColor(getContext(), 163));
		}
		float zoom = .5f;
		// Scaling by 0.5 about the centre shrinks the full-size rectangle to the middle; a 200 by
		// 100 view draws the icon in the box from (50,25) to (150,75).
		canvas.scale(zoom, zoom, ((float) getWidth()) / 2, ((float) getHeight()) / 2f);

		int h = getHeight(), w = getWidth();

		new NextIcon("").drawIcon(canvas, getContext(), new RectF(0, 0, w, h));

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouch = true;
			break;
		case MotionEvent.ACTION_UP:
			// Sent on ACTION_UP only, so a gesture that ends in ACTION_CANCEL never skips the
			// track.
			next();
			if (onTouch) {
				onTouch = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (onTouch) {
				onTouch = false;
			}
			break;
		default:
			break;
		}

		// Redrawing after each event shows or hides the highlight; returning true keeps this view
		// receiving the rest of the gesture.
		postInvalidate();
		return true;
	}

	public void next() {
		MPCommand.sendCommand(getContext(), MPCommand.COMMAND_NEXT);
	}

}
