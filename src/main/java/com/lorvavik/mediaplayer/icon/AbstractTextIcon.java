/*
 * Abstract icon that adds a drawIcon variant with a withText flag, so callers can ask a subclass
 * to draw with or without its label.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorvavik.mediaplayer.MPCommand;

public abstract class AbstractTextIcon extends AbstractIcon {
	public AbstractTextIcon(String finalText) {
		super(finalText);
	}

	public AbstractTextIcon(String finalText, MPCommand cmd) {
		super(finalText, cmd);
	}

	public abstract void drawIcon(Canvas c, Context context, RectF rect, int alpha, boolean withText);
}
