/*
 * Draws the largest filled square that fits centered in the rectangle, at the requested alpha.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorvavik.mediaplayer.MPCommand;

public class StopIcon extends AbstractIcon {
	
	public StopIcon(String finalText) {
		super(finalText);
	}
	
	public StopIcon(String finalText, MPCommand cmd) {
		super(finalText, cmd);
	}
	
	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		getPaint().setAlpha(alpha);
		RectF nr;
		final float h = rect.bottom - rect.top;
		final float w = rect.right - rect.left;
		nr = new RectF(rect.left, rect.top, rect.right, rect.bottom);

		// The shorter side sets the square's size and the extra length of the longer side is split
		// evenly; a 200×100 rectangle gives offset 50, so the square runs from left+50 to
		// right-50.
		if(h < w){
			float offset = w - h;
			offset /= 2.0f;
			nr = new RectF(rect.left + offset, rect.top, rect.right - offset, rect.bottom);
		}else{
			float offset = h - w;
			offset /= 2.0f;
			nr = new RectF(rect.left, rect.top + offset, rect.right, rect.bottom - offset);
		}
		c.drawRect(nr, getPaint());
		resetPaint();
	}
}
