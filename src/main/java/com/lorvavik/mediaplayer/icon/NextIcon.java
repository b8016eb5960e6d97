/*
 * Draws a "next" symbol: two overlapping right-pointing triangles and a bar on the right. They sit
 * in a box with a 0.58 height-to-width ratio, fitted and centered in the rectangle.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class NextIcon extends AbstractIcon {
	public NextIcon(String finalText) {
		super(finalText);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		getPaint().setAlpha(alpha);

		float h = rect.bottom - rect.top;
		float w = rect.right - rect.left;
		RectF nr = new RectF(rect.left, rect.top, rect.right, rect.bottom);
		float f = h / w;
		// A ratio above 0.58 means the rectangle is too tall, so the box keeps the full width,
		// gets height w*0.58 and is centered vertically. Otherwise it keeps the full height and
		// gets width h/0.58. A 100×100 rectangle gives a box 58 high with 21 free at the top and
		// bottom.
		if(f > 0.58f){
			float h2 = w * 0.58f;
			float x = (h - h2) / 2.0f;
			nr = new RectF(rect.left, rect.top + x, rect.right, rect.bottom - x);
			h = h2;
		} else {
			float w2 = h / 0.58f;
			float x = (w - w2) / 2.0f;
			nr = new RectF(rect.left + x, rect.top, rect.right - x, rect.bottom);
			w = w2;
		}

		Path p = new Path();
		p.moveTo(nr.left, nr.top);
		// Measured from the box's left edge, the first triangle spans 0 to 0.48 of the width, the
		// second 0.45 to 0.96, and the bar the last 0.1.
		p.lineTo(nr.left + 0.48f * w, nr.top + h / 2.0f);
		p.lineTo(nr.left, nr.bottom);
		p.lineTo(nr.left, nr.top);
		c.drawPath(p, getPaint());

		Path p1 = new Path();
		p1.moveTo(nr.left + 0.45f * w, nr.top);
		p1.lineTo(nr.left + 0.96f * w, nr.top + h / 2.0f);
		p1.lineTo(nr.left + 0.45f * w, nr.bottom);
		p1.lineTo(nr.left + 0.45f * w, nr.top);
		c.drawPath(p1, getPaint());

		RectF nr2 = new RectF(nr.right - 0.1f * w, nr.top, nr.right, nr.bottom);
		c.drawRect(nr2, getPaint());
		resetPaint();
	}
}
