/*
 * Base for the media-player remote icons: each one holds a label text and an MPCommand, draws
 * itself into a rectangle on a Canvas, and passes its command to MPCommand.sendCommand. Subclasses
 * draw with the shared Paint from getPaint, which is built on first use. They call resetPaint
 * after drawing, so alpha, color or text settings they changed do not carry over to the next draw.
 */
package com.lorvavik.mediaplayer.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.lorvavik.mediaplayer.MPCommand;

public abstract class AbstractIcon {
	private String text = "";
	private MPCommand cmd = MPCommand.NO_COMMAND;
	private Paint paint;

	public AbstractIcon(String finalText) {
		this.text = finalText;
	}

	public AbstractIcon(String finalText, MPCommand cmd) {
		this.text = finalText;
		this.cmd = cmd;
	}

	public MPCommand getMPCommand() {
		return cmd;
	}

	public abstract void drawIcon(Canvas c, Context context, RectF rect, int alpha);

	/**
	 * Uses full opacity, because 255 is the top of Paint's 0–255 alpha range.
	 */
	public void drawIcon(Canvas c, Context context, RectF rect) {
		drawIcon(c, context, rect, 255);
	}

	protected Paint getPaint() {
		if (paint == null) {
			resetPaint();
		}
		return paint;
	}

	/**
	 * Replaces the paint instead of changing it: the new one is anti-aliased, white and has no
	 * shader.
	 */
	protected void resetPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setShader(null);
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *                the text to set
	 */
	public void setText(final String text) {
		this.text = text;
	}

	public void sendCommand(Context context) {
		MPCommand.sendCommand(context, cmd);
	}
}
