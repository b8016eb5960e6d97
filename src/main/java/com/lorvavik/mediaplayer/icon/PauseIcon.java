/*
 * Draws two full-height bars, each 0.39 of the rectangle's height wide, with their outer edges
 * 0.51 of the height either side of the horizontal center; a height of 100 centered at x = 200
 * gives bars from 149 to 188 and from 212 to 251.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public class PauseIcon extends AbstractIcon {
	public PauseIcon(String finalText) {
		super(finalText);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		float b2 = (rect.bottom - rect.top) * 0.51f;
		float b3 = (rect.bottom - rect.top) * 0.39f;
		float mw = (rect.right + rect.left) / 2.0f;
		getPaint().setAlpha(alpha);
		c.drawRect(mw - b2, rect.top, mw - b2 + b3, rect.bottom, getPaint());
		c.drawRect(mw + b2 - b3, rect.top, mw + b2, rect.bottom, getPaint());
		resetPaint();
	}
}
