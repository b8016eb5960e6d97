/*
 * Draws a filled triangle arrow in the rectangle, pointing right when unrotated. The other
 * directions are made by rotating the canvas before the path is drawn; the canvas state is saved
 * before the rotation and restored after drawing.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

public class DVDDirectionIcon extends AbstractIcon {
	public static final byte UP = 0;
	public static final byte RIGHT = 2;
	public static final byte LEFT = 3;
	public static final byte DOWN = 1;

	private int direction = 0;

	public DVDDirectionIcon(String finalText) {
		super(finalText);
	}

	public DVDDirectionIcon(String finalText, byte direction) {
		super(finalText);

		this.direction = direction;
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		// DOWN rotates by 90°, UP by 270°, LEFT by 180° and RIGHT by 0°; Canvas.rotate turns
		// clockwise about the canvas origin, not the rectangle's center.
		if(direction == DOWN){
			c.save();
			c.rotate(90);
		}else if(direction == UP){
			c.save();
			c.rotate(270);			
		}else if(direction == LEFT){
			c.save();
			c.rotate(180);			
		}else if(direction == RIGHT){
			c.save();
			c.rotate(0);			
		}
		double l = Math.pow(rect.bottom - (rect.top / 4), 2);
		float b2 = (float) Math.sqrt(l) / 2.0f;
		float mw = (rect.right - rect.left);
		mw /= 2.0f;
		Path p = new Path();
		// The base is the vertical line at x = left + mw - b2 and the tip is at x = left + mw +
		// b2, level with the middle; b2 is half of |bottom - top/4|, since taking the square root
		// of the square gives back the absolute value.
		p.moveTo(rect.left + mw - b2, rect.top);
		p.lineTo(rect.left + mw + b2, (rect.bottom + rect.top) / 2.0f);
		p.lineTo(rect.left + mw - b2, rect.bottom);
		p.lineTo(rect.left + mw - b2, rect.top);
		getPaint().setAlpha(alpha);
		c.drawPath(p, getPaint());
		c.restore();
		resetPaint();
	}
}
