/*
 * Draws the icon text in the shared white paint at its default text size, starting at canvas x = 0
 * with the baseline at half the rectangle's height.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

public class TextIcon extends AbstractIcon {
	public TextIcon(String finalText) {
		super(finalText);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		double l = Math.pow(rect.bottom - (rect.top / 4), 2);
		float b2 = (float) Math.sqrt(l) / 2.0f;
		float mw = (rect.right - rect.left) / 2.0f;
		float mh = (rect.bottom - rect.top) / 2.0f;
		getPaint().setAlpha(alpha);
		c.drawText(getText(), 0, mh, getPaint());
		resetPaint();
	}
}
