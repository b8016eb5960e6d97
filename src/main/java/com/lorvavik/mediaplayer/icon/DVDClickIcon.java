/*
 * Draws a filled circle in the shared white paint at the requested alpha, centered on canvas point
 * (0, 0), with a radius of half the rectangle's width, and then resets the paint.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public class DVDClickIcon extends AbstractIcon {
	public DVDClickIcon(String finalText) {
		super(finalText);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		double l = Math.pow(rect.bottom - (rect.top / 4), 2);
		float b2 = (float) Math.sqrt(l) / 2.0f;
		float mw = (rect.right - rect.left) / 2.0f;
		getPaint().setAlpha(alpha);
		c.drawCircle(0 , 0, mw, getPaint());
		resetPaint();
	}
}
