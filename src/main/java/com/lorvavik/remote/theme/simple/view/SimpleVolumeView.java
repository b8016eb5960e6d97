/*
 * Draws an unscaled round button with a white glyph of a left-pointing triangle joined to a small
 * rectangle; the circle is shaded by the inherited onTouch flag. On a non-square view the circle
 * and glyph are moved to touch the top or left edge instead of staying centred. Click and long
 * click send nothing.
 */
package com.lorvavik.remote.theme.simple.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.lorvavik.util.color.BaseColor;

public class SimpleVolumeView extends AbstractSimpleView {

	public SimpleVolumeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SimpleVolumeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SimpleVolumeView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		int width = getWidth();

		canvas.scale(getScaleFactor(), getScaleFactor(), width / 2.0f,
				height / 2.0f);

		int min = Math.min(height, width);

		if (onTouch) {
			getPaint().setColor(
					BaseColor
							.getBackgroundFakeColor(this.getContext(), 1.0f));
		} else {
			getPaint().setColor(
					BaseColor
							.getBackgroundFakeColor(this.getContext(), 0.8f));
		}

		float addX = 0.0f;
		float addY = 0.0f;

		// The offset is minus half the surplus length, computed in integers; width 100 and height
		// 160 give addY -30, so the circle centre sits at y 50.
		if (height > width) {
			addY = -(height - width) / 2;
		} else {
			addX = -(width - height) / 2;
		}
		canvas.drawCircle(width / 2.0f + addX, height / 2.0f + addY, min / 2,
				getPaint());
		getQuadraticRectangle();
		getPaint().setColor(Color.WHITE);

		float mw = (float) (getWidth() / 2);
		float mh = (float) (getHeight() / 2);

		Path path = new Path();
		path.moveTo(mw + 0.15f * min + addX, mh - 0.25f * min + addY);
		path.lineTo(mw - 0.20f * min + addX, mh + addY);
		path.lineTo(mw + 0.15f * min + addX, mh + 0.25f * min + addY);
		path.lineTo(mw + 0.15f * min + addX, mh - 0.25f * min + addY);
		canvas.drawPath(path, getPaint());

		// For min 100 the rectangle spans mw-20..mw and mh-10..mh+10, overlapping the triangle
		// whose apex is at mw-20.
		RectF rect = new RectF(mw - 0.20f * min + addX, mh - 0.1f * min + addY,
				mw + addX, mh + 0.1f * min + addY);

		canvas.drawRect(rect, getPaint());

	}

	@Override
	public float getScaleFactor() {
		return 1.0f;
	}

	@Override
	public void sendClick() {
	}

    @Override
    public void sendLongClick() {

    }
}
