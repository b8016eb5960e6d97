/*
 * Fills the whole rectangle in red with the shared paint; resetPaint then restores the white
 * default for later draws.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

public class RecordIcon extends AbstractIcon {
	public RecordIcon(String finalText) {
		super(finalText);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		getPaint().setColor(Color.RED);
		c.drawRect(rect, getPaint());
		resetPaint();
	}
}
