/*
 * View that fills its whole area with the default media-player icon and has no touch handling or
 * state of its own.
 */
package com.lorvavik.remote.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lorvavik.mediaplayer.icon.DefaultIcon;

public class DrawerDefault extends View {

	public DrawerDefault(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawerDefault(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawerDefault(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// A new icon and rectangle are built on every draw, so the icon follows size changes
		// without extra handling.
		new DefaultIcon("").drawIcon(canvas, getContext(), new RectF(0, 0, getWidth(), getHeight()));
	}

}
