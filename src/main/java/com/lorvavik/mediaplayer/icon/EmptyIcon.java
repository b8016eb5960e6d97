/*
 * Icon that draws nothing but still keeps a text and an MPCommand, so sendCommand works with no
 * graphic shown.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.lorvavik.mediaplayer.MPCommand;

public class EmptyIcon extends AbstractIcon {
	
	public EmptyIcon(String finalText, MPCommand cmd) {
		super(finalText, cmd);
	}
	
	public EmptyIcon(String finalText) {
		super(finalText);
	}
	
	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
	}
}
