/*
 * Mirror image of NextIcon: in the same centered box with a 0.58 height-to-width ratio, it draws
 * two left-pointing triangles measured from the box's right edge and a bar along its left edge.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class PrevIcon extends AbstractIcon {

	public PrevIcon(String finalText) {
		super(finalText);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		getPaint().setAlpha(alpha);

		float h = rect.bottom - rect.top;
		float w = rect.right - rect.left;
		RectF nr = new RectF(rect.left, rect.top, rect.right, rect.bottom);
		// Fits the box the same way as NextIcon; a 300×100 rectangle keeps its height and gets
		// width 100/0.58 ≈ 172.4, leaving about 63.8 on each side.
		if(h / w > 0.58f){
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
		p.moveTo(nr.right, nr.top);
		p.lineTo(nr.right - 0.48f * w, nr.top + h / 2.0f);
		p.lineTo(nr.right, nr.bottom);
		p.lineTo(nr.right, nr.top);
		c.drawPath(p, getPaint());

		Path p1 = new Path();
		// Measured back from the right edge, the first triangle spans 0 to 0.48 of the width, this
		// one 0.45 to 0.96, and the bar covers the leftmost 0.1.
		p1.moveTo(nr.right - 0.45f * w, nr.top);
		p1.lineTo(nr.right - 0.96f * w, nr.top + h / 2.0f);
		p1.lineTo(nr.right - 0.45f * w, nr.bottom);
		p1.lineTo(nr.right - 0.45f * w, nr.top);
		c.drawPath(p1, getPaint());

		RectF nr2 = new RectF(nr.left, nr.top, nr.left + 0.1f * w, nr.bottom);
		c.drawRect(nr2, getPaint());

		resetPaint();
	}
}
