/*
 * Fills the whole rectangle with the shared white paint at the requested alpha and then resets the
 * paint; BitmapIcon uses it as its fallback when it has no resource id.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorvavik.mediaplayer.MPCommand;

public class DefaultIcon extends AbstractIcon {
	public DefaultIcon(String finalText) {
		super(finalText);
	}

	public DefaultIcon(String finalText, MPCommand cmd) {
		super(finalText, cmd);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		getPaint().setAlpha(alpha);
		c.drawRect(rect, getPaint());
		resetPaint();
	}
}
