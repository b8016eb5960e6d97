/*
 * Icon that calls MPInterface.getStatus(context).isFullscreen() on every draw and hands the
 * drawing to one of two BitmapIcons. The fullscreen-off image is shown while fullscreen is
 * reported, and the fullscreen-on image otherwise. Both inner icons use this icon's text, but the
 * command stays on this object, so sendCommand sends the same command whichever image is showing.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import at.lorvavik.remote.R;

import com.lorvavik.mediaplayer.MPCommand;
import com.lorvavik.mediaplayer.MPInterface;

public class FullScreenBitmapIcon extends AbstractTextIcon {
	private BitmapIcon on;
	private BitmapIcon off;
	private AbstractIcon defaultIcon = new DefaultIcon("");

	public FullScreenBitmapIcon(String finalText) {
		super(finalText);
		on = new BitmapIcon(finalText, R.drawable.ic_action_remote_fullscreen_on);
		off = new BitmapIcon(finalText, R.drawable.ic_action_remote_fullscreen_off);
	}

	public FullScreenBitmapIcon(String finalText, MPCommand cmd) {
		super(finalText, cmd);
		on = new BitmapIcon(finalText, R.drawable.ic_action_remote_fullscreen_on);
		off = new BitmapIcon(finalText, R.drawable.ic_action_remote_fullscreen_off);
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha) {
		if (MPInterface.getStatus(context).isFullscreen()) {
			off.drawIcon(c, context, rect, alpha);
		} else {
			on.drawIcon(c, context, rect, alpha);
		}
		resetPaint();
	}

	@Override
	public void drawIcon(Canvas c, Context context, RectF rect, int alpha, boolean withText) {
		if (MPInterface.getStatus(context).isFullscreen()) {
			off.drawIcon(c, context, rect, alpha, withText);
		} else {
			on.drawIcon(c, context, rect, alpha, withText);
		}
	}

}
