/*
 * Draws a filled right-pointing triangle of full height, with its base and tip each 0.42 of the
 * height from the horizontal center; a 100×100 rectangle at the origin puts the base at x = 8 and
 * the tip at x = 92.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class PlayIcon extends AbstractIcon {
	public PlayIcon(String finalText) {
		super(finalText);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		float b2 = (rect.bottom - rect.top) * 0.42f;
		float mw = (rect.right - rect.left);
		mw /= 2.0f;
		Path p = new Path();
		p.moveTo(rect.left + mw - b2, rect.top);
		p.lineTo(rect.left + mw + b2, (rect.bottom + rect.top) / 2.0f);
		p.lineTo(rect.left + mw - b2, rect.bottom);
		p.lineTo(rect.left + mw - b2, rect.top);
		getPaint().setAlpha(alpha);
		c.drawPath(p, getPaint());
		resetPaint();
	}
}
